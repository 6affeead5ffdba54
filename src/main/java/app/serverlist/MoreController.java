/*
 * Keeps only the activity it was built with, so that activity stays reachable for as long as this
 * controller is referenced.
 */
package app.serverlist;

import android.app.Activity;

/**
 * The More screen's part in the account-closure confirmation: CodeEntryDialog, in its closure mode,
 * holds it as its input and ties the closure request to this screen's lifecycle.
 */
public final class MoreController {
    public final Activity activity;

    public MoreController(Activity activity) {
        this.activity = activity;
    }
}
