/*
 * Shared setup for the card tests. The constructor signs in, starts MainActivity and waits until
 * the mine page's exchange-card entry is visible, which also stores the fragment. openDialog taps
 * that entry and returns the dialog once it is showing. exchangeLogCount asks the server through
 * ApiRequest how many cards have been exchanged.
 */
package app.billing.dialog;


import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvenia.datacenter.http.modules.base.trans.shop.card.beans.ExchangeLogsBean;
import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.main.MainActivity;
import com.calvenia.vpn.ui.main.MineFragment;
import com.calvenia.vpn.ui.order.OrderRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.network.ApiRequest;

/** The main screen's mine page, signed in, and the card dialog its exchange-card entry opens: steps the card tests share. */
public final class MineScreenRun {
    /**
     * This is set inside the wait in the constructor, so it is non-null once the constructor
     * returns.
     */
    public MineFragment mine;

    public MineScreenRun(String email) {
        OrderRun.startSignedIn(email);
        MainActivity main = ProgramRun.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
        // The search repeats on each poll, because the fragment may be added after MainActivity
        // starts.
        OrderRun.awaitTimed("the exchange-card entry", () -> (mine = find(main.getSupportFragmentManager())) != null
                && mine.exchangeCardItem.getVisibility() == android.view.View.VISIBLE);
    }

    /**
     * A depth-first search over fragments and their child managers returns the first MineFragment
     * found, or null.
     */
    static MineFragment find(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            MineFragment found = f instanceof MineFragment ? (MineFragment) f : find(f.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public CodeEntryDialog openDialog() {
        // The looper advances two seconds first, so a second dialog opened soon after the first is
        // not dropped as a repeated tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // taps closer together are dropped
        mine.exchangeCardItem.performClick();
        OrderRun.awaitTimed("the card dialog", () -> ShadowDialog.getLatestDialog() instanceof CodeEntryDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (CodeEntryDialog) ShadowDialog.getLatestDialog();
    }

    public static int exchangeLogCount() {
        // blockingGet waits for the response on the calling thread and returns every logged
        // exchange.
        ExchangeLogsBean logs = (ExchangeLogsBean) new ApiRequest("/api/trans/shop/card/exchangeLogs").createService(ExchangeLogsBean.class).blockingGet();
        return logs.getLogs().size();
    }
}
