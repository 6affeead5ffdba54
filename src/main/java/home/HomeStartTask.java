/*
 * Runs a job that casts its owner to the splash screen and, unless that screen is finishing,
 * clears its window background.
 */
package home;

import com.calvenia.vpn.ui.SplashActivity;

/**
 * Jobs posted to a screen's task queue; kind 5: once the splash's layout is up, its window drops
 * the launch background that the layout now covers.
 */
public final class HomeStartTask implements Runnable {
    public final Object owner;
    public final int kind;

    public HomeStartTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        SplashActivity splash = (SplashActivity) this.owner;
        // Skipped for a finishing screen, whose window is going away anyway.
        if (!splash.isFinishing()) {
            splash.getWindow().setBackgroundDrawable(null);
        }
    }
}
