/*
 * Adds spacing around list rows for several screens, with kind choosing both the owner's type and
 * the spacing rule. Each rule first checks that the owner's adapter holds data, so an empty list
 * and its empty view get no offsets. Rules then set side, top and bottom offsets through
 * AutoDisposeHelper.dp, often adding extra space on the first or last row. The last row is found
 * by comparing the adapter position with the layout manager's item count. Kind 3, from the
 * one-argument constructor, adds no offsets and skips drawing.
 */
package app.order.ui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ui.AccessControlPackageActivity;
import com.calvenia.vpn.ui.BalanceDetailActivity;
import com.calvenia.vpn.ui.InviteDetailActivity;
import com.calvenia.vpn.ui.MessageActivity;
import com.calvenia.vpn.ui.RebateDetailActivity;
import com.calvenia.vpn.ui.TrafficActivity;
import com.calvenia.vpn.ui.WithdrawOrderActivity;

import app.billing.dialog.InviteListDialog;
import app.helper.AutoDisposeHelper;
import app.shop.ShopFragment;

public final class SpacingDecoration extends RecyclerView.ItemDecoration {
    public final Object owner;
    /**
     * Fixed at construction. Values 0 to 11 other than 3 have rules, while 3 and any other value
     * leave every offset at zero.
     */
    public final int kind;

    public SpacingDecoration(Object calendar) {
        super();
        // Kind 3 makes this a decoration that adds nothing; the argument is only stored as owner.
        kind = 3;
        this.owner = calendar;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int kind = this.kind;
        // The base implementation zeroes outRect, so any side a case leaves alone stays at 0.
        super.getItemOffsets(outRect, view, parent, state);
        switch (kind) {
            case 0:
                // Example: with 3 logs, each row gets dp(15) on both sides and dp(10) on top, and
                // row 2, the last, also gets dp(10) below.
                if (!((ExchangeLogsFragment) this.owner).adapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    outRect.top = AutoDisposeHelper.dp(10.0f);
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    // Without a layout manager the side and top margins still apply, but no row
                    // gets the extra bottom margin.
                    if (layoutManager != null && parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                        outRect.bottom = AutoDisposeHelper.dp(10.0f);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Uses the same layout as case 0, for the orders list.
                if (!((OrdersFragment) this.owner).adapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    outRect.top = AutoDisposeHelper.dp(10.0f);
                    RecyclerView.LayoutManager layoutManager2 = parent.getLayoutManager();
                    if (layoutManager2 != null && parent.getChildAdapterPosition(view) == layoutManager2.getItemCount() - 1) {
                        outRect.bottom = AutoDisposeHelper.dp(10.0f);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // Each shop row gets dp(12) below. The last row instead gets dp(4) above and
                // dp(16) below; for example, with 5 items row 4 gets those values.
                if (!((ShopFragment) this.owner).adapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    outRect.bottom = AutoDisposeHelper.dp(12.0f);
                    RecyclerView.LayoutManager layoutManager3 = parent.getLayoutManager();
                    if (layoutManager3 != null && parent.getChildAdapterPosition(view) == layoutManager3.getItemCount() - 1) {
                        outRect.top = AutoDisposeHelper.dp(4.0f);
                        outRect.bottom = AutoDisposeHelper.dp(16.0f);
                        return;
                    }
                    return;
                }
                return;
            // Kind 3 and any unknown kind add nothing.
            case 3:
            default:
                return;
            case 4:
                // Only the last row is offset, with dp(16) below and no side or top spacing.
                if (!((AccessControlPackageActivity) this.owner).adapter.data.isEmpty()) {
                    RecyclerView.LayoutManager layoutManager4 = parent.getLayoutManager();
                    if (layoutManager4 != null && parent.getChildAdapterPosition(view) == layoutManager4.getItemCount() - 1) {
                        outRect.bottom = AutoDisposeHelper.dp(16.0f);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // Every row gets dp(15) on each side. The first row gets dp(12) on top and the
                // last gets dp(10) below, so a single row gets both.
                if (!((BalanceDetailActivity) this.owner).logAdapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    RecyclerView.LayoutManager layoutManager5 = parent.getLayoutManager();
                    // Without a layout manager, only the side margins apply.
                    if (layoutManager5 != null) {
                        int childAdapterPosition = parent.getChildAdapterPosition(view);
                        // Uses two separate checks rather than if-else, because one row can be
                        // both first and last.
                        if (childAdapterPosition == 0) {
                            outRect.top = AutoDisposeHelper.dp(12.0f);
                        }
                        if (childAdapterPosition == layoutManager5.getItemCount() - 1) {
                            outRect.bottom = AutoDisposeHelper.dp(10.0f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 6:
                if (!((InviteDetailActivity) this.owner).inviteAdapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    RecyclerView.LayoutManager layoutManager6 = parent.getLayoutManager();
                    if (layoutManager6 != null) {
                        int childAdapterPosition2 = parent.getChildAdapterPosition(view);
                        // Top is set explicitly on every row: dp(10) on the first row and 0
                        // elsewhere.
                        outRect.top = childAdapterPosition2 == 0 ? AutoDisposeHelper.dp(10.0f) : 0;
                        if (childAdapterPosition2 == layoutManager6.getItemCount() - 1) {
                            outRect.bottom = AutoDisposeHelper.dp(10.0f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 7:
                if (!((MessageActivity) this.owner).messageAdapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    RecyclerView.LayoutManager layoutManager8 = parent.getLayoutManager();
                    if (layoutManager8 != null) {
                        int childAdapterPosition3 = parent.getChildAdapterPosition(view);
                        // The first row gets dp(13) on top and the others dp(10); the last row
                        // also gets dp(13) below.
                        outRect.top = childAdapterPosition3 == 0 ? AutoDisposeHelper.dp(13.0f) : AutoDisposeHelper.dp(10.0f);
                        if (childAdapterPosition3 == layoutManager8.getItemCount() - 1) {
                            outRect.bottom = AutoDisposeHelper.dp(13.0f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 8:
                if (!((RebateDetailActivity) this.owner).rebateAdapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    RecyclerView.LayoutManager layoutManager9 = parent.getLayoutManager();
                    if (layoutManager9 != null) {
                        int childAdapterPosition4 = parent.getChildAdapterPosition(view);
                        // The first row's dp(22) on top leaves a wider gap than the dp(10) between
                        // later rows.
                        outRect.top = childAdapterPosition4 == 0 ? AutoDisposeHelper.dp(22.0f) : AutoDisposeHelper.dp(10.0f);
                        if (childAdapterPosition4 == layoutManager9.getItemCount() - 1) {
                            outRect.bottom = AutoDisposeHelper.dp(10.0f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 9:
                if (!((TrafficActivity) this.owner).adapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    RecyclerView.LayoutManager layoutManager10 = parent.getLayoutManager();
                    if (layoutManager10 != null) {
                        int childAdapterPosition5 = parent.getChildAdapterPosition(view);
                        // Puts dp(12) above the first row and dp(12) below the last.
                        if (childAdapterPosition5 == 0) {
                            outRect.top = AutoDisposeHelper.dp(12.0f);
                        }
                        if (childAdapterPosition5 == layoutManager10.getItemCount() - 1) {
                            outRect.bottom = AutoDisposeHelper.dp(12.0f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 10:
                if (!((WithdrawOrderActivity) this.owner).adapter.data.isEmpty()) {
                    outRect.left = AutoDisposeHelper.dp(15.0f);
                    outRect.right = AutoDisposeHelper.dp(15.0f);
                    RecyclerView.LayoutManager layoutManager11 = parent.getLayoutManager();
                    if (layoutManager11 != null) {
                        int childAdapterPosition6 = parent.getChildAdapterPosition(view);
                        // Puts only dp(2) above the first row, then dp(10) below the last.
                        if (childAdapterPosition6 == 0) {
                            outRect.top = AutoDisposeHelper.dp(2.0f);
                        }
                        if (childAdapterPosition6 == layoutManager11.getItemCount() - 1) {
                            outRect.bottom = AutoDisposeHelper.dp(10.0f);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 11:
                // Every row gets dp(10) on top and no side margins; the last row also gets dp(10)
                // below.
                if (!((InviteListDialog) this.owner).adapter.data.isEmpty()) {
                    outRect.top = AutoDisposeHelper.dp(10.0f);
                    RecyclerView.LayoutManager layoutManager7 = parent.getLayoutManager();
                    if (layoutManager7 != null && parent.getChildAdapterPosition(view) == layoutManager7.getItemCount() - 1) {
                        outRect.bottom = AutoDisposeHelper.dp(10.0f);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * kind must match owner's type, because getItemOffsets casts owner by kind; for example,
     * ExchangeLogsFragment passes itself with 0.
     */
    public SpacingDecoration(Object owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        // Kind 3 skips the base drawing; every other kind keeps it.
        switch (this.kind) {
            case 3:
                return;
            default:
                super.onDraw(canvas, recyclerView, state);
                return;
        }
    }
}
