/*
 * Holds the host activity shared by the two sides of a step. One side is the params-driven Single
 * that does the work. The other is the host callbacks that let the step follow the splash from one
 * screen to the next.
 */
package dispatch;

import android.app.Activity;

import java.util.HashMap;

import io.reactivex.Single;

/**
 * One step of the start-up sequence that InitManager runs in order while a splash screen hosts it.
 * The sequence moves on when the step's Single succeeds; a step handles its own failures (a retry
 * dialog, or going on without the result), because InitManager has no error branch.
 */
public abstract class Step implements InitStep {
    /** The screen hosting the sequence while this step runs; null while none does. */
    public Activity activity;

    /** Starts the step with the values earlier steps left in params. */
    public abstract Single execute(HashMap params);

    /** The host of this running step goes away: what the step shows there is closed. */
    public void attach(Activity leaving) {
        // Comparing against the leaving host keeps a newer host that has already joined from being
        // cleared when an older one leaves.
        if (this.activity == leaving) {
            this.activity = null;
        }
    }

    /** A new host joins while this step runs: the step shows what it waits on there again. */
    @Override
    public void execute(Activity host) {
        // The last host to join wins; subclasses call this first, so their later work sees the new
        // host.
        this.activity = host;
    }
}
