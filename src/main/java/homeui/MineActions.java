/*
 * Dispatches one Rx callback of the mine screen by the kind fixed at construction. Depending on
 * the kind, accept updates the fragment's exchange-card row, opens the main screen, shows the
 * code-entry dialog, or routes to the account screen. Kind 3 calls requireActivity, which throws
 * if the fragment is not attached when the value arrives.
 */
package homeui;

import android.content.Intent;
import android.view.View;

import app.billing.dialog.CodeEntryDialog;
import app.core.AppContext;
import app.datacenter.store.AppConfig;
import app.support.ExternalLinkOpener;

import com.calvenia.datacenter.http.modules.base.trans.shop.card.beans.ExchangeInfoBean;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.calvenia.vpn.ui.AccountActivity;
import com.calvenia.vpn.ui.main.MineFragment;

import io.reactivex.functions.Consumer;

/**
 * The mine screen's results and entries, by kind: 0 the exchange-card info (the entry shows while
 * exchange is open), 1 a finished login (back to the main screen, which refreshes the account),
 * 2 the profile, 4 the account info and 6 the account settings (the account screen, or login for a
 * guest or no user), 3 the exchange-card dialog, 5 login.
 */
public final class MineActions implements Consumer {
    public final MineFragment fragment;
    public final int kind;

    public MineActions(MineFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                // The value must be an ExchangeInfoBean. GONE, unlike INVISIBLE, also frees the
                // row's space while exchange is closed.
                fragment.exchangeCardItem.setVisibility(((ExchangeInfoBean) value).isOpen() ? View.VISIBLE : View.GONE);
                return;
            case 1:
                // Only a Boolean TRUE counts, so null or any other value passes false.
                ExternalLinkOpener.getInstance().openMainActivity(Boolean.TRUE.equals(value));
                return;
            case 3:
                new CodeEntryDialog(fragment.requireActivity(), 1).show();
                return;
            case 5:
                fragment.loadServers();
                return;
            default:
                // Kinds 2, 4, 6 and any other unlisted kind land here and read the stored self
                // info at the moment of the click.
                InfoBean user = AppConfig.getSelfInfoStore().userInfo;
                // A missing user and a guest are treated alike: loadServers runs instead of
                // opening the account screen.
                if (user == null || user.isIs_guest()) {
                    fragment.loadServers();
                } else {
                    ExternalLinkOpener.getInstance().startActivity(AppContext.getTopActivity(), new Intent(AppContext.getContext(), AccountActivity.class), null);
                }
        }
    }
}
