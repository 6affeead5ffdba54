/*
 * Creates threads that all carry one fixed name and the configured daemon flag, each running the
 * given task.
 */
package app.threading;

import java.util.concurrent.ThreadFactory;

import okhttp3.internal.Util;

public final class NamedThreadFactory implements ThreadFactory {
   public final String name;
   public final boolean daemon;

   public NamedThreadFactory(String name, boolean daemon) {
      this.name = name;
      this.daemon = daemon;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      byte[] empty = Util.EMPTY_BYTE_ARRAY;
      // Every thread gets the same name, because no counter is appended.
      Thread thread = new Thread(runnable, this.name);
      thread.setDaemon(this.daemon);
      return thread;
   }
}
