/*
 * One class stands in for many small callbacks. The constructor's target is the object a kind acts
 * on: an activity, a dialog, a logger, a cache or the data to write. kind picks the branch in
 * accept, onItemSelected or subscribe. Each branch casts target and the incoming value to the
 * types its kind expects, so a mismatched pair fails with a ClassCastException. subscribe has two
 * jobs: kind 5 writes the env file, and the other kinds read a cached device id.
 */
package app.dispatch;

import android.app.Activity;
import android.app.Dialog;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.net.NetworkInterface;
import java.util.UUID;

import app.account.UserInfoFileWriter;
import app.oaid.OaidCache;
import app.startup.ErrorHandler;
import app.support.AppLogger;
import app.util4.ApiResponse;
import paths.StatisticsPaths;
import app.core.AppContext;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import android.view.View;
import app.adapter.BaseAdapter;
import app.click.ItemClickListener;
import util.ExceptionFactory;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.BaseAdapter;
import com.calvenia.datacenter.http.modules.base.user.message.beans.ListBean;
import app.lifecycle.UrlPatterns;
import com.calvenia.datacenter.http.modules.base.user.account.beans.BalanceBean;
import com.calvenia.vpn.R;

/**
 * The app's merged callback, its behaviour chosen by kind. Callers under other names
 * (ActivityOnNextConsumer, CallbackAction, ErrorConsumer, HandlerCallback, ServerListWatcher)
 * point here.
 * <ul>
 * <li>9: error consumer of every API subscription: the error goes to {@link ErrorHandler}.</li>
 * <li>11: ChangePasswordActivity, password updated: the screen closes.</li>
 * <li>13: MoreActivity, signed out: the screen closes.</li>
 * <li>14: SetPasswordActivity, password set and user info updated: the screen closes.</li>
 * <li>12: MessageActivity, messages loaded: the list shows them.</li>
 * <li>10, 15: AccountActivity's wallet row and WalletActivity, balance loaded: the balance view shows it.</li>
 * <li>16, 17, 18: device-id sources of AppStartup, StartupGate, AppHandler and SourceFactory:
 * the Android id (16), a GUID (17) and the Wi-Fi MAC (18), each read once into its OaidCache.</li>
 * <li>21, 22: CodeEntryDialog, invite code bound (21) or card redeemed (22): the dialog closes.</li>
 * <li>26: InviteActivity, invite info and the invite activity's plans (a pair) loaded: the invite card shows them.</li>
 * <li>5: VPNProvider's environment-info report at start (subscribe): the info goes to the statistics
 * env file, through its tmp file, as UserInfoFileWriter writes the user info.</li>
 * <li>6: MoreActivity, the log files zipped: the logger logs the archive's path (no app code starts an
 * upload of it).</li>
 * </ul>
 * Kind callers also pass, not written yet: 20 (item clicks of the consent dialog, which nothing
 * opens yet).
 */
public final class ActionDispatcher implements Consumer<Object>, SingleOnSubscribe<Object>, ItemClickListener {
    /**
     * Its type depends on kind and is never checked, only cast.
     */
    public final Object target;
    public final int kind;

    public ActionDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        // Kinds without a case fall out of the switch and do nothing.
        switch (kind) {
            // value is the archive path, joined to the log message by string concatenation.
            case 6:
                ((AppLogger) target).logInfo("com.calvenia.vpn.ui.MoreActivity", "log files zipped: " + value);
                return;
            case 9:
                // value must be a Throwable for this cast.
                ErrorHandler.handleError((Throwable) value);
                return;
            // Three screens share one action: target is the activity, and value is ignored.
            case 11:
            case 13:
            case 14:
                ((Activity) target).finish();
                return;
            // The adapter is fetched from the activity's RecyclerView each time, and its list is
            // replaced with the loaded messages.
            case 12:
                // MessageActivity, messages loaded: its list shows them.
                ((BaseAdapter) ((RecyclerView) ((Activity) target).findViewById(R.id.recyclerview_message_list)).getAdapter())
                        .setList(((ListBean) value).getMessages());
                return;
            // Kind 10 has no body and falls through, so both kinds run the same tv_balance lookup
            // in target.
            case 10:
                // AccountActivity, balance loaded: shown with two decimals in its wallet row.
            case 15:
                // WalletActivity, balance loaded: shown with two decimals in its balance view.
                ((TextView) ((Activity) target).findViewById(R.id.tv_balance)).setText(
                        UrlPatterns.formatDouble(((BalanceBean) value).getBalance(), 2));
                return;
            // target is the dialog, and value is ignored.
            case 21:
            case 22:
                ((Dialog) target).dismiss();
                return;
            case 26:
                // value is the zipped result as an androidx Pair: first is the InfoBean, second
                // the FlagItems.
                androidx.core.util.Pair<?, ?> loaded = (androidx.core.util.Pair<?, ?>) value;
                // The holder is built only for the work its constructor does; no reference to it
                // is kept.
                new ui.invite.InviteCardHolder((com.calvenia.vpn.ui.invite.InviteActivity) target,
                        (com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean) loaded.first, (app.model.FlagItems) loaded.second);
                return;
        }
    }

    /** A row click of the dialogs' lists (kinds 20, 23-25), throttled like a view click. */
    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position) {
        // Passes this, so the dispatcher can call back onItemSelected with the position.
        ExceptionFactory.dispatchItemClick(this, adapter, view, position);
    }

    /** The row click once past the throttle: 23, PayMethodDialog, a payment method was chosen; 24, a proxy mode was picked; 25, a server group was picked. */
    @Override
    public void onItemSelected(int position) {
        // Each case dismisses first and then reports the row, so the listener runs with the dialog
        // already closed; a null listener just leaves it closed.
        switch (kind) {
            case 23: {
                app.billing.dialog.PayMethodDialog dialog = (app.billing.dialog.PayMethodDialog) target;
                dialog.dismiss();
                if (dialog.onPayMethodSelected != null) {
                    dialog.onPayMethodSelected.onPayMethodSelected(
                            (com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayTypesV2Bean.PayMethodBean) dialog.payMethodAdapter.getItem(position));
                }
                return;
            }
            case 24: {
                // OptionPickerDialog, the proxy mode: the picked row's key ("rule" or "global") goes to the listener.
                app.billing.dialog.OptionPickerDialog dialog = (app.billing.dialog.OptionPickerDialog) target;
                dialog.dismiss();
                if (dialog.optionHelper != null) {
                    dialog.optionHelper.accept(((app.billing.dialog.RefreshThrottle) dialog.optionAdapter.getItem(position)).key);
                }
                return;
            }
            case 25: {
                // PaymentOptionsDialog, the server list's group picker: the chosen group goes to the list.
                app.billing.dialog.PaymentOptionsDialog dialog = (app.billing.dialog.PaymentOptionsDialog) target;
                dialog.dismiss();
                if (dialog.dataHelper != null) {
                    dialog.dataHelper.onChanged(((app.billing.dialog.SelectableItem) dialog.itemAdapter.getItem(position)).option);
                }
                return;
            }
        }
    }

    @Override
    public void subscribe(SingleEmitter<Object> emitter) {
        // For kind 5, target is the env info object itself, not a cache.
        if (kind == 5) {
            writeEnvInfo(emitter);
            return;
        }
        OaidCache cache = (OaidCache) target;
        // finished is set before the read, so a read that throws or finds nothing is not retried.
        // Later subscriptions reuse value, even a null one.
        if (!cache.finished) {
            cache.finished = true;
            try {
                // For kind 17, this caching is what keeps the random GUID the same across
                // subscriptions to one cache.
                cache.value = readId();
            } catch (Exception e) {
                cache.value = null;
            }
        }
        // A null or empty id fails the Single with an app string resource as its message; a found
        // id is emitted as it is.
        if (TextUtils.isEmpty((String) cache.value)) {
            emitter.onError(new Throwable(AppContext.getApplication().getString(2131820923)));
        } else {
            emitter.onSuccess(cache.value);
        }
    }

    /** Kind 5: the env info goes to its tmp file first, so a failed write never leaves a partial env file. */
    private void writeEnvInfo(SingleEmitter<Object> emitter) {
        File tmp = new File(StatisticsPaths.envJsonTmpPath);
        // Gson serialises target as it is at subscribe time.
        if (!UserInfoFileWriter.writeText(tmp, new Gson().toJson(target))) {
            emitter.onError(new Throwable("Write statistics envInfo to tmp file failed"));
            return;
        }
        // Each step fails the Single with its own message, and success emits ApiResponse.EMPTY.
        if (!tmp.renameTo(new File(StatisticsPaths.envJsonPath))) {
            emitter.onError(new Throwable("Rename statistics envInfo tmp file failed"));
            return;
        }
        emitter.onSuccess(ApiResponse.EMPTY);
    }

    private String readId() throws Exception {
        switch (kind) {
            case 16:
                return Settings.Secure.getString(AppContext.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
            case 17:
                return UUID.randomUUID().toString();
            // Every kind other than 16 and 17 lands here and reads the hardware address of the
            // interface named wlan0.
            default:
                NetworkInterface wlan = NetworkInterface.getByName("wlan0");
                byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
                // If there is no such interface or no readable address, the result is null, which
                // subscribe reports as an error.
                if (mac == null) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits, with a colon before every byte
                    // but the first; bytes 0x02, 0x1A, 0xFF give "02:1A:FF". %02X prints a
                    // negative byte as its unsigned value.
                    sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02X", b));
                }
                return sb.toString();
        }
    }
}
