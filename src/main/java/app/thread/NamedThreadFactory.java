/*
 * A thread factory that wraps each runnable in a NamedRunnable, lets the delegate create the
 * thread, and then renames it with this factory's name and a counter.
 */
package app.thread;

import tasks.NamedRunnable;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public final ThreadFactory delegate;
    public final String name;
    public final ThreadPolicy policy;
    public final boolean daemon;
    public final AtomicInteger count = new AtomicInteger();

    public NamedThreadFactory(CustomThreadFactory threadFactory, String name, boolean daemon) {
        // The policy is always DEFAULT; only the delegate, name and daemon flag come from the
        // caller.
        ThreadPolicy defaultPolicy = ThreadPolicy.DEFAULT;
        this.delegate = threadFactory;
        this.name = name;
        this.policy = defaultPolicy;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        NamedRunnable namedRunnable = new NamedRunnable(5, this, runnable);
        Thread newThread = this.delegate.newThread(namedRunnable);
        // getAndIncrement gives each call a distinct number starting at 0. For the name "disk",
        // the first thread is "glide-disk-thread-0".
        newThread.setName("glide-" + this.name + "-thread-" + this.count.getAndIncrement());
        return newThread;
    }
}
