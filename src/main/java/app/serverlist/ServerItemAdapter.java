/*
 * One list adapter class binds five kinds of rows. The viewType fixed at construction decides
 * which item class convert casts each element to and which views it fills. Types 0 to 3 map to
 * ProxyList, AppEntry, ConsentOption and NameValue, and any other value maps to RefreshThrottle.
 * Selection state and padding are written on both the selected and the unselected path, so a
 * recycled row keeps no highlight or padding from its previous item.
 */
package app.serverlist;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.vpn.R;

import java.util.List;

import app.adapter.BaseAdapter;
import app.ui.bind.AppEntry;
import app.billing.dialog.ConsentOption;
import app.billing.dialog.RefreshThrottle;
import app.model.NameValue;
import app.helper.AutoDisposeHelper;

public final class ServerItemAdapter extends BaseAdapter {
    /**
     * Must match the item class in the adapter's list; a mismatch makes convert fail with
     * ClassCastException.
     */
    public final int viewType;

    public ServerItemAdapter(int layoutResId, int viewType, List list) {
        super(layoutResId, list);
        this.viewType = viewType;
    }

    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        switch (this.viewType) {
            case 0:
                ProxyList proxyList = (ProxyList) obj;
                holder.setText(R.id.title_text, proxyList.name);
                // Both the container and the title are marked selected, so each can switch its own
                // selected-state styling.
                holder.getView(R.id.container_view).setSelected(proxyList.selected);
                holder.getView(R.id.title_text).setSelected(proxyList.selected);
                return;
            case 1:
                AppEntry appEntry = (AppEntry) obj;
                holder.setImageDrawable(R.id.icon_image, appEntry.icon);
                holder.setText(R.id.title_text, appEntry.label);
                holder.setText(R.id.subtitle_text, appEntry.packageName);
                holder.getView(R.id.radio_view).setSelected(appEntry.selected);
                return;
            case 2:
                ConsentOption optionItem = (ConsentOption) obj;
                holder.setText(R.id.code_text, optionItem.label);
                holder.getView(R.id.radio_view).setSelected(optionItem.selected);
                View view = holder.getView(R.id.radio_view);
                // A selected option drops its padding, and an unselected one gets dp(4.0f) on
                // every side. Both paths set the padding because the row view may be reused.
                if (optionItem.selected) {
                    view.setPadding(0, 0, 0, 0);
                    return;
                } else {
                    view.setPadding(AutoDisposeHelper.dp(4.0f), AutoDisposeHelper.dp(4.0f), AutoDisposeHelper.dp(4.0f), AutoDisposeHelper.dp(4.0f));
                    return;
                }
            case 3:
                NameValue nameValue = (NameValue) obj;
                holder.setText(R.id.title_text, nameValue.name);
                holder.setText(R.id.message_text, nameValue.description);
                return;
            default:
                RefreshThrottle refreshThrottle = (RefreshThrottle) obj;
                holder.setText(R.id.code_text, refreshThrottle.code);
                holder.setText(R.id.duration_text, refreshThrottle.duration);
                holder.getView(R.id.radio_view).setSelected(refreshThrottle.selected);
                View view2 = holder.getView(R.id.radio_view);
                // Same padding rule as type 2, driven by refreshThrottle.selected.
                if (refreshThrottle.selected) {
                    view2.setPadding(0, 0, 0, 0);
                    return;
                } else {
                    view2.setPadding(AutoDisposeHelper.dp(4.0f), AutoDisposeHelper.dp(4.0f), AutoDisposeHelper.dp(4.0f), AutoDisposeHelper.dp(4.0f));
                    return;
                }
        }
    }
}
