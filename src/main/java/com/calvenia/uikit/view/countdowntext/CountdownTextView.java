/*
 * A text view with the same controller-backed countdown as the button, plus a way to start it.
 * startCountdown shows the recorded text, removes any queued tick, disables the view, sets
 * currentSecond to totalTime and posts the controller to the view's queue. setRecordText and the
 * lifecycle hooks follow the same rules as the button, and detaching drops the queued controller.
 */
package com.calvenia.uikit.view.countdowntext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import i2.CountdownController;
import i2.CountdownTextGenerator;
import i2.Countdown;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 带有倒计时功能的文本视图。
 */
public final class CountdownTextView extends AppCompatTextView implements Countdown {

    public final CountdownController controller = new CountdownController(this);

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 从总时长开始倒计时，倒计时期间视图不可用。
     */
    public final void startCountdown() {
        CharSequence recordText = controller.recordText;
        TextView view = controller.view;
        // Showing recordText and removing the queued controller first means a second call
        // mid-countdown leaves only one tick queued, and the count restarts from totalTime, for
        // example 60 again rather than continuing from 12.
        view.setText(recordText);
        view.setEnabled(true);
        view.removeCallbacks(controller);
        view.setEnabled(false);
        // With a positive totalTime this makes currentSecond non-zero, which is what switches
        // setRecordText to updateText instead of plain setText.
        controller.currentSecond = controller.totalTime;
        // The first tick is queued on the view rather than run synchronously inside this call.
        view.post(controller);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.view.setClickable(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        controller.view.removeCallbacks(controller);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // 记录布局中的初始文本
        controller.recordText = controller.view.getText();
    }

    @Override
    public int getCurrentSecond() {
        return controller.currentSecond;
    }

    public void setTotalTime(int totalTime) {
        controller.totalTime = totalTime;
    }

    public void setCountdownTextGenerator(CountdownTextGenerator generator) {
        controller.textGenerator = generator;
    }

    /**
     * 设置记录文本。未在倒计时时直接显示该文本，否则刷新倒计时文本。
     *
     * @param originalText 文本内容，为 null 时按空文本处理
     */
    public void setRecordText(CharSequence originalText) {
        if (originalText == null) {
            originalText = "";
        }
        controller.recordText = originalText;
        // Same rule as the button: 0 means idle and the plain text is shown.
        if (controller.currentSecond == 0) {
            controller.view.setText(originalText);
        } else {
            controller.updateText();
        }
    }

    /** Starts the countdown again (the login pages, once a phone code is sent). */
    public final void refresh() {
        // Delegating means a refresh also resets the text, removes any queued tick and disables
        // the view.
        startCountdown();
    }

    public CharSequence getRecordText() {
        return controller.recordText;
    }

}
