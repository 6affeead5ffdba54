package app.billing.dialog;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.R;

import app.helper.AutoDisposeHelper;

/**
 * A one-dp divider under every row but the last, of the pay-method (kind 1) and option (kind 2)
 * lists.
 */
public final class DividerDecoration extends RecyclerView.ItemDecoration {
    public final int kind;
    private final Paint paint = new Paint();

    public DividerDecoration(int kind) {
        this.kind = kind;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, 0, 0, position < state.getItemCount() - 1 ? AutoDisposeHelper.dp(1) : 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.color_divider));
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < state.getItemCount() - 1) {
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + AutoDisposeHelper.dp(1), paint);
            }
        }
    }
}
