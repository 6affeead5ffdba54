/*
 * An OnBackPressedCallback that replaces the back key's default handling with the pay screen's
 * help dialog.
 */
package nav;

import androidx.activity.OnBackPressedCallback;

import com.calvenia.vpn.ui.PayQRCodeActivity;

/**
 * The back key of the pay QR screen (kind 4): instead of leaving, it asks whether the payment is
 * done, as the screen's own back arrow does.
 */
public final class NavBackListener extends OnBackPressedCallback {
    public final PayQRCodeActivity activity;
    public final int kind;

    public NavBackListener(PayQRCodeActivity activity, int kind) {
        // The callback is enabled from construction, so the first back press after registration is
        // caught and the screen does not close.
        super(true);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        activity.showPayHelpDialog();
    }
}
