/*
 * A thread factory that creates a new CustomThread around each runnable it is given.
 */
package app.thread;

import worker.CustomThread;

import java.util.concurrent.ThreadFactory;

public final class CustomThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return new CustomThread(runnable);
    }
}
