/*
 * Immutable pairing of a string with its measured size.
 */
package app.model2;

public final class TextMetrics {
    public final String text;
    public final float height;
    public final float width;

    /**
     * Width is the second argument and height the third.
     */
    public TextMetrics(String str, float f6, float f7) {
        this.text = str;
        this.height = f7;
        this.width = f6;
    }
}
