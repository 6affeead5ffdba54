/*
 * A button whose countdown state lives in a CountdownController built around this view. Its
 * getters and setters read and write the controller's currentSecond, totalTime, textGenerator and
 * recordText fields. The lifecycle hooks capture the inflated text, keep the button clickable and
 * drop any posted controller callback on detach.
 */
package com.calvenia.uikit.view.countdowntext;

import android.content.Context;
import android.util.AttributeSet;

import i2.CountdownController;
import i2.CountdownTextGenerator;
import i2.Countdown;

import androidx.appcompat.widget.AppCompatButton;

/**
 * 带有倒计时功能的按钮。
 */
public class CountdownButton extends AppCompatButton implements Countdown {

    /**
     * The controller is passed to removeCallbacks on the view, so it also acts as a Runnable
     * queued on this view.
     */
    public final CountdownController controller = new CountdownController(this);

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.view.setClickable(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the queued controller means no pending tick runs after the button has left the
        // window.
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

    public CharSequence getRecordText() {
        return controller.recordText;
    }

    /**
     * 设置记录文本。未在倒计时时直接显示该文本，否则刷新倒计时文本。
     * @param originalText 文本内容，为 null 时按空文本处理
     */
    public void setRecordText(CharSequence originalText) {
        if (originalText == null) {
            originalText = "";
        }
        controller.recordText = originalText;
        // A currentSecond of 0 means no countdown is active, so the new text is shown as is; any
        // other value leaves the display to the controller's updateText.
        if (controller.currentSecond == 0) {
            controller.view.setText(originalText);
        } else {
            controller.updateText();
        }
    }

}
