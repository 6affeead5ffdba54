/*
 * Bundles unrelated deferred actions behind one Callable: the constructor stores an action code,
 * an owner and a data argument, and call() switches on the code to cast both to the types that
 * action needs and build its result. Most actions return an RxJava Single rather than a finished
 * value, so their work starts only when the caller subscribes. Action 10 instead parses a Lottie
 * composition at once. Actions 2 to 7 share one pattern on a ClashConfigManager: log the request,
 * emit ApiResponse.INSTANCE when the new value equals the current one, and otherwise rebuild the
 * config through createUpdateConfigFlow with just that one argument replaced.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.airbnb.lottie.LottieAnimationView;
import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByGoogleBean;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.calvenia.vpn.R;

import androidx.activity.result.ActivityResultLauncher;
import com.airbnb.lottie.LottieCompositionFactory;
import app.clash.config.ClashStateManager;
import app.clash.config.RuleBean;
import app.clash.config.TunServiceCallback;
import app.config.ConfigStore;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.oaid.ResultLoader;
import app.error.ApiException;
import app.network.ApiRequest;
import app.util4.ApiResponse;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.support.AppLogger;
import app.startup.FlagStep;
import app.startup.SessionState;
import app.task.DispatchTask;
import app.tasks.TaskAdapter;
import app.web.handlers.MultiTaskHandler;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;

/**
 * Owner and data are typed Object and cast per action, so a wrong pairing of code and arguments
 * fails with ClassCastException only when call() runs, not when the task is built.
 */
public final class ClashActionTask implements Callable {
    public final int action;
    public final Object owner;
    public final Object data;

public ClashActionTask(int action, Object owner, Object data) {
        this.action = action;
        this.owner = owner;
        this.data = data;
    }

@Override
    public final Object call() {
        // Actions 2 to 7 emit this shared instance when the requested value is unchanged, instead
        // of rebuilding the config.
        ApiResponse useRealData = ApiResponse.INSTANCE;
        Object data = this.data;
        Object owner = this.owner;
        switch (this.action) {
            // Login with an ID token: the token is posted as the payload parameter, and the reply
            // passes through LoginResultMapper mode 9, ActionHandler 16 and LoginResultMapper mode
            // 10, with a switch to the main thread between the stages.
            case 0: {
                AccountApi repository = (AccountApi)owner;
                String idToken = (String)data;
                HashMap params = new HashMap<>();
                params.put("payload", idToken);
                ApiRequest request = new ApiRequest("/api/user/passport/loginByGoogle");
                request.params = params;
                Single response = request.createService(LoginByGoogleBean.class)
                        .observeOn(AndroidSchedulers.mainThread());
                Single loggedIn = response.flatMap(new LoginResultMapper(repository, 9))
                        .observeOn(AndroidSchedulers.mainThread());
                return (loggedIn.map(new ActionHandler(16))).flatMap(new LoginResultMapper(repository, 10));
            }

            case 1: {
                // The notice goes into DispatchTask mode 8, and subscribeOn makes the
                // Single.create callback run on the main thread.
                DispatchTask task = new DispatchTask(8, owner, (NoticesBean.NoticeBean)data);
                return Single.create(new TaskAdapter(task, 26)).subscribeOn(AndroidSchedulers.mainThread());
            }

            case 2: {
                ClashConfigManager manager = (ClashConfigManager)owner;
                // Throws NullPointerException here when the owner is null, before anything is
                // logged; the same check opens each of the setters below.
                manager.getClass();
                AppLogger logService = (AppLogger)ServiceLocator.getInstance(AppLogger.class);
                List newApiServers = (List)data;
                ((AppLogger)logService).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetApiServers real run: " + newApiServers);
                // Objects.equals treats two null lists as equal and compares lists element by
                // element, so an equal list emits ApiResponse.INSTANCE and createUpdateConfigFlow
                // is never called. A changed list rebuilds the config with the port read from
                // ConfigStore and every other field taken from the manager, then maps the result
                // through DispatchTask mode 10 with the new list.
                return Objects.equals(manager.apiServers, newApiServers) ? Single.just(useRealData) : manager.createUpdateConfigFlow(manager.route, ConfigStore.getInstance().getPort(), manager.controllerAddress, manager.secret, manager.enhancedMode, manager.servers, manager.rule, manager.autoSelectPercent, manager.autoSelectDeviation, newApiServers).observeOn(AndroidSchedulers.mainThread()).map(new DispatchTask(10, manager, newApiServers));
            }

            case 3: {
                ClashConfigManager manager = (ClashConfigManager)owner;
                manager.getClass();
                AppLogger logService = (AppLogger)ServiceLocator.getInstance(AppLogger.class);
                Float newAutoSelectPercent = (Float)data;
                ((AppLogger)logService).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetAutoSelectPercent real run: " + String.valueOf(newAutoSelectPercent));
                // Float.equals compares by value, so 0.5f against a stored 0.5f skips the rebuild,
                // NaN equals NaN, and 0.0f against -0.0f counts as a change.
                return Objects.equals(manager.autoSelectPercent, newAutoSelectPercent) ? Single.just(useRealData) : manager.createUpdateConfigFlow(manager.route, ConfigStore.getInstance().getPort(), manager.controllerAddress, manager.secret, manager.enhancedMode, manager.servers, manager.rule, newAutoSelectPercent, manager.autoSelectDeviation, manager.apiServers).observeOn(AndroidSchedulers.mainThread()).map(new DispatchTask(12, manager, newAutoSelectPercent));
            }

            case 4: {
                ClashConfigManager manager = (ClashConfigManager)owner;
                manager.getClass();
                AppLogger logService = (AppLogger)ServiceLocator.getInstance(AppLogger.class);
                String newEnhancedMode = (String)data;
                ((AppLogger)logService).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetEnhancedMode real run: " + newEnhancedMode);
                // Requires manager.enhancedMode to be non-null, since equals is called on it
                // directly; a null new mode compares unequal and triggers a rebuild.
                return manager.enhancedMode.equals(newEnhancedMode) ? Single.just(useRealData) : manager.createUpdateConfigFlow(manager.route, ConfigStore.getInstance().getPort(), manager.controllerAddress, manager.secret, newEnhancedMode, manager.servers, manager.rule, manager.autoSelectPercent, manager.autoSelectDeviation, manager.apiServers).observeOn(AndroidSchedulers.mainThread()).map(new DispatchTask(11, manager, newEnhancedMode));
            }

            case 5: {
                ClashConfigManager manager = (ClashConfigManager)owner;
                manager.getClass();
                AppLogger logService = (AppLogger)ServiceLocator.getInstance(AppLogger.class);
                Integer newAutoSelectDeviation = (Integer)data;
                ((AppLogger)logService).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetAutoSelectDeviation real run: " + String.valueOf(newAutoSelectDeviation));
                // Integer equality here is by value, so a new 200 against a stored 200 skips the
                // rebuild even when the two are separate boxed objects.
                return Objects.equals(manager.autoSelectDeviation, newAutoSelectDeviation) ? Single.just(useRealData) : manager.createUpdateConfigFlow(manager.route, ConfigStore.getInstance().getPort(), manager.controllerAddress, manager.secret, manager.enhancedMode, manager.servers, manager.rule, manager.autoSelectPercent, newAutoSelectDeviation, manager.apiServers).observeOn(AndroidSchedulers.mainThread()).map(new DispatchTask(13, manager, newAutoSelectDeviation));
            }

            case 6: {
                ClashConfigManager manager = (ClashConfigManager)owner;
                manager.getClass();
                AppLogger logService = (AppLogger)ServiceLocator.getInstance(AppLogger.class);
                RuleBean newRule = (RuleBean)data;
                ((AppLogger)logService).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetRule real run: " + String.valueOf(newRule));
                // Objects.equals, as the current rule is null until the first rule file is in.
                return Objects.equals(manager.rule, newRule) ? Single.just(useRealData) : manager.createUpdateConfigFlow(manager.route, ConfigStore.getInstance().getPort(), manager.controllerAddress, manager.secret, manager.enhancedMode, manager.servers, newRule, manager.autoSelectPercent, manager.autoSelectDeviation, manager.apiServers).observeOn(AndroidSchedulers.mainThread()).map(new DispatchTask(14, manager, newRule));
            }

            case 7: {
                ClashConfigManager manager = (ClashConfigManager)owner;
                manager.getClass();
                AppLogger logService = (AppLogger)ServiceLocator.getInstance(AppLogger.class);
                // Only the hash code of the server list, or "null", goes into the log line below,
                // not its contents.
                ServersBean newServers = (ServersBean)data;
                ((AppLogger)logService).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "SetServers real run: " + (newServers == null ? "null" : Integer.valueOf(newServers.hashCode())));
                // A changed server list rebuilds the config and maps the result through
                // DispatchTask mode 9.
                return Objects.equals(manager.servers, newServers) ? Single.just(useRealData) : manager.createUpdateConfigFlow(manager.route, ConfigStore.getInstance().getPort(), manager.controllerAddress, manager.secret, manager.enhancedMode, newServers, manager.rule, manager.autoSelectPercent, manager.autoSelectDeviation, manager.apiServers).observeOn(AndroidSchedulers.mainThread()).map(new DispatchTask(9, manager, newServers));
            }

            case 8: {
                ClashStateManager stateManager = (ClashStateManager)owner;
                // An already running manager resolves to true at once, without logging or asking
                // for VPN permission.
                if (stateManager.running) {
                    return Single.just(true);
                }
                ((AppLogger)((AppLogger)ServiceLocator.getInstance(AppLogger.class))).logInfo("com.calvenia.vpn.manager.clash.ClashStateManager", "startClash");
                // VpnService.prepare returns null when the app already holds VPN consent, and
                // otherwise an Intent that shows the consent dialog.
                Intent prepareIntent = VpnService.prepare(AppContext.get());
                Single observable;
                if (prepareIntent != null) {
                    // The VPN permission has to be requested through the launcher registered for this owner.
                    androidx.lifecycle.LifecycleOwner host = (androidx.lifecycle.LifecycleOwner)data;
                    // The launcher is looked up in stateManager.cache by lifecycle owner. A null
                    // host, or an owner with no registered launcher, makes the start fail with an
                    // ApiException carrying code 0 and the start-error string.
                    ActivityResultLauncher launcher = host == null ? null : (ActivityResultLauncher)stateManager.cache.get(host);
                    // With a launcher, MultiTaskHandler mode 7 handles the consent intent and its
                    // result flows into TunServiceCallback mode 1.
                    observable = launcher == null
                            ? Single.error(new ApiException(AppContext.get().getString(R.string.l_error_notify_clash_start), 0, null))
                            : (Single.create(new MultiTaskHandler(stateManager, launcher, prepareIntent, 7)).subscribeOn(AndroidSchedulers.mainThread())).flatMap(new TunServiceCallback(stateManager, 1));
                } else {
                    // With consent already held, the start goes straight to TunServiceCallback
                    // mode 2 on the main thread.
                    observable = Single.create(new TunServiceCallback(stateManager, 2)).subscribeOn(AndroidSchedulers.mainThread());
                }
                // Both paths end in TunServiceCallback mode 4 on the main thread; an error from
                // either path skips this map and reaches the subscriber unchanged.
                return observable.observeOn(AndroidSchedulers.mainThread()).map(new TunServiceCallback(stateManager, 4));
            }

            case 10:
                // Parses on the calling thread and returns a LottieResult rather than a Single;
                // data is passed as the cache key.
                return LottieCompositionFactory.fromJsonInputStreamSync((InputStream)owner, (String)data);

            case 11: {
                Single upstream = (Single)data;
                // The given upstream Single is handed to FlagStep mode 0 with the session state,
                // and subscription starts on the main thread.
                return Single.create(new FlagStep((SessionState)owner, upstream, 0)).subscribeOn(AndroidSchedulers.mainThread());
            }

            // Every action code not listed above, 9 included, lands here and must come with a
            // ResultLoader owner and a Context.
            default: {
                ResultLoader loader = (ResultLoader)owner;
                return Single.create(new DispatchTask(26, loader, (Context)data)).subscribeOn(AndroidSchedulers.mainThread());
            }
        }
    }

    // Reads a Lottie composition from the stream without a cache key.
    public ClashActionTask(ByteArrayInputStream stream) {
        this.action = 10;
        this.owner = stream;
        this.data = null;
    }
}
