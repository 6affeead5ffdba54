/*
 * Registered enabled, so it takes every back press for its screen and passes it by kind to the
 * target's own method. Any kind other than 3 and 6 is handled as the web screen.
 */
package homeui;

import androidx.activity.OnBackPressedCallback;

import com.calvenia.vpn.ui.AccessControlPackageActivity;
import com.calvenia.vpn.ui.login.LoginActivity;
import com.calvenia.vpn.ui.web.WebActivity;

/**
 * System back handling selected by kind. Kind 1 (WebActivity): back in the page's history, else
 * the screen closes.
 * Kind 3 (AccessControlPackageActivity): back returns the chosen apps and closes the screen.
 * Kind 6 (LoginActivity): the login is cancelled, failing the requests that wait for it.
 */
public final class BackCallback extends OnBackPressedCallback {
    public final Object target;
    public final int kind;

    public BackCallback(Object target, int kind) {
        // true enables the callback from the start.
        super(true);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        if (kind == 3) {
            ((AccessControlPackageActivity) target).confirmSelection();
            return;
        }
        if (kind == 6) {
            ((LoginActivity) target).cancelLogin();
            return;
        }
        // Every kind other than 3 and 6 casts the target to WebActivity, so the target must be
        // one.
        WebActivity activity = (WebActivity) target;
        // Going back in the web view first means back steps through visited pages before it leaves
        // the screen.
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
