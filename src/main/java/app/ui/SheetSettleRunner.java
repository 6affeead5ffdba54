/*
 * Posts a runnable on a sheet view's next animation frame to carry a requested state, merging
 * repeated requests. scheduleSettle stores pendingState on every call whose sheet view reference
 * is live. It posts the runnable only while scheduled is false and then sets scheduled. Later
 * calls while scheduled stays true only overwrite pendingState, so the last request wins. Kind 0
 * posts through the view held in the bottom sheet's U, and every other kind through the side
 * sheet's p. A request made while that reference is null or cleared is dropped, with pendingState
 * unchanged.
 */
package app.ui;

import app.network.TaskRunnable;

import dispatch.DispatchRunnable;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.L_2;
import com.google.android.gms.common.api.internal.r_2;
import com.google.android.gms.common.internal.z_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SheetSettleRunner {

  // 0: bottom sheet, 1: request builder, 2: side sheet.
  public final int kind;
  public Object behaviorRef;
  public Object runnable;
  public boolean scheduled;
  public int pendingState;

  public SheetSettleRunner(BottomSheetBehavior behavior) {
    kind = 0;
    behaviorRef = behavior;
    runnable = new DispatchRunnable(this, 1);
  }

  public SheetSettleRunner(SideSheetBehavior behavior) {
    kind = 2;
    behaviorRef = behavior;
    runnable = new TaskRunnable(this, 15);
  }

  public L_2 buildRequest() {
    z_2.a("execute parameter required", (r_2) this.runnable != null);
    return new L_2(this, (Feature[]) behaviorRef, scheduled, pendingState);
  }

  public void scheduleSettle(int state) {
    int kind = this.kind;
    Object behavior = this.behaviorRef;
    switch (kind) {
      case 0:
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;

        // Checking both the reference and its referent drops the request once the view is gone.
        if (bottomSheetBehavior.U != null && bottomSheetBehavior.U.get() != null) {
          this.pendingState = state;
          if (!scheduled) {
            View viewRef = (View) bottomSheetBehavior.U.get();
            Object r = this.runnable;
            ViewCompat.postOnAnimation(viewRef, (DispatchRunnable) r);
            scheduled = true;
          }
        }
        break;
      default:
        SideSheetBehavior sheetBehavior = (SideSheetBehavior) behavior;

        if (sheetBehavior.p != null && sheetBehavior.p.get() != null) {
          this.pendingState = state;
          if (!scheduled) {
            View viewRef = (View) sheetBehavior.p.get();
            Object r = this.runnable;
            ViewCompat.postOnAnimation(viewRef, (TaskRunnable) r);
            scheduled = true;
          }
        }
        break;
    }
  }

  public SheetSettleRunner() {
    kind = 1;
  }
}
