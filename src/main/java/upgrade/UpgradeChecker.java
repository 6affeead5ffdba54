/*
 * A mutable holder in which only the activity is set at construction. androidBean and emitter
 * start null and are assigned later by the code that runs the upgrade step.
 */
package upgrade;

import android.app.Activity;

import com.calvenia.centralhub.services.config.beans.AndroidBean;

import io.reactivex.SingleEmitter;

/**
 * The upgrade step of a screen (DispatchTask mode 17): the screen the popup shows on, the newer
 * version found, and the emitter of the step, which ends when the popup is closed.
 */
public final class UpgradeChecker {
    public Activity activity;
    public AndroidBean androidBean;
    public SingleEmitter emitter;

    public UpgradeChecker(Activity activity) {
        this.activity = activity;
    }
}
