/*
 * convert binds each row from a PlanGoodsKey, taking the plan's fields from its goods and the note
 * text from its code. Both prices are the currency string followed by the amount, formatted by
 * formatDouble to two places. Rows that a recycled view reuses are fully reset on each bind: every
 * view is either given new text or hidden.
 */
package app.shop;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;
import com.calvenia.vpn.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import android.graphics.Paint;

import app.adapter.BaseAdapter;
import app.lifecycle.UrlPatterns;
import app.model.PlanGoodsKey;

/**
 * The plans of one shop tab: name, price, the struck-through original price when there is one, the
 * plan's label, the buy-VIP activity's note for it, and the buy button (a child click).
 */
public final class ShopAdapter extends BaseAdapter {
    public final ShopFragment fragment;

    public ShopAdapter(ShopFragment fragment) {
        // With null data the list starts empty until setList is called.
        super(R.layout.item_shop_plan, null);
        this.fragment = fragment;
        // Taps on bt_buy go to the adapter's child-click listener, not the row-click listener.
        addChildClickViewIds(R.id.bt_buy);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Object item) {
        PlansBean.PlanGoodsBean plan = ((PlanGoodsKey) item).goods;
        String desc = ((PlanGoodsKey) item).code;
        String currency = getContext().getString(R.string.common_currency);
        holder.setText(R.id.plan_name, plan.getName());
        holder.setText(R.id.tv_price, currency + UrlPatterns.formatDouble(plan.getPrice(), 2));
        TextView original = holder.getView(R.id.original_price);
        // The strike-through flag is ORed into the existing flags on every bind, so repeated binds
        // of a recycled row leave the flags unchanged.
        original.setPaintFlags(original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Hidden when there is no original price. The old text is not cleared, but it stays
        // hidden, so a recycled row never shows the previous plan's price.
        holder.setGone(R.id.original_price, plan.getOriginal_price() == null);
        if (plan.getOriginal_price() != null) {
            original.setText(currency + UrlPatterns.formatDouble(plan.getOriginal_price(), 2));
        }
        holder.setText(R.id.tv_vip_label, plan.getLabel());
        // The label and the note are each hidden when null or empty; their text is set first
        // either way.
        holder.setGone(R.id.tv_vip_label, TextUtils.isEmpty(plan.getLabel()));
        holder.setText(R.id.tv_desc, desc);
        holder.setGone(R.id.tv_desc, TextUtils.isEmpty(desc));
    }

    /** Empties the list. */
    public void clear() {
        setList(null);
    }

    public boolean hasFooter() {
        return hasFooterLayout();
    }

    /** True while the empty view stands in for the rows, when there is no footer position. */
    public boolean isHeaderEmpty() {
        return hasEmptyView();
    }
}
