/*
 * LiveData that owns one Loader and drives its lifecycle: the constructor claims the loader's
 * single listener slot, gaining an active observer starts a fresh load, and losing the last one
 * only marks the loader stopped. owner and pendingResult record an observer that reattach can
 * re-register, and retiredLoader is a previous loader that is shut down once a new value has been
 * set.
 */
package app.loader;

import android.os.Bundle;

import androidx.core.util.DebugUtils;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import results.LoaderResult;
import signin.Loader;
import tasks.LoaderTask;

public final class LoaderInfo extends LiveData {
    public final Bundle args;
    public final Loader loader;
    public final int loaderId;
    public LifecycleOwner owner;
    public LoaderResult pendingResult;
    public Loader retiredLoader;

    public LoaderInfo(Loader loader) {
        this.loaderId = 0;
        this.args = null;
        this.loader = loader;
        this.retiredLoader = null;

        // A loader holds one listener; a second LoaderInfo on the same loader throws here.
        if (loader.listener != null) {
            throw new IllegalStateException("There is already a listener registered");
        }
        loader.listener = this;
        loader.id = 0;
    }

    @Override
    public final void onActive() {
        Loader loader = this.loader;
        loader.started = true;
        loader.abandoned = false;
        loader.reset = false;
        // Old permits are dropped and any running load cancelled before a new LoaderTask is
        // created and started.
        loader.semaphore.drainPermits();
        loader.cancelLoad();
        loader.task = new LoaderTask(loader);
        loader.startLoad();
    }

    @Override
    public final void onInactive() {
        this.loader.started = false;
    }

    @Override
    public final void removeObserver(Observer observer) {
        super.removeObserver(observer);
        // Removing any observer clears both fields, so reattach does nothing until they are set
        // again.
        this.owner = null;
        this.pendingResult = null;
    }

    @Override
    public final void setValue(Object value) {
        super.setValue(value);
        Loader retiredLoader = this.retiredLoader;
        // The old loader is retired only after the new value has been delivered.
        if (retiredLoader != null) {
            retiredLoader.abandoned = true;
            retiredLoader.started = false;
            retiredLoader.reset = false;
            retiredLoader.contentChanged = false;
            this.retiredLoader = null;
        }
    }

    public final void reattach() {
        LifecycleOwner owner = this.owner;
        LoaderResult result = this.pendingResult;
        if (owner != null && result != null) {
            // Removing and observing again makes LiveData treat the result as a new observer,
            // which receives the latest value once the owner is active.
            super.removeObserver(result);
            observe(owner, result);
        }
    }

    @Override
    public final String toString() {
        // E.g. "LoaderInfo{1a2b3c #0 : " followed by the loader tag; the tag leaves its own brace
        // open, hence the closing "}}".
        StringBuilder sb = new StringBuilder(64);
        sb.append("LoaderInfo{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" #");
        sb.append(this.loaderId);
        sb.append(" : ");
        DebugUtils.buildShortClassTag(this.loader, sb);
        sb.append("}}");
        return sb.toString();
    }
}
