/*
 * Drives a one-second countdown on a TextView by reposting itself with postDelayed. Each run
 * lowers currentSecond, shows the new text through updateText and schedules the next run. When
 * currentSecond would drop below zero, the run restores the view instead.
 */
package i2;

import android.widget.TextView;

/**
 * The countdown state of one view (the code buttons of the login, register and password screens),
 * posted to the view as the Runnable of each one-second tick: each tick lowers the current second
 * and shows the generated text; after the last one the view is enabled again with its recorded
 * text, and the current second is back at 0 (idle).
 */
public final class CountdownController implements Runnable {
    public final TextView view;
    /** The text the view shows when it is not counting. */
    public CharSequence recordText;
    public int totalTime = 60;
    public int currentSecond;
    public CountdownTextGenerator textGenerator;

    public CountdownController(TextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        currentSecond--;
        // A run that starts at 0 ends the countdown without reposting, so the chain of ticks stops
        // here.
        if (currentSecond < 0) {
            currentSecond = 0;
            view.setEnabled(true);
            view.setText(recordText);
            return;
        }
        updateText();
        view.postDelayed(this, 1000L);
    }

    /** Shows the generator's text for the current second; without a generator, the seconds left. */
    public void updateText() {
        // With a generator set, the view must implement Countdown for the cast. Without one, a run
        // that lowers 3 to 2 shows "3s", counting the current tick.
        view.setText(textGenerator != null ? textGenerator.formatCountdown((Countdown) view) : (currentSecond + 1) + "s");
    }
}
