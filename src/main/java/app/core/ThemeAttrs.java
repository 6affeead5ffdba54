/*
 * Holds a fixed array of three integer attribute ids, filled once at class load.
 */
package app.core;

public abstract class ThemeAttrs {
    public static final int[] themeAttrs;

    static {
        int[] values = new int[3];
        themeAttrs = values;
        values[0] = 2130968831;
        values[1] = 2130968832;
        values[2] = 2130968833;
    }
}
