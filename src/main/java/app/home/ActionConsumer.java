/*
 * Runs one of four unrelated actions when accept is called, chosen by mode: payload holds the
 * object each action works on and data is the value passed in. Mode 0 starts the lottery request
 * for a HomeFragment and sends its outcome to HomeCallback. Mode 1 hands a version-check URL to
 * InitManager and re-runs a step. Mode 2 launches a stored Intent from an Activity. Any other mode
 * shows an alert dialog, at most one per activity.
 */
package app.home;

import app.account.ActionHandler;
import app.account.VpnRepository;
import app.bus.EventBus;
import app.core.AppContext;
import widget.ResultAction;
import app.dialog.AlertDialogBuilder;
import com.uber.autodispose.SingleSubscribeProxy;
import app.popup.DismissCallback2;
import app.lottery.ResultLoader;
import app.network.ApiRequest;
import app.helper.AutoDisposeHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;



import app.sync.LotteryDescNotifier;
import app.util2.ToastManager;

import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.StartBean;
import com.calvenia.vpn.manager.init.InitManager;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import android.app.Activity;
import android.content.Intent;

import java.util.WeakHashMap;

public final class ActionConsumer implements Consumer {

    /**
     * Cast in accept to HomeFragment, InitManager, Intent or EventBus according to mode; a
     * mismatch throws ClassCastException.
     */
    public final Object payload;
    public final int mode;

    public ActionConsumer(Object obj, int i) {
        this.mode = i;
        this.payload = obj;
    }

    @Override
    public final void accept(final Object data) {
        Object payload = this.payload;
        switch (mode) {
            case 0 -> {
                // The Boolean argument is cast but not used; only the fragment drives the request.
                Boolean args = (Boolean) data;
                HomeFragment homeFragment = (HomeFragment) payload;

                // Calling getClass() here only makes a null reference throw NullPointerException
                // early; the result is discarded.
                homeFragment.getClass();
                VpnRepository.getInstance().getClass();
                ResultLoader resultLoader = ResultLoader.getInstance();
                resultLoader.getClass();
                Single req = new ApiRequest("/api/hall/activity/lottery/start").createService(StartBean.class).observeOn(AndroidSchedulers.mainThread());
                LotteryDescNotifier notifier = new LotteryDescNotifier(resultLoader);
                Single chainedSingle = req.map(notifier).observeOn(AndroidSchedulers.mainThread());
                ActionHandler actionHandler = new ActionHandler(26);

                // ActionHandler(26) runs on subscribe and ResultAction(0) runs on finish;
                // HomeCallback wraps its credentials request with the same pair.
                Single onErrorSingle = chainedSingle.doOnSubscribe(actionHandler);
                ResultAction fallbackFunction = new ResultAction(0);

                // Disposal is tied to the fragment's ON_DESTROY event, so a request still running
                // when the fragment is destroyed is dropped.
                SingleSubscribeProxy subscriber = (SingleSubscribeProxy) onErrorSingle.doFinally(fallbackFunction).observeOn(AndroidSchedulers.mainThread()).as(AutoDisposeHelper.autoDisposable(
                        AndroidLifecycleScopeProvider.from(homeFragment.getLifecycle(), Lifecycle.Event.ON_DESTROY)
                ));

                // Success goes to HomeCallback mode 3, which shows the result dialog. Failure goes
                // to mode 4, which lands in HomeCallback's default Throwable branch.
                subscriber.subscribe(new HomeCallback(homeFragment, 3), new HomeCallback(homeFragment, 4));
            }
            case 1 -> {
                String str = (String) data;
                InitManager initManager = (InitManager) payload;

                initManager.params.put("check_version_url", str);
                // Re-runs the step just before stepIndex, now with the URL in params. For example,
                // a stepIndex of 4 runs step 3 again.
                initManager.runStep(initManager.stepIndex - 1);
            }
            case 2 -> {
                ((Activity) data).startActivity((Intent) payload);
            }
            default -> {
                // Show at most one dialog per activity
                Activity activity = (Activity) data;
                EventBus eventBus = (EventBus) payload;

                // WeakHashMap keys do not keep an activity alive, so its entry can disappear once
                // the activity is garbage collected.
                WeakHashMap dialogs = (WeakHashMap) eventBus.dialogs;

                if ((AlertDialogBuilder) dialogs.get(activity) == null) {
                    AlertDialogBuilder dialog = new AlertDialogBuilder(activity);
                    dialog.setTitleText(AppContext.getContext().getString(2131820825));
                    dialog.setMessageText(AppContext.getContext().getString(2131820824));

                    dialog.hideCancelButton();
                    dialog.setCancelable(false);
                    dialog.setOnDismissListener(new DismissCallback2(eventBus, activity));

                    dialog.listener = new ToastManager(14);
                    dialog.show();

                    // The dialog is recorded only after show(), so a second call for the same
                    // activity finds the entry and does nothing.
                    dialogs.put(activity, dialog);
                }
            }
        }
    }
}
