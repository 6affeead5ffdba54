/*
 * Pooled queue node pairing an event with its subscription, with `next` linking nodes; `obtain`
 * takes a node from the shared pool under its lock or makes a new one.
 */
package app.dispatch2;

import java.util.ArrayList;

public final class PendingPost {
    public Object event;
    public Subscription subscription;
    public PendingPost next;

    public static final ArrayList<PendingPost> pool = new ArrayList<>();

    // Reuses a pooled instance when one is available.
    public static PendingPost obtain(Subscription subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Taking from the end avoids shifting the list, and `next` is reset so a reused
                // node carries no stale link.
                PendingPost pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        PendingPost pendingPost = new PendingPost();
        pendingPost.event = event;
        pendingPost.subscription = subscription;
        return pendingPost;
    }
}
