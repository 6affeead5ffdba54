// Stand-in for the Toaster library's toast parameters (Toaster is not served): what one toast shows and how.
package app.util2;

public final class ToastRequest {
    /** The text (a CharSequence). */
    public Object text;
    /** 0 short, 1 long, -1 chosen from the text's length. */
    public int duration;
    /** The strategy that shows it (a strategy.ToastTarget); the shared one when null. */
    public Object strategy;
    /** The interceptor that sees it first; the shared one when null. */
    public Object interceptor;
    /** The style (a style.ToastChannel); the shared one when null. */
    public Object style;
}
