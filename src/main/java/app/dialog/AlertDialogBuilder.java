/*
 * Builds its card entirely in code when the window is set up. Texts and visibility flags set
 * before that are kept in fields and applied then, while setters called later change the views
 * directly. Each button either dismisses the dialog or hands it to listener, which must then
 * dismiss it itself, as SimpleAction does.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.CommonUtils;

/**
 * A message dialog with an optional title and a cancel and a confirm button. Without a listener a
 * button press dismisses the dialog; with one, the listener gets the press and decides.
 */
public class AlertDialogBuilder extends StatusBarDialog {
    /**
     * Read at the moment of a press, so it may be set or replaced after the dialog is shown; null
     * means both buttons simply dismiss.
     */
    public DialogActionListener listener;
    /**
     * Pending values for buildView; each setter updates this copy even after the views exist.
     */
    private CharSequence titleText;
    private CharSequence messageText;
    private CharSequence confirmText;
    private CharSequence cancelText;
    private boolean titleHidden;
    private boolean cancelHidden;
    /**
     * Null until setupWindow runs buildView, which is why every setter checks before touching a
     * view.
     */
    public TextView titleView;
    public TextView messageView;
    public TextView cancelButton;
    public TextView confirmButton;

    public AlertDialogBuilder(Activity activity) {
        super(activity);
        // The default button labels are the platform's OK and Cancel strings, used unless
        // setConfirmText or setCancelText replaces them.
        this.confirmText = activity.getString(android.R.string.ok);
        this.cancelText = activity.getString(android.R.string.cancel);
    }

    @Override
    public int getLayoutId() {
        // No layout resource is used; the content view comes from buildView in setupWindow.
        return 0;
    }

    public final void setTitleText(CharSequence text) {
        this.titleText = text;
        // Before the views exist, the text is only stored and buildView applies it later;
        // afterwards the view changes at once. The other setters follow the same rule.
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public final void setMessageText(CharSequence text) {
        this.messageText = text;
        if (messageView != null) {
            messageView.setText(text);
        }
    }

    public final void setConfirmText(CharSequence text) {
        this.confirmText = text;
        if (confirmButton != null) {
            confirmButton.setText(text);
        }
    }

    public final void setCancelText(CharSequence text) {
        this.cancelText = text;
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    /** Shows the message alone, without the title line. */
    public final void hideTitle() {
        this.titleHidden = true;
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    /** Leaves the confirm button alone. */
    public final void hideCancelButton() {
        // Takes effect now if the button exists, or later through the flag that buildView reads.
        this.cancelHidden = true;
        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupWindow(Bundle savedInstanceState) {
        // buildView attaches layout params to the card, and passing them to setContentView keeps
        // the side margins and the centering.
        View card = buildView();
        setContentView(card, card.getLayoutParams());
        super.setupWindow(savedInstanceState);
    }

    private View buildView() {
        int pad = CommonUtils.dp2px(20f);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is 20dp on three sides and 10dp at the bottom, above the 44dp button row.
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(CommonUtils.dp2px(12f));
        root.setBackground(background);

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(17f);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(titleText);
        // The flag is read here because hideTitle may have run before this view existed.
        titleView.setVisibility(titleHidden ? View.GONE : View.VISIBLE);
        root.addView(titleView);

        messageView = new TextView(getContext());
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(14f);
        messageView.setPadding(0, pad / 2, 0, pad / 2);
        messageView.setText(messageText);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(cancelText, Color.GRAY);
        cancelButton.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);
        // With a listener set, the press is only reported, and the dialog stays open until the
        // listener dismisses it.
        cancelButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick(this);
            } else {
                dismiss();
            }
        });
        confirmButton = button(confirmText, Color.rgb(0x1e, 0x88, 0xe5));
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClick(this);
            } else {
                dismiss();
            }
        });
        // A width of 0 with weight 1 splits the row into halves. A GONE cancel button takes no
        // share, so confirm then fills the row.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, CommonUtils.dp2px(44f), 1f));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, CommonUtils.dp2px(44f), 1f));
        root.addView(buttons);

        int margin = CommonUtils.dp2px(32f);
        // Full width minus 32dp on each side, wrapped height, centered.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.setMargins(margin, 0, margin, 0);
        root.setLayoutParams(lp);
        return root;
    }

    private TextView button(CharSequence text, int color) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15f);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }
}
