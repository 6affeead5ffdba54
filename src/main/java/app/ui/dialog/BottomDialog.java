/*
 * Anchors the dialog's root content view to the bottom centre and can stretch it to full width.
 * The layout is applied once when the window is set up and again on every setFullWidth call, so
 * either order of calls ends with the same layout.
 */
package app.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.dialog.BaseDialog;

/**
 * A dialog whose view sits at the bottom of the screen, above the navigation bar spacer that
 * getBottomViewId names.
 */
public abstract class BottomDialog extends BaseDialog {
    private boolean fullWidth;

    public BottomDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void setupWindow(Bundle savedInstanceState) {
        super.setupWindow(savedInstanceState);
        applyLayout();
    }

    /** With true the view spans the screen's width, else it keeps its own width. */
    public final void setFullWidth(boolean fullWidth) {
        this.fullWidth = fullWidth;
        applyLayout();
    }

    private void applyLayout() {
        ViewGroup content = findViewById(android.R.id.content);
        View child = content == null ? null : content.getChildAt(0);
        // Nothing changes until the content holds a child with FrameLayout params. A setFullWidth
        // call made before then only stores the flag, and setupWindow applies it later.
        if (child == null || !(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // This only widens the view: with false, whatever width is already in the params stays.
        if (fullWidth) {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        child.setLayoutParams(lp);
    }
}
