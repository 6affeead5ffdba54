/*
 * Loading dialog that cannot be cancelled, with no window animation and no dim. setupWindow
 * matches the bar icons to the host activity and finds the content frame. Each start hides that
 * frame and starts a timer built with this dialog, and each stop cancels it.
 */
package app.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.activity.BaseActivity;
import app.sync.AccountExpiryTimer;

import com.calvenia.vpn.R;

public final class LoadingDialog extends StatusBarDialog {
    public FrameLayout contentFrame;
    public AccountExpiryTimer autoDismissTimer;

    public LoadingDialog(Activity context) {
        super(context);
    }

    @Override
    public final int getLayoutId() {
        return 2131493066;
    }

    @Override
    public final int getWindowAnimations() {
        return 0;
    }

    @Override
    public final void setupWindow(Bundle savedInstanceState) {
        super.setupWindow(savedInstanceState);
        if (activity instanceof BaseActivity) {
            // Navigation bar icons follow the activity's status bar flag. StatusBarDialog has
            // already set the status bar icons.
            boolean lightNavigationBars = ((BaseActivity) activity).lightStatusBars;
            setLightNavigationBars(lightNavigationBars);
        }
        setCancelable(false);
        contentFrame = findViewById(R.id.dialog_content);
    }

    @Override
    public final void onStart() {
        super.onStart();

        Window window = getWindow();
        if (window != null) {
            // Removes the dim that BaseDialog.setupWindow added.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        contentFrame.setVisibility(View.GONE);

        // Any running timer is cancelled before it restarts. One instance is created lazily and
        // reused across starts.
        if (autoDismissTimer != null) autoDismissTimer.cancel();
        if (autoDismissTimer == null) {
            autoDismissTimer = new AccountExpiryTimer(this);
        }
        autoDismissTimer.start();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (autoDismissTimer != null) {
            autoDismissTimer.cancel();
        }
    }
}
