/*
 * showVipDialog shows the popup and returns a Runnable that closes it early. The listener is how
 * the caller learns that the popup is gone.
 */
package app.common;

import android.app.Activity;

/**
 * A popup waiting for its turn on a screen (VipActivityChecker's buy-VIP activity dialog, built
 * by MultiTaskHandler): shows itself on the activity, tells the listener when it is dismissed, and
 * returns what closes it early.
 */
public interface VipDialogProvider {
    Runnable showVipDialog(Activity activity, VipDismissListener listener);
}
