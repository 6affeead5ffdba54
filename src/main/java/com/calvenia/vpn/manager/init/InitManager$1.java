/*
 * Lifecycle observer that calls detachActivity on its InitManager once the observed lifecycle
 * reaches destroy.
 */
package com.calvenia.vpn.manager.init;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class InitManager$1 implements DefaultLifecycleObserver {
   public final InitManager manager;

   public InitManager$1(InitManager manager) {
      this.manager = manager;
   }

   public final void a() {
   }

   @Override
   public final void onDestroy(LifecycleOwner owner) {
      this.manager.detachActivity();
   }
}
