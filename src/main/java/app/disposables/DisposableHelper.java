/*
 * Keeps a disposable in an AtomicReference and treats the DISPOSED constant as a terminal marker:
 * once it is stored, any disposable offered later is disposed rather than kept. The static helpers
 * use compare-and-set loops so that concurrent callers agree on one winner, and misuse is reported
 * through AutoDisposeHelper instead of being thrown.
 */
package app.disposables;

import java.util.concurrent.atomic.AtomicReference;

import app.helper.AutoDisposeHelper;
import io.reactivex.disposables.Disposable;
import app.protocol.ViolationException;
import app.ui.withdraw.Schedulers;

public enum DisposableHelper implements Disposable {
   DISPOSED;

   public static void dispose(AtomicReference currentDisposable) {
      Disposable toDispose = (Disposable)currentDisposable.get();
      DisposableHelper disposed = DISPOSED;
      if (toDispose != disposed) {
         // getAndSet hands the old value to exactly one caller, so that value is disposed only
         // once even when threads race.
         toDispose = (Disposable)currentDisposable.getAndSet(disposed);
         if (toDispose != disposed && toDispose != null) {
            toDispose.dispose();
         }

      }
   }

   public static boolean replace(AtomicReference currentDisposable, Disposable nextDisposable) {
      while(true) {
         Disposable disposed = (Disposable)currentDisposable.get();
         if (disposed == DISPOSED) {
            if (nextDisposable != null) {
               nextDisposable.dispose();
            }

            return false;
         }

         // The swapped-out disposable is not disposed, and if another thread changes the value,
         // the outer loop rereads it and checks again for DISPOSED.
         do {
            if (currentDisposable.compareAndSet(disposed, nextDisposable)) {
               return true;
            }
         } while(currentDisposable.get() == disposed);
      }
   }

   public static boolean setOnce(AtomicReference currentDisposable, Disposable nextDisposable) {
      Schedulers.requireNonNull(nextDisposable, "d is null");

      do {
         if (currentDisposable.compareAndSet(null, nextDisposable)) {
            return true;
         }
      } while(currentDisposable.get() == null);

      // Getting here means the slot was already filled, since a null next throws earlier, and only
      // a slot that is not yet DISPOSED counts as misuse.
      nextDisposable.dispose();
      if (currentDisposable.get() != DISPOSED) {
         AutoDisposeHelper.report(new ViolationException("Disposable already set!"));
      }

      return false;
   }

   public static boolean validate(Disposable current, Disposable next) {
      if (next == null) {
         AutoDisposeHelper.report(new NullPointerException("next is null"));
         return false;
      } else if (current != null) {
         next.dispose();
         AutoDisposeHelper.report(new ViolationException("Disposable already set!"));
         return false;
      } else {
         return true;
      }
   }

   @Override
   public final void dispose() {
   }

   @Override
   public final boolean isDisposed() {
      return true;
   }
}
