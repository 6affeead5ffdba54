/*
 * Binds SelectableItem rows: the icon and name come from the item's ServerGroup, and the selected
 * flag sets a second view's selected state and padding. A group whose code is "none" gets a fixed
 * drawable with 7dp padding. Otherwise a resource icon takes precedence over a URL icon, and with
 * neither the icon stays empty.
 */
package app.billing.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import app.adapter.BaseAdapter;
import app.helper.AutoDisposeHelper;
import app.image.ImageLoader;
import app.util2.CommonUtils;

public final class OptionItemAdapter extends BaseAdapter {

    @Override
    public final void convert(BaseViewHolder h, Object obj) {
        SelectableItem item = (SelectableItem) obj;
        // Rows are recycled, so the old drawable and any pending ImageLoader request for this view
        // are cleared first; otherwise a late load could show a previous row's icon.
        h.setImageDrawable(2131296666, null);
        ImageLoader.getInstance().clear(getContext(), (ImageView) h.getView(2131296666));

        // The code must be non-null, since equals is called on it.
        if (item.option.code.equals("none")) {
            h.setImageResource(2131296666, 2131231248);
            h.getView(2131296666).setPadding(
                    AutoDisposeHelper.dp(7),
                    AutoDisposeHelper.dp(7),
                    AutoDisposeHelper.dp(7),
                    AutoDisposeHelper.dp(7)
            );
        } else {
            h.getView(2131296666).setPadding(0, 0, 0, 0);
            if (item.option.iconRes != null) {
                h.setImageResource(2131296666, item.option.iconRes);
            } else if (!TextUtils.isEmpty(item.option.iconUrl)) {
                ImageLoader.getInstance().load(getContext(), item.option.iconUrl, (ImageView) h.getView(2131296666), 0);
            }
        }
        h.setText(2131297081, item.option.name);

        // Selected items drop the 4dp inset that unselected ones get.
        h.getView(2131296686).setSelected(item.selected);
        if (item.selected) {
            h.getView(2131296686).setPadding(0, 0, 0, 0);
        } else {
            h.getView(2131296686).setPadding(
                    AutoDisposeHelper.dp(4),
                    AutoDisposeHelper.dp(4),
                    AutoDisposeHelper.dp(4),
                    AutoDisposeHelper.dp(4)
            );
        }
    }

    public OptionItemAdapter(@LayoutRes int layoutResId, @Nullable List<SelectableItem> data) {
        super(layoutResId, data);
    }

    /**
     * The icon's corners are rounded once for each holder, not on every bind.
     */
    @Override
    public final void onItemViewHolderCreated(@NonNull BaseViewHolder helper, int holderType) {
        View view = helper.getView(2131296666);
        CommonUtils.setCornerRadius(view, 6);
    }
}
