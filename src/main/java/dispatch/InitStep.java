/*
 * Declares the one call a splash makes to hand itself to the step in progress.
 */
package dispatch;

import android.app.Activity;

/**
 * A start-up step as the splash screen sees it: when a new splash joins the running sequence, the
 * step in progress shows itself on that screen again.
 */
public interface InitStep {
    void execute(Activity host);
}
