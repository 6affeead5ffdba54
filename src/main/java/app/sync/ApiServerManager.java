/*
 * Chooses the API server that the network ConfigManager uses and searches for another when
 * requests to it fail. start applies the cached server config and registers this object for
 * events. A config change cancels any search and applies the new list. At most one search runs at
 * a time, tracked in subscription. setApiServerUrl stores the URL as the last successful one and
 * points ConfigManager at it, so the next applyServerConfig prefers that URL.
 */
package app.sync;

import app.account.CommonRepository;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.home.TaskCallback;
import app.holder.NamedHolder;
import app.holder.TypedValueHolder;
import app.login.DispatchingCallback;
import app.network.ApiRequest;
import app.network.ConfigManager;
import app.order.ui.FieldClearer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableHelper;

import app.datacenter.store.AppSettings;
import app.datacenter.store.ServerConfigStore;

import android.text.TextUtils;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;

import util.ExceptionFactory;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"rawtypes","unchecked"})
public final class ApiServerManager {
    public static ApiServerManager instance;
    public boolean started;
    // Observer of the running server search, or null when none runs.
    public ConsumerSingleObserver subscription;

    public static ApiServerManager getInstance() {
        if (instance == null) {
            instance = new ApiServerManager();
        }
        return instance;
    }

    // Once: takes the API server from the cached server config, then follows config changes and
    // the requests' I/O errors on the common repository's event bus.
    public final void start() {
        // started keeps the config from being applied and the event bus registration from
        // happening more than once.
        if (!started) {
            started = true;
            applyServerConfig((ServerConfigBean) ServerConfigStore.getServerConfigStore().value);
            CommonRepository.getInstance().getEventBus().register(this);
        }
    }

    public static void setApiServerUrl(String url) {
        AppSettings settings = AppSettings.getAppInfoStore();
        String lastSuccess = settings.appInfo.getLastSuccessApiServerUrl();
        // Settings are saved only when the URL differs from the stored one.
        if (!Objects.equals(lastSuccess, url)) {
            settings.appInfo.setLastSuccessApiServerUrl(url);
            settings.saveAppInfo();
        }
        ConfigManager manager = ConfigManager.getInstance();
        String currentBaseUrl = manager.clientIp;
        // On a new URL, primary and secondary are cleared with it; an unchanged URL leaves them as
        // they are.
        if (!Objects.equals(currentBaseUrl, url)) {
            manager.clientIp = url;
            manager.primary = null;
            manager.secondary = null;
        }
    }

    public static void applyServerConfig(ServerConfigBean config) {
        // Expects a non-empty apiServers2 list, since get(0) is the fallback.
        List<String> apiServers2 = config.getData().getApiServers2();
        String last = AppSettings.getAppInfoStore().appInfo.getLastSuccessApiServerUrl();
        String chosen;
        // The saved URL is kept only if it is still listed, e.g. last = B with servers [A, B]
        // keeps B, while last = C picks A.
        if (TextUtils.isEmpty(last) || !apiServers2.contains(last)) {
            chosen = apiServers2.get(0);
        } else {
            chosen = last;
        }
        ApiServerManager.setApiServerUrl(chosen);
    }

    // An I/O error on the current API server starts a search for a reachable one.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestIOError(NamedHolder holder) {
        ApiRequest request = (ApiRequest) holder.request;
        // Ping requests set forceRefresh, so their failures, like those of streaming and debug
        // requests, never start a search.
        if (request.forceRefresh || request.useStreamingClient || request.useDebugClient) {
            return;
        }
        ConfigManager configManager = ConfigManager.getInstance();
        String baseUrl = configManager.clientIp;
        String label = holder.label;
        // Both URLs are needed for the comparison; a missing or unparseable one ends the handler.
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(baseUrl)) {
            return;
        }
        URL labelUrl;
        URL baseServerUrl;
        try {
            labelUrl = new URL(label);
            baseServerUrl = new URL(baseUrl);
        } catch (MalformedURLException e) {
            return;
        }
        // Only failures on the current server's host and port count; getPort returns -1 when no
        // port is written, so an explicit default port does not match an implicit one.
        if (labelUrl.getHost().equals(baseServerUrl.getHost())
                && labelUrl.getPort() == baseServerUrl.getPort()) {
            ConsumerSingleObserver sub = this.subscription;
            // A search already running is left alone.
            if (sub == null) {
                if (sub != null) {
                    DisposableHelper.dispose(sub);
                    this.subscription = null;
                }
                CommonRepository.getInstance();
                ServerConfigBean config = (ServerConfigBean) ServerConfigStore.getServerConfigStore().value;
                List<String> servers = config.getData().getApiServers2();
                // Kind 0 pings each server's /ping path; a list with one server succeeds at once
                // with that server.
                ServerTask serverTask = new ServerTask(0, servers);
                Single pipeline = Single.create(serverTask)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
                // doFinally runs the clearer however the search ends.
                FieldClearer clearer = new FieldClearer(this, 5);
                DispatchingCallback dispatchingCallback = new DispatchingCallback(this, 9);
                TaskCallback task = new TaskCallback(20);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(dispatchingCallback, task);
                try {
                    pipeline.doFinally(clearer).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable t) {
                    throw ExceptionFactory.wrap(t, "subscribeActual failed", t);
                }
                // Kept so a config change can dispose the search.
                this.subscription = observer;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerConfigChanged(TypedValueHolder holder) {
        // A search over the old server list is dropped before the new config is applied.
        ConsumerSingleObserver sub = this.subscription;
        if (sub != null) {
            DisposableHelper.dispose(sub);
            this.subscription = null;
        }
        applyServerConfig((ServerConfigBean) holder.value);
    }
}
