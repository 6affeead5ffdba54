package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.calvenia.vpn.R;

import clash.ProxyMode;
import io.reactivex.functions.Consumer;

/**
 * The settings screen's mode choice: the two modes the screen names (Global and Rule), the current
 * one checked. A tap hands the chosen mode to {@link #listener} and closes the dialog.
 */
public final class ModeDialog {
    public static final ProxyMode[] MODES = {ProxyMode.Global, ProxyMode.Rule};

    public final Activity activity;
    public final ProxyMode current;
    public Consumer listener;

    public ModeDialog(Activity activity, ProxyMode current) {
        this.activity = activity;
        this.current = current;
    }

    public void show() {
        String[] labels = {activity.getString(R.string.acc_mode1_name), activity.getString(R.string.acc_mode2_name)};
        int checked = current == ProxyMode.Global ? 0 : current == ProxyMode.Rule ? 1 : -1;
        new AlertDialog.Builder(activity)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        try {
                            listener.accept(MODES[which]);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .show();
    }
}
