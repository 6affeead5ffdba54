/*
 * Holds one process-wide instance in a static field and keeps nothing else.
 */
package q2;

/** A start-up singleton that VPNProvider creates after the self-info and server-config syncs. */
public final class SyncDispatcher {
    public static SyncDispatcher instance;
}
