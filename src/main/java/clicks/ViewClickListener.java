/*
 * Handles a click by treating target as a CommonNavView. Its listener's reset runs when a listener
 * is set; otherwise an Activity context is finished.
 */
package clicks;

import android.app.Activity;
import android.view.View;

import com.calvenia.vpn.ui.common.CommonNavView;

/**
 * Click listener selected by kind. Kind 1: the back icon of a CommonNavView goes to its listener,
 * or closes the screen when none is set.
 */
public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ViewClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The cast is unconditional, so target must be a CommonNavView whatever kind holds.
        CommonNavView navView = (CommonNavView) target;
        if (navView.listener != null) {
            navView.listener.reset();
        } else if (navView.getContext() instanceof Activity) {
            ((Activity) navView.getContext()).finish();
        }
    }
}
