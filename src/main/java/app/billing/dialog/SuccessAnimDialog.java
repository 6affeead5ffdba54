/*
 * Shows a success message with a Lottie animation: onInitView builds the title and message and
 * wires the OK button, onStart resets and replays the animation each time the dialog starts, and
 * onStop cancels it and removes the listeners that onStart added.
 */
package app.billing.dialog;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;

import app.account.ActionHandler;
import app.anim.DialogAnimListener;
import app.dialog.BaseDialog;
import app.helper.AutoDisposeHelper;
import app.listeners.DialogButtonListener;
import app.widget.TextSpanBuilder;

import com.calvenia.vpn.R;

/**
 * 成功动画对话框
 * 显示成功状态和动画效果
 * 
 */
public final class SuccessAnimDialog extends BaseDialog {

    public final String desc;

    public final String title;

    public TextView descView;

    public ConstraintLayout container;

    public ActionHandler callback;

    public Button okButton;

    public LottieAnimationView successAnim;

    public TextView titleView;

    public ValueAnimator animator;

    public SuccessAnimDialog(FragmentActivity activity, String title, String desc) {
        super(activity);
        this.title = title;
        this.desc = desc;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_success_anim;
    }

    @Override
    public final int getWindowAnimations() {
        // Returns 0 instead of a window animation resource id.
        return 0;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        this.successAnim = this.findViewById(R.id.success_view);
        this.container = this.findViewById(R.id.dialog_container);
        this.titleView = this.findViewById(R.id.tv_title);
        this.descView = this.findViewById(R.id.tv_message);
        this.okButton = this.findViewById(R.id.btn_ok);

        TextSpanBuilder titleBuilder = TextSpanBuilder.with(this.titleView);
        titleBuilder.append(this.getContext().getString(R.string.congratulations));
        titleBuilder.append(this.title);
        // The colour is set after the congratulations text and title are appended and before the
        // exclamation mark; the font size is passed already converted from 24 dp by dpToPx, with
        // fontSizeIsDp set false.
        titleBuilder.foregroundColor = -49408;
        titleBuilder.fontSize = AutoDisposeHelper.dpToPx(24.0f);
        titleBuilder.fontSizeIsDp = false;
        titleBuilder.append(this.getContext().getString(R.string.exclamation_mark));
        titleBuilder.create();

        this.descView.setText(this.desc);
        this.okButton.setOnClickListener(new DialogButtonListener(this, 5));
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Every start puts the container at scale 0 and the animation at progress 0, then attaches
        // a new DialogAnimListener.
        this.container.setScaleX(0.0f);
        this.container.setScaleY(0.0f);
        this.successAnim.setProgress(0.0f);
        LottieAnimationView lottieView = this.successAnim;
        lottieView.playAnimation();
        LottieAnimationView animationView = this.successAnim;
        DialogAnimListener listener = new DialogAnimListener(this, 4);
        animationView.addAnimatorUpdateListener(listener);
    }

    @Override
    public final void onStop() {
        super.onStop();

        LottieAnimationView lottieView = this.successAnim;
        lottieView.cancelAnimation();
        LottieAnimationView animationView = this.successAnim;
        // Removing all update listeners here keeps the listener added by each onStart from piling
        // up across stop and start cycles.
        animationView.removeAllUpdateListeners();
        ValueAnimator valueAnimator = this.animator;
        // animator is not assigned in this class; if other code has stored one, it is cancelled
        // and set to null.
        if (valueAnimator != null) {
            valueAnimator.cancel();
            this.animator = null;
        }
    }
}
