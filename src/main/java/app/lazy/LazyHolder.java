/*
 * Builds one EventBus from the EventBusSetup singleton on the first request and returns that same
 * instance afterwards.
 */
package app.lazy;

import app.events.EventBusSetup;
import org.greenrobot.eventbus.EventBus;

public abstract class LazyHolder {
   /**
    * Volatile so that a thread which skips the lock still sees a fully built bus.
    */
   public volatile EventBus value;
   public final Object lock = new Object();

   // double-checked lazy initialization
   public final EventBus getLazyValue() {
      if (this.value == null) {
         synchronized(this.lock) {
            if (this.value == null) {
               EventBusSetup target = EventBusSetup.getInstance();
               this.value = target.build();
            }
         }
      }

      return this.value;
   }
}
