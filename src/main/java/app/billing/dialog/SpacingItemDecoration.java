/*
 * Sets per-item spacing for a RecyclerView, chosen by the type given at construction. Type 1 adds
 * 10dp above the first item and 10dp below the last. Every other type, including 0 used by the
 * consent list, gives 15dp left and right insets, no top inset, and a bottom gap of 14dp on the
 * last item and 12dp on the rest.
 */
package app.billing.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.helper.AutoDisposeHelper;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    public final int type;

    public SpacingItemDecoration(int type) {
        this.type = type;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object layoutManager;
        switch(type) {
            case 0:
                // RecyclerView's base implementation zeroes the rect first, so any side not set
                // below stays 0.
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = AutoDisposeHelper.dpToPx(15.0F);
                outRect.right = AutoDisposeHelper.dpToPx(15.0F);
                outRect.top = 0;
                layoutManager = parent.getLayoutManager();
                if (layoutManager != null) {
                    // For example, with 3 items, positions 0 and 1 get 12dp below and position 2
                    // gets 14dp. A view with no adapter position (-1) gets 12dp unless the count
                    // is 0.
                    int index = parent.getChildAdapterPosition(view);
                    float offset;
                    if (index == ((RecyclerView.LayoutManager)layoutManager).getItemCount() - 1) {
                        offset = 14.0F;
                    } else {
                        offset = 12.0F;
                    }

                    outRect.bottom = AutoDisposeHelper.dpToPx(offset);
                }
                break;
            // default comes before case 1, but Java matches case labels first, so type 1 still
            // reaches its own branch. default repeats case 0 exactly.
            default:
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = AutoDisposeHelper.dpToPx(15.0F);
                outRect.right = AutoDisposeHelper.dpToPx(15.0F);
                outRect.top = 0;
                layoutManager = parent.getLayoutManager();
                if (layoutManager != null) {
                    int index = parent.getChildAdapterPosition(view);
                    float offset;
                    if (index == ((RecyclerView.LayoutManager)layoutManager).getItemCount() - 1) {
                        offset = 14.0F;
                    } else {
                        offset = 12.0F;
                    }

                    outRect.bottom = AutoDisposeHelper.dpToPx(offset);
                }
                break;
            case 1:
                super.getItemOffsets(outRect, view, parent, state);
                layoutManager = parent.getLayoutManager();
                if (layoutManager != null) {
                    int position = parent.getChildAdapterPosition(view);
                    // A single-item list gets only the 10dp top, because the first-item check wins
                    // over the last-item one.
                    if (position == 0) {
                        outRect.top = AutoDisposeHelper.dpToPx(10.0F);
                    } else if (position == ((RecyclerView.LayoutManager)layoutManager).getItemCount() - 1) {
                        outRect.bottom = AutoDisposeHelper.dpToPx(10.0F);
                    }
                }
        }
    }
}
