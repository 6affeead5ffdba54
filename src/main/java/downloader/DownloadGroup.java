/*
 * Tracks one in-flight download per URL. It holds the subscription to cancel, the content type
 * that every joining request must match, and the callbacks of all requests sharing it, keyed by
 * ids counted from 1.
 */
package downloader;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import request.RequestCallback;

public final class DownloadGroup {
    public final io.reactivex.disposables.Disposable disposable;
    public final int contentType;
    public final HashMap callbacks = new HashMap();
    public long nextId = 1;

    public DownloadGroup(io.reactivex.disposables.Disposable disposable, int contentType) {
        this.disposable = disposable;
        this.contentType = contentType;
    }

    /**
     * Copies the non-null callbacks into a new list, so callers can notify them after the group
     * has left the shared map.
     */
    public final LinkedList getCallbacks() {
        LinkedList linkedList = new LinkedList();
        for (CallbackEntry entry : (Collection<CallbackEntry>) this.callbacks.values()) {
            RequestCallback requestCallback = entry.callback;
            if (requestCallback != null) {
                linkedList.add(requestCallback);
            }
        }
        return linkedList;
    }
}
