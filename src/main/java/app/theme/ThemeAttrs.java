/*
 * Holds a shared, one-element int array constant of attribute ids.
 */
package app.theme;

public abstract class ThemeAttrs {
    public static final int[] ATTRS = {2130969026};
}
