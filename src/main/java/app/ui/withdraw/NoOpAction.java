/*
 * An Action that does nothing when run and prints as EmptyAction.
 */
package app.ui.withdraw;

import io.reactivex.functions.Action;

public final class NoOpAction implements Action {
   @Override
   public final void run() { }

   @Override
   public final String toString() {
      return "EmptyAction";
   }
}
