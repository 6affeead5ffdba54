/*
 * Lets a DragHelper move a drawer view sideways inside a DrawerLayout, treating gravity 3 as the
 * left side and 5 as the right, as the offset math in onViewPositionChanged shows. Clamping and
 * position updates report an open fraction to the layout, and onViewReleased settles the view
 * fully open or fully closed. viewDragHelper must be assigned before any touch arrives, because
 * several methods use it without a null check.
 */
package R;

import drag.DragCallback;

import dragging.DragHelper;

import app.network.TaskRunnable;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerDragCallback extends DragCallback {
    public final TaskRunnable closeRunnable;
    public final DrawerLayout drawerLayout;
    public final int gravityEdge;
    public DragHelper viewDragHelper;

    public DrawerDragCallback(DrawerLayout drawerLayout, int i) {
        this.drawerLayout = drawerLayout;
        this.closeRunnable = new TaskRunnable(this, 7);
        this.gravityEdge = i;
    }

    @Override // drag.DragCallback
    public final void onEdgeTouched(int i, int i2) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // Bit 1 of the edge flags selects gravity 3 and anything else selects 5; capture happens
        // only when e returns a view and h reports 0 for it.
        View drawerView = drawerLayout.e((i & 1) == 1 ? 3 : 5);
        if (drawerView == null || drawerLayout.h(drawerView) != 0) {
            return;
        }
        this.viewDragHelper.capture(i2, drawerView);
    }

    @Override // drag.DragCallback
    public final void scheduleClose() {
        this.drawerLayout.postDelayed(this.closeRunnable, 160L);
    }

    @Override // drag.DragCallback
    public final void onViewCaptured(int i, View view) {
        ((DrawerLayoutParams) view.getLayoutParams()).isOpen = false;
        // Picks the side opposite gravityEdge: 3 gives 5, and any other value gives 3.
        int i2 = this.gravityEdge == 3 ? 5 : 3;
        DrawerLayout drawerLayout = this.drawerLayout;
        View otherDrawer = drawerLayout.e(i2);
        if (otherDrawer != null) {
            drawerLayout.c(otherDrawer);
        }
    }

    @Override // drag.DragCallback
    public final void onViewDragStateChanged(int i) {
        View view = this.viewDragHelper.capturedView;
        this.drawerLayout.u(i, view);
    }

    @Override // drag.DragCallback
    public final void onViewPositionChanged(View view, int i, int i2) {
        float width = view.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        // Open fraction of the drawer. A left drawer 300 wide at x = -150 gives (-150 + 300) / 300
        // = 0.5, and a right drawer at x = 930 in a 1080-wide layout gives (1080 - 930) / 300 =
        // 0.5.
        float offset = (drawerLayout.a(3, view) ? i + width : drawerLayout.getWidth() - i) / width;
        drawerLayout.q(view, offset);
        view.setVisibility(offset == 0.0f ? 4 : 0);
        drawerLayout.invalidate();
    }

    @Override // drag.DragCallback
    public final void onViewReleased(View view, float f, float f2) {
        int width;
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        float f3 = ((DrawerLayoutParams) view.getLayoutParams()).onScreenRatio;
        int width2 = view.getWidth();
        boolean isLeft = drawerLayout.a(3, view);
        DragHelper dragHelper = this.viewDragHelper;
        if (isLeft) {
            // The left drawer opens, settling at 0, on a rightward fling, or with no horizontal
            // velocity when more than half of it is on screen; otherwise it closes at -width.
            if (!(f > 0.0f)) {
                if (!(f == 0.0f && f3 > 0.5f)) {
                    width = -width2;
                    dragHelper.settleAt(width, view.getTop());
                    drawerLayout.invalidate();
                    return;
                }
            }
            width = 0;
            dragHelper.settleAt(width, view.getTop());
            drawerLayout.invalidate();
        } else {
            int width3 = drawerLayout.getWidth();
            // The right drawer mirrors this: a leftward fling, or a ratio over 0.5, settles at
            // layoutWidth - width, for example 1080 - 300 = 780; otherwise it settles at
            // layoutWidth, fully off screen.
            if (f < 0.0f || (f == 0.0f && f3 > 0.5f)) {
                width3 -= width2;
            }
            dragHelper.settleAt(width3, view.getTop());
            drawerLayout.invalidate();
        }
    }

    @Override // drag.DragCallback
    public final boolean tryCaptureView(int i, View view) {
        DrawerLayout drawerLayout = this.drawerLayout;
        drawerLayout.getClass();
        return DrawerLayout.n(view) && drawerLayout.a(this.gravityEdge, view) && drawerLayout.h(view) == 0;
    }

    @Override // drag.DragCallback
    public final int clampViewPositionHorizontal(int i, View view) {
        int width;
        int min;
        DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.a(3, view)) {
            min = -view.getWidth();
            width = 0;
        } else {
            width = drawerLayout.getWidth();
            min = width - view.getWidth();
        }
        // Keeps the left edge within [-width, 0] for a left drawer and within [layoutWidth -
        // width, layoutWidth] for a right one; for example, a right drawer 300 wide in a 1080
        // layout with a proposed x of 700 ends at 780.
        return Math.max(min, Math.min(i, width));
    }

    @Override // drag.DragCallback
    public final int clampViewPositionVertical(int i, View view) {
        // Returning the current top pins the view vertically, so drags move it only sideways.
        return view.getTop();
    }

    @Override // drag.DragCallback
    public final int getViewHorizontalDragRange(View view) {
        this.drawerLayout.getClass();
        return DrawerLayout.n(view) ? view.getWidth() : 0;
    }
}
