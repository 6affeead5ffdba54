/*
 * Turns a list-load listener's reset into back navigation, so whoever resets the listener ends up
 * calling goBackOrFinish.
 */
package app.ui;

import listeners.ListLoadListener;

/**
 * The web page's back handling: back in its history, else the screen closes. The title bar's back
 * control reaches it as its listener's reset.
 */
public interface ActivityBackCallback extends ListLoadListener {
    void goBackOrFinish();

    @Override
    default void reset() {
        goBackOrFinish();
    }
}
