/*
 * Callback contract for the app moving between background and foreground.
 */
package app.lifecycle;

import android.app.Activity;

public interface ForegroundListener {
    void onBackground();

    void onForeground(Activity activity);
}
