/*
 * Supplies the geometry and gesture tests for dragging a side sheet. Every method answers for one
 * of two mirror-image layouts selected by edge: edge 0 works against the left edge and any other
 * value against the right. Positions are derived from the behavior's fields l, m, n and o. The
 * fraction, midpoint and outer-position methods build on getShownPosition and getHiddenPosition,
 * so both layouts stay consistent.
 */
package app.sidesheet;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

import app.rx2.StringUtils;

// 同一个抽象类的左右两个方向的实现, 由 edge 判定
public final class SideSheetDragCallback extends StringUtils {

	@Override
	public final float getFraction(int i) {
		// Maps a position to 0 at the hidden position and 1 at the shown position. For example,
		// edge 0 with hidden -300 and shown 0 puts -150 at 0.5, and the other edge with m 1000 and
		// shown 700 puts 850 at 0.5.
		float fraction;
		if (edge == 0) {
			int l = getHiddenPosition();
			fraction = (i - l) / (float)(getShownPosition() - l);
		} else {
			int m = behavior.m;
			fraction = (m - i) / (float)(m - getShownPosition());
		}
		return fraction;
	}
	@Override
	public final int getShownPosition() {
		int right = 0;
		SideSheetBehavior behavior;
		if (edge == 0) {
			// Shown positions are clamped at 0; for the other edge, m 1000, l 300 and o 0 give
			// 700.
			right = Math.max(0, this.behavior.n + this.behavior.o);
		} else {
			behavior = this.behavior;
			right = Math.max(0, behavior.m - behavior.l - behavior.o);
		}
		return right;
	}
	@Override
	public final int getHiddenPosition() {
		int left = 0;
		SideSheetBehavior behavior;
		if (edge == 0) {
			behavior = this.behavior;
			// For edge 0 the hidden position is negative, at -l - o; for the other edge it is m
			// itself.
			left = -behavior.l - behavior.o;
		} else {
			left = this.behavior.m;
		}
		return left;
	}
	@Override
	public final int getEdgeFlag() {
		int flag = 0;
		if (edge == 0) {
			// Only edge 0 returns a nonzero flag.
			flag = 1;
		}
		return flag;
	}
	@Override
	public final int getOuterEdge(View view) {
		int sign = 0;
		SideSheetBehavior behavior;
		if (edge == 0) {
			behavior = this.behavior;
			int right = view.getRight();
			int m = behavior.o;
			sign = (right + m);
		} else {
			behavior = this.behavior;
			int left = view.getLeft();
			int m = behavior.o;
			sign = (left - m);
		}
		return sign;
	}
	@Override
	public final int getParentEdge(CoordinatorLayout layout) {
		int dir;
		if (edge == 0) {
			dir = layout.getLeft();
		} else {
			dir = layout.getRight();
		}
		return dir; // 父布局的左or右
	}
	@Override
	public final boolean isPastMidpoint(View view) {
		boolean leftHalf = false;
		SideSheetBehavior behavior;
		if (edge == 0) {
			int right = view.getRight();
			// Integer division halves the distance. Edge 0 with shown 0 and hidden -300 compares
			// the right edge against 150. The other edge with shown 700 and m 1000 requires left
			// to be above 850.
			int x = (getShownPosition() - getHiddenPosition());
			leftHalf = (right < (x / 2));
		} else {
			int left = view.getLeft();
			behavior = this.behavior;
			int m = behavior.m;
			int x = (getShownPosition() + m);
			leftHalf = left > (x / 2);
		}
		return leftHalf;
	}
	@Override
	public final boolean isHorizontalFling(float f, float f1) {
		boolean movingInSheetDirection;
		// Both edge branches apply the same test, so edge has no effect on the result here.
		boolean xIsDominant = (Math.abs(f) > Math.abs(f1));
		if (edge == 0) {
			if (xIsDominant) {
				SideSheetBehavior behavior = this.behavior;
				float absX = Math.abs(f);
				behavior.getClass();
				movingInSheetDirection = absX > 500;
			} else {
				movingInSheetDirection = false;
			}
		} else {
			if (xIsDominant) {
				SideSheetBehavior behavior = this.behavior;
				float absX = Math.abs(f);
				behavior.getClass();
				movingInSheetDirection = absX > 500;
			} else {
				movingInSheetDirection = false;
			}
		}
		return movingInSheetDirection; // |f| > |f1| 且 |f| > 500
	}
	@Override
	public final boolean isOutwardVelocity(float f) {
		boolean outward;
		if (edge == 0) {
			// Edge 0 treats positive velocity as outward, and the other edge treats negative
			// velocity as outward.
			outward = f > 0.0f;
		} else {
			outward = f < 0.0f;
		}
		return outward;
	}
	@Override
	public final boolean isPastThreshold(View view, float f) {
		boolean eventAxisOffsetGreaterThanHalf;
		if (edge == 0) {
			float f1 = view.getLeft();
			// Projects the view's position by adding velocity times behavior.k, then compares the
			// magnitude with 0.5.
			eventAxisOffsetGreaterThanHalf = Math.abs((f * behavior.k) + f1) > (float) 0.5f;
		} else {
			float f1 = view.getRight();
			eventAxisOffsetGreaterThanHalf = Math.abs((f * behavior.k) + f1) > (float) 0.5f;
		}
		return eventAxisOffsetGreaterThanHalf;
	}
	@Override
	public final int getEdgeOffset() {
		int distanceFromEdge;
		if (edge == 0) {
			distanceFromEdge = behavior.o;
		} else {
			distanceFromEdge = behavior.m;
		}
		return distanceFromEdge;
	}
	@Override
	public final int getOuterPosition() {
		int oppositeEdgePos;
		if (edge == 0) {
			oppositeEdgePos = -behavior.l;
		} else {
			oppositeEdgePos = getShownPosition();
		}
		return oppositeEdgePos;
	}
	@Override
	public final int getMargin(ViewGroup.MarginLayoutParams params) {
		int lateralMargin;
		if (edge == 0) {
			lateralMargin = params.leftMargin;
		} else {
			lateralMargin = params.rightMargin;
		}
		return lateralMargin; // left or right margin
	}
	@Override
	public final void updateMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int i, int i2) {
		if (edge == 0) {
			// Both edges change the margin only while i is at most m. Edge 0 takes i2 as given,
			// while the right margin is the gap m - i; for example, m 1000 and i 700 give 300.
			if (i <= behavior.m) {
				marginLayoutParams.leftMargin = i2;
			}
		} else {
			if (i <= behavior.m) {
				marginLayoutParams.rightMargin = behavior.m - i;
			}
		}
	}
	public final int edge;
	public final SideSheetBehavior behavior;
	public SideSheetDragCallback(SideSheetBehavior behavior, int edge) {
		super();
		this.edge = edge;
		this.behavior = behavior;
	}
}
