/*
 * Adapts drag gestures to a bottom sheet (kind 0) or a side sheet (every other kind), though
 * horizontalDragRange answers only for kind 1. tryCapture decides whether a touched child may be
 * dragged. clampHorizontal and clampVertical bound each move. onPositionChanged and
 * onDragStateChanged pass moves and state changes into the behavior. onReleased picks a target
 * state from position and velocity and hands it to the behavior. All decisions read fields and
 * methods of the behavior passed in.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.math.MathUtils;

import base.DragCallback;
import behavior.ViewBehavior;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import util.ExceptionFactory;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.Set;

public final class SheetDragCallback extends DragCallback {

  public final ViewBehavior target;
  public final int kind;

  public SheetDragCallback(ViewBehavior callback, int kind) {
    this.kind = kind;
    target = callback;
  }

  @Override public final boolean tryCapture(int pointerId, View child) {
    switch (kind) {
      case 0:
        BottomSheetBehavior behavior = (BottomSheetBehavior) target;
        int state = behavior.L;
        // Refuses capture while L already equals STATE_DRAGGING or while a0 is set.
        if (state != BottomSheetBehavior.STATE_DRAGGING && !behavior.a0) {
          // When expanded and the pointer matches Y, a view in V that can still scroll up keeps
          // the touch, so it scrolls instead of the sheet moving.
          if (state == BottomSheetBehavior.STATE_EXPANDED && behavior.Y == pointerId) {
            Reference scrollRef = behavior.V;
            View scroll = scrollRef != null ? (View) scrollRef.get() : null;
            if (scroll != null && scroll.canScrollVertically(-1)) return false;
          }
          System.currentTimeMillis();
          // Captures only when child is the very view held in U; a null U refuses.
          if (behavior.U == null) return false;
          View scrollingChild = (View) behavior.U.get();
          boolean match = scrollingChild == child;
          return match;
        }
        return false;

      default:
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
        int state2 = sideSheetBehavior.h;
        if (state2 != SideSheetBehavior.STATE_DRAGGING) {
          Reference ref = sideSheetBehavior.p;
          // A side sheet captures only the view held in p, and never while h is already
          // STATE_DRAGGING.
          boolean match = ref != null && ref.get() == child;
          return match;
        }
        return false;
    }
  }

  @Override public int horizontalDragRange(View child) {
    switch (kind) {
      case 1:
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
        return sideSheetBehavior.l + sideSheetBehavior.o;

      default:
        return super.horizontalDragRange(child);
    }
  }

  @Override public int verticalDragRange() {
    switch (kind) {
      case 0:
        BottomSheetBehavior behavior = (BottomSheetBehavior) target;
        return behavior.I ? behavior.T : behavior.G;

      default:
        return super.verticalDragRange();
    }
  }

  @Override public final int clampHorizontal(int left, View child) {
    switch (kind) {
      case 0:
        // A bottom sheet never moves sideways: returning the current left pins its x position.
        return child.getLeft();

      default:
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) target;
        int min = sideSheetBehavior.a_5.u();
        int max = sideSheetBehavior.a_5.t();
        // Bounds come from a_5.u() and a_5.t(). With 0 and 400, a drag to 450 stops at 400.
        return MathUtils.clamp(left, min, max);
    }
  }

  @Override public final int clampVertical(int top, View child) {
    switch (kind) {
      case 0:
        BottomSheetBehavior behavior = (BottomSheetBehavior) target;
        // Top is held between x() and verticalDragRange(). With x() at 100 and a range of 900, a
        // drag to 50 stays at 100.
        return MathUtils.clamp(top, behavior.x(), verticalDragRange());

      default:
        // A side sheet never moves vertically.
        return child.getTop();
    }
  }

  @Override public final void onDragStateChanged(int state) {
    int kind = this.kind;
    Object sheetTarget = target;
    switch (kind) {
      case 0:

        if (state == BottomSheetBehavior.STATE_DRAGGING) {
          BottomSheetBehavior behavior = (BottomSheetBehavior) sheetTarget;
          if (behavior.K) {
            behavior.C(1);
          }
        }
        return;
      default:
        if (state == SideSheetBehavior.STATE_DRAGGING) {
          SideSheetBehavior behavior = (SideSheetBehavior) sheetTarget;
          if (behavior.g_2) behavior.r(1);
        }
    }
  }

  @Override public final void onPositionChanged(View child, int left, int top) {
    int kind = this.kind;
    Object sheetTarget = target;
    switch (kind) {
      case 0:
        ((BottomSheetBehavior) sheetTarget).u(top);
        return;
      default:
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetTarget;
        Reference ref = sideSheetBehavior.q;
        View sideSheet = ref != null ? (View) ref.get() : null;
        // Copies the child's new left and right into the sheet's margin params through a_5.Z, then
        // reassigns the params so the sheet is laid out again.
        if (sideSheet != null) {
          ViewGroup.MarginLayoutParams margin =
              (ViewGroup.MarginLayoutParams) sideSheet.getLayoutParams();
          if (margin != null) {
            sideSheetBehavior.a_5.Z(margin, child.getLeft(), child.getRight());
            sideSheet.setLayoutParams(margin);
          }
        }
        Set listeners = sideSheetBehavior.u;
        if (!listeners.isEmpty()) {
          sideSheetBehavior.a_5.f(left);
          Iterator iterator = listeners.iterator();
          if (iterator.hasNext()) {
            Object listener = iterator.next();
            ExceptionFactory.raise(listener);
            throw null;
          }
        }
    }
  }

  @Override public final void onReleased(View child, float xVelocity, float yVelocity) {
    int kind = this.kind;
    Object sheetTarget = target;
    int state;
    switch (kind) {
      case 0:
        BottomSheetBehavior behavior = (BottomSheetBehavior) sheetTarget;
        // A release with negative y velocity (an upward fling) skips to the last branches; every
        // other release is decided inside this block.
        if (!(yVelocity < 0f)) {
          if (behavior.I && behavior.D(child, yVelocity)) {

            if (Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > behavior.d) {
              state = BottomSheetBehavior.STATE_HIDDEN;
            } else {

              int top = child.getTop();
              int fitToContents = behavior.T;
              // Example: x() of 100 and T of 1000 give a midpoint of 550, so a top of 500 stays
              // visible and a top of 600 hides.
              if (top <= (behavior.x() + fitToContents) / 2) {

                if (behavior.b
                    || Math.abs(child.getTop() - behavior.x())
                        < Math.abs(child.getTop() - behavior.E)) {
                  state = BottomSheetBehavior.STATE_EXPANDED;
                } else {
                  state = BottomSheetBehavior.STATE_HALF_EXPANDED;
                }
              } else {
                state = BottomSheetBehavior.STATE_HIDDEN;
              }
            }
          } else if (yVelocity != 0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {

            // Reached by a downward, mostly vertical fling. It collapses unless b is clear and top
            // is strictly nearer E than G, which gives half-expanded.
            int top = child.getTop();
            if (behavior.b || Math.abs(top - behavior.E) >= Math.abs(top - behavior.G)) {
              state = BottomSheetBehavior.STATE_COLLAPSED;
            } else {
              state = BottomSheetBehavior.STATE_HALF_EXPANDED;
            }
          } else {

            // Reached with no vertical velocity or a mostly horizontal release; the resting point
            // nearest to top wins.
            int top = child.getTop();
            if (behavior.b) {
              if (Math.abs(top - behavior.D) < Math.abs(top - behavior.G)) {
                state = BottomSheetBehavior.STATE_EXPANDED;
              } else {
                state = BottomSheetBehavior.STATE_COLLAPSED;
              }
            } else {
              int curTop = behavior.E;
              // Example with b clear, E at 500 and G at 900: a top of 700 is 200 from each, and
              // the tie goes to collapsed.
              if (top < curTop) {
                if (top < Math.abs(top - behavior.G)) {
                  state = BottomSheetBehavior.STATE_EXPANDED;
                } else {
                  state = BottomSheetBehavior.STATE_HALF_EXPANDED;
                }
              } else if (Math.abs(top - curTop) >= Math.abs(top - behavior.G)) {
                state = BottomSheetBehavior.STATE_COLLAPSED;
              } else {
                state = BottomSheetBehavior.STATE_HALF_EXPANDED;
              }
            }
          }
        } else if (!behavior.b) {
          int top = child.getTop();
          System.currentTimeMillis();
          // An upward fling with b clear expands at or above E and half-expands below it; with b
          // set it always expands.
          if (top <= behavior.E) {
            state = BottomSheetBehavior.STATE_EXPANDED;
          } else {
            state = BottomSheetBehavior.STATE_HALF_EXPANDED;
          }
        } else {
          state = BottomSheetBehavior.STATE_EXPANDED;
        }

        behavior.getClass();
        behavior.E(child, state, true);
        return;
      default:
        SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetTarget;
        // a_5.B on the x velocity can decide an outright expand first. Next, a_5.R with a_5.D or
        // a_5.C decides hiding. A slow or mostly vertical release picks whichever of a_5.p() and
        // a_5.r() is nearer. Any other horizontal fling hides.
        if (sideSheetBehavior.a_5.B(xVelocity)) {

          state = SideSheetBehavior.STATE_EXPANDED;
        } else if (sideSheetBehavior.a_5.R(child, xVelocity)) {

          if (sideSheetBehavior.a_5.D(xVelocity, yVelocity)
              || sideSheetBehavior.a_5.C(child)) {
            state = SideSheetBehavior.STATE_HIDDEN;
          } else {
            state = SideSheetBehavior.STATE_EXPANDED;
          }
        } else if (xVelocity == 0f || !(Math.abs(xVelocity) > Math.abs(yVelocity))) {

          int left = child.getLeft();
          // Example: with p() at 0, r() at 400 and a left of 150, the child is nearer 0, so the
          // sheet expands.
          if (Math.abs(left - sideSheetBehavior.a_5.p())
              < Math.abs(left - sideSheetBehavior.a_5.r())) {
            state = SideSheetBehavior.STATE_EXPANDED;
          } else {
            state = SideSheetBehavior.STATE_HIDDEN;
          }
        } else {
          state = SideSheetBehavior.STATE_HIDDEN;
        }
        sideSheetBehavior.t(child, state, true);
    }
  }
}
