/*
 * A single callback the nav bar invokes so its screen can drop its current state.
 */
package listeners;

/**
 * Listener of CommonNavView (set with setListener): reset is called when the bar's back control
 * asks the screen to give up what it shows (the login screen cancels the login).
 */
public interface ListLoadListener {
    void reset();
}
