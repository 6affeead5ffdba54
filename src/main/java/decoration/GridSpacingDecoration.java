/*
 * Sets per-cell offsets for a grid list so that the column gaps and row gaps equal the given
 * spacings and the outer edges get none.
 */
package decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Even gaps between the cells of a grid list (the server list's group grid): horizontalSpacing
 * between columns and verticalSpacing between rows, none on the outer edges.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int horizontalSpacing;
    public final int verticalSpacing;

    public GridSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // A view being removed has no adapter position, and other layout managers have no span
        // count, so both cases leave the offsets at zero.
        if (position == RecyclerView.NO_POSITION || !(manager instanceof GridLayoutManager)) {
            return;
        }
        int spanCount = ((GridLayoutManager) manager).getSpanCount();
        // The column comes from the position alone, which holds while every item spans one column.
        int column = position % spanCount;
        // Each cell gives up the same share of the gaps, so the columns stay equally wide.
        outRect.left = column * horizontalSpacing / spanCount;
        // With 3 columns and 30 px, column 0 gets 0 left and 20 right, column 1 gets 10 and 10,
        // and column 2 gets 20 and 0, so each cell loses 20 px and every gap is 30.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Only rows after the first get a top offset, which forms the gap to the row above.
        outRect.top = position >= spanCount ? verticalSpacing : 0;
    }
}
