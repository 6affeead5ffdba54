/*
 * Hands queued posts to the listener one at a time on the running thread until the queue is empty
 * or the thread is interrupted, then clears the running flag.
 */
package app.dispatch2;

import java.util.logging.Level;

import app.support2.ConfigStore;

public final class QueueDrainer implements Runnable {
    public final EventDispatcher listener;
    public final ConfigStore queue;
    /**
     * Volatile so other threads see it cleared; the finally block clears it on every exit path,
     * including interruption.
     */
    public volatile boolean running;

    public QueueDrainer(EventDispatcher listener) {
        this.listener = listener;
        queue = new ConfigStore(2, false);
    }

    @Override
    public final void run() {
        try {
            while (true) {
                PendingPost me = queue.pollBlocking();
                if (me == null) {
                    // The second poll is made under this object's lock, which closes the gap
                    // between an empty blocking poll and clearing running.
                    synchronized (this) {
                        me = queue.poll();
                        if (me == null) {
                            this.running = false;
                            return;
                        }
                    }
                }
                listener.invoke(me);
            }
        } catch (InterruptedException e2) {
            this.listener.logger.logError(Level.WARNING, Thread.currentThread().getName() + " was interruppted", e2);
        } finally {
            this.running = false;
        }
    }
}
