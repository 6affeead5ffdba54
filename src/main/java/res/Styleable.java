/*
 * Holds the UI kit's attribute arrays for view constructors.
 */
package res;

/** The attribute tables of the UI kit's views, as their constructors read them. */
public final class Styleable {
    /** IconButton: index 0 the padding between the icon and the text. */
    public static final int[] ICON_BUTTON = com.calvenia.uikit.R.styleable.IconButton;

    /**
     * The constructor is private so the holder is never instantiated.
     */
    private Styleable() {
    }
}
