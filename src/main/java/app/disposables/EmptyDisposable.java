/*
 * A stateless disposable that also acts as a fused queue which is always empty: poll yields null,
 * clear and dispose do nothing, and offer throws.
 */
package app.disposables;

import app.core.QueueDisposable;

public enum EmptyDisposable implements QueueDisposable {
   INSTANCE,
   NEVER;

   @Override
   public final void clear() {
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final boolean isEmpty() {
      return true;
   }

   @Override
   public final boolean offer(Object value) {
      throw new UnsupportedOperationException("Should not be called!");
   }

   @Override
   public final Object poll() {
      return null;
   }

   @Override
   public final int requestFusion() {
      return 2;
   }
}
