package app.lazy;

import app.dispatch2.DispatchConstants;
import app.dispatch2.DispatchRouter;
import app.dispatch2.DispatchTarget;

public abstract class LazyHolder {
   /**
    * volatile so the unlocked checks and readers see a fully built router.
    */
   public volatile DispatchRouter value;
   public final Object lock = new Object();

   // double-checked lazy initialization
   public final DispatchRouter getLazyValue() {
      if (this.value == null) {
         synchronized(this.lock) {
            // Re-check under the lock so only one router is created.
            if (this.value == null) {
               DispatchTarget target = DispatchConstants.DEFAULT_TARGET;
               this.value = new DispatchRouter(target);
            }
         }
      }

      return this.value;
   }
}
