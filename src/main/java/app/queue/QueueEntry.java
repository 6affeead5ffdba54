/*
 * Running an entry runs its action directly on the calling thread. The id is only stored, for the
 * queue to read.
 */
package app.queue;

/** One waiting entry of the app's serial queue (F_2): its id and the work it runs. */
public final class QueueEntry implements Runnable {
    public final long id;
    public final Runnable action;

    public QueueEntry(long id, Runnable action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
    }
}
