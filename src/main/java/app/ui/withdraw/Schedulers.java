/*
 * Shared constants, namely a function built with 5, a no-op action and a RefreshEvent built with
 * 16, plus a null check that throws with the given message.
 */
package app.ui.withdraw;

import app.functional.IndexedFunction;

import app.rx.RefreshEvent;

public abstract class Schedulers {
   public static final IndexedFunction UNARY_FUNCTION = new IndexedFunction(5);
   public static final NoOpAction EMPTY_ACTION = new NoOpAction();
   public static final RefreshEvent SIZE_16_FACTORY = new RefreshEvent(16);

   public static void requireNonNull(Object object, String message) {
      if (object == null) {
         throw new NullPointerException(message);
      }
   }
}
