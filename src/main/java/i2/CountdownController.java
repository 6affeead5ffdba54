package i2;

import android.widget.TextView;

/**
 * Countdown state of one countdown view, posted to that view as the Runnable of each one-second
 * tick. currentSecond 0 means idle; the view is enabled again and shows recordText when the count
 * ends.
 */
public final class CountdownController implements Runnable {
    public final TextView view;
    public CharSequence recordText = "";
    public int totalTime = 60;
    public int currentSecond;
    public CountdownTextGenerator textGenerator;

    public CountdownController(TextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (currentSecond <= 0) {
            currentSecond = 0;
            view.setText(recordText);
            view.setEnabled(true);
            return;
        }
        currentSecond--;
        updateText();
        view.postDelayed(this, 1000L);
    }

    /** Shows the generated text for the current second (the plain number without a generator). */
    public void updateText() {
        Countdown countdown = (Countdown) view;
        view.setText(textGenerator != null ? textGenerator.formatCountdown(countdown)
                : String.valueOf(countdown.getCurrentSecond() + 1));
    }
}
