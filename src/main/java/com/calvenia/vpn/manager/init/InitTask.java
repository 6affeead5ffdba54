/*
 * Runnable that calls runStep with the manager's current stepIndex and so runs the same step
 * again. Kinds 0, 1 and any other value all take the same path.
 */
package com.calvenia.vpn.manager.init;

public final class InitTask implements Runnable {
   public final int kind;
   public final InitManager manager;

   public InitTask(InitManager manager, int kind) {
      this.kind = kind;
      this.manager = manager;
   }

   @Override
   public final void run() {
      switch(this.kind) {
         case 0:
            this.manager.runStep(this.manager.stepIndex);
            return;
         case 1:
            this.manager.runStep(this.manager.stepIndex);
            return;
         default:
            this.manager.runStep(this.manager.stepIndex);
      }
   }
}
