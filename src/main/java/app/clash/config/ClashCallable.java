/*
 * Builds the deferred Rx pipelines that the clash managers, the startup session and the download
 * loader hand out, with kind choosing the payload type and the pipeline. When call runs, it either
 * returns a ready Single or, for kind 0, whatever createUpdateConfigFlow returns. Kind 0 first
 * refreshes the manager's route, mode, servers, rule, auto-select values and API servers from the
 * shared stores. Those fields are then passed straight into the flow. Any kind other than 0, 1, 2
 * and 4 falls to the default branch.
 */
package app.clash.config;

import app.account.CommonRepository;
import app.account.VpnRepository;
import app.datacenter.store.ServerConfigStore;
import app.error.ApiException;
import app.datacenter.store.AppSettings;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.handlers.AppHandler;
import app.oaid.ResultLoader;
import app.support.AppLogger;
import app.util4.ApiResponse;
import app.oaid.OaidSdkStep;
import app.config.ConfigStore;
import app.startup.FlagStep;
import app.startup.SessionState;


import app.sync.ServersManager;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.datacenter.proxy.beans.AppInfo;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ClashCallable implements Callable {

    public final int kind;
    public final Object payload;

    public ClashCallable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object call() throws ApiException {
        switch (kind) {
            case 0: {
                ClashConfigManager self = (ClashConfigManager) payload;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashConfigManager", "ApplyConfig real run");
                VpnRepository.getInstance();
                // Each field is written onto the manager before the flow is built, so the manager
                // keeps the values last sent even after call returns.
                self.route = VpnRepository.currentRoute();
                VpnRepository.getInstance();
                self.enhancedMode = AppSettings.getAppInfoStore().appInfo.getEnhancedMode();
                VpnRepository.getInstance();
                ServersManager.getInstance();
                self.servers = (ServersBean) ServerConfigStore.getServersStore().value;
                self.rule = ClashConfigSubscriber.getInstance().rule;
                ConfigBean config = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
                // With no API config in the store, autoSelectPercent and autoSelectDeviation keep
                // whatever the manager already held.
                if (config != null) {
                    self.autoSelectPercent = config.getAuto_select_percent();
                    self.autoSelectDeviation = config.getAuto_select_deviation();
                }
                CommonRepository.getInstance();
                self.apiServers = ((ServerConfigBean) ServerConfigStore.getServerConfigStore().value).getData().getApiServers2();
                // The port comes from ConfigStore at call time, while controllerAddress and secret
                // are read from the manager as they stand.
                return self.createUpdateConfigFlow(self.route, ConfigStore.getInstance().getPort(), self.controllerAddress, self.secret, self.enhancedMode, self.servers, self.rule, self.autoSelectPercent, self.autoSelectDeviation, self.apiServers);
            }
            case 1: {
                AppInfo.ServerBean configBean = (AppInfo.ServerBean) payload;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashServerManager", "ActiveServer real run: " + configBean);
                // ServerCallback kind 2 does the work on the io scheduler; its result is delivered
                // on the main thread and then mapped by ServerCallback kind 3.
                Single source = Single.create(new ServerCallback(configBean, 2))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                return source.map(new ServerCallback(configBean, 3));
            }
            case 2: {
                ClashStateManager self = (ClashStateManager) payload;
                // Stopping when nothing runs is a no-op that succeeds with TRUE. This makes
                // createStateSignal safe to call repeatedly from events.
                if (!self.running) return Single.just(Boolean.TRUE);
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.vpn.manager.clash.ClashStateManager", "stopClash");
                // TunServiceCallback kind 5 is both subscribed to and observed on the main thread.
                // Its result is then mapped by TunServiceCallback kind 3.
                Single source = Single.create(new TunServiceCallback(self, 5))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread());
                return source.map(new TunServiceCallback(self, 3));
            }
            case 4: {
                SessionState self = (SessionState) payload;
                // When the app's version code equals the value MMKV.l("common").b() returns, the
                // pending tasks are skipped and ApiResponse.DEFAULT is emitted at once.
                if (AppContext.getVersionCode() == MMKV.l("common").b()) {
                    return Single.just(ApiResponse.DEFAULT);
                }
                // Copies pendingTasks so the chain is built from a fixed list. Each FlagStep joins
                // through flatMap, so a task starts only after the previous one succeeds, and the
                // first error ends the chain. With no tasks the chain is just TRUE.
                ArrayList tasks = new ArrayList<>(self.pendingTasks);
                Single chain = Single.just(Boolean.TRUE);
                for (Single task : (ArrayList<Single>) tasks) {
                    chain = chain.flatMap(new FlagStep(self, task, 1));
                }
                Single observed = chain.observeOn(AndroidSchedulers.mainThread());
                return observed.map(new AppHandler(6));
            }
            default: {
                ResultLoader download = (ResultLoader) payload;
                // Every kind not matched above, including 3, casts the payload to ResultLoader.
                // Its OaidSdkStep work is subscribed on the main thread.
                return Single.create(new OaidSdkStep(download, 0)).subscribeOn(AndroidSchedulers.mainThread());
            }
        }
    }
}
