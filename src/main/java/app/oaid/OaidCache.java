/*
 * Holds the shared state of one OAID lookup: its result value, loaded (set when a lookup starts),
 * finished (set when it ends) and the observer pairs waiting for it. Five static slots can each
 * hold one cache.
 */
package app.oaid;

import app.core.AppContext;

import java.io.Serializable;
import java.util.ArrayList;
import io.reactivex.SingleEmitter;

public final class OaidCache {
    public static OaidCache primaryInstance;
    public static OaidCache secondaryInstance;
    public static OaidCache tertiaryInstance;
    public static OaidCache quaternaryInstance;
    public static OaidCache quinaryInstance;
    public Object value;
    public boolean loaded;
    public boolean finished;
    /**
     * The int constructor assigns an ArrayList here, and the consumers cast this field back to
     * ArrayList.
     */
    public Serializable observers;

    /**
     * kind is not read or stored.
     */
    public OaidCache(int kind) {
        // every kind starts out empty and not yet loaded
        this.loaded = false;
        this.finished = false;
        this.observers = new ArrayList<>();
    }

    /**
     * value is left as it was, so an unset value makes later subscribers get this same error.
     */
    public void fail() {
        this.finished = true;
        ArrayList<DeferredObserver> pairSnapshot = new ArrayList<>((ArrayList<DeferredObserver>) this.observers);
        for (DeferredObserver pair : pairSnapshot) {
            ((ArrayList) pair.cache.observers).remove(pair);
            ((SingleEmitter) pair.observer).onError(new Throwable(AppContext.getApplication().getString(2131820923)));
        }
    }

    /**
     * This constructor leaves observers null, so a cache built this way cannot queue observers
     * until observers is assigned.
     */
    public OaidCache() {
    }
}
