/*
 * Exposes one public static array of twelve integer values; the abstract class declares nothing
 * else.
 */
package app.theme2;

public abstract class ThemeAttrs {
	public static final int[] attrs = {
		16842948, 
		16842987, 
		16842993, 
		2130969081, 
		2130969082, 
		2130969083, 
		2130969084, 
		2130969085, 
		2130969254, 
		2130969598, 
		2130969657, 
		2130969727
	};
}
