/*
 * Holds two constant arrays of attribute resource ids as static fields.
 */
package ui.theme;

public abstract class ThemeAttrs {
    public static final int[] colorAttrs = {2130969243, 2130969746};
    public static final int[] styleAttrs = {16842931, 2130969255, 2130969256, 2130969257, 2130969306, 2130969316, 2130969317};
}
