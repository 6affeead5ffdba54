/*
 * Binds payment methods to rows that show an icon and the method's display name. A non-empty icon
 * URL is loaded through ImageLoader. Otherwise the pay type string picks a bundled drawable, and
 * any type not listed gets a fallback drawable.
 */
package app.billing.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayTypesV2Bean;

import java.util.List;

import app.adapter.BaseAdapter;
import app.image.ImageLoader;
import app.ui.view.RoundOutlineProvider;

public final class PayMethodAdapter extends BaseAdapter {

    @Override
    public final void convert(BaseViewHolder h, Object obj) {
        PayTypesV2Bean.PayMethodBean item = (PayTypesV2Bean.PayMethodBean) obj;
        String iconUrl = item.getPay_type_icon();
        // Cancels any load left over from the row's previous binding and blanks the icon before a
        // new one is chosen.
        ImageLoader.getInstance().clear(getContext(), (ImageView) h.getView(2131296666));
        h.setImageDrawable(2131296666, null);
        if (TextUtils.isEmpty(iconUrl)) {
            int icon;
            // getPay_type must not be null here, because a switch on a null String throws
            // NullPointerException.
            switch (item.getPay_type()) {
                case "alipay":
                    icon = 2131231212;
                    break;
                case "wechat":
                    icon = 2131231218;
                    break;
                case "qq":
                    icon = 2131231214;
                    break;
                case "union_pay":
                    icon = 2131231215;
                    break;
                // These three type strings fall through to the same drawable.
                case "erc20":
                case "pyusd":
                case "usdt":
                    icon = 2131231217;
                    break;
                default:
                    icon = 2131231216;
                    break;
            }
            h.setImageResource(2131296666, icon);
        } else {
            ImageLoader.getInstance().load(getContext(), iconUrl, (ImageView) h.getView(2131296666), 0);
        }
        h.setText(2131297081, item.getPay_type_name());
    }

    public PayMethodAdapter(@LayoutRes int layoutResId, @Nullable List<PayTypesV2Bean.PayMethodBean> data) {
        super(layoutResId, data);
    }

    /**
     * Clipping to the RoundOutlineProvider outline is set once for each holder, so every icon
     * bound later is drawn inside it.
     */
    @Override
    public final void onItemViewHolderCreated(@NonNull BaseViewHolder helper, int holderType) {
        View view = helper.getView(2131296666);
        view.setClipToOutline(true);
        view.setOutlineProvider(new RoundOutlineProvider());
    }
}
