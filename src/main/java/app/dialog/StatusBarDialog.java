/*
 * Dialog base that runs the shared window setup and then, when the host is a BaseActivity, copies
 * that activity's light-status-bar flag into its own field and applies it.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;

import app.activity.BaseActivity;

public abstract class StatusBarDialog extends BaseDialog {
    public StatusBarDialog(Activity context) {
        super(context);
    }

    @Override
    public void setupWindow(Bundle savedInstanceState) {
        super.setupWindow(savedInstanceState);
        if (activity instanceof BaseActivity) {
            boolean lightStatusBars = ((BaseActivity) activity).lightStatusBars;
            this.lightStatusBars = lightStatusBars;
            if (insetsController != null) {
                insetsController.setAppearanceLightStatusBars(lightStatusBars);
            }
        }
    }
}
