/*
 * Keeps a routing core's configuration in step with app settings. The constructor picks a
 * controller port and a random secret, starts the first apply and registers on two event buses.
 * Each @Subscribe handler then sends one change through the lock field, observes the result on the
 * Android main thread and subscribes with an unbound AutoDispose scope. applyConfig and
 * onServersChanged also set applyState to 0 and bump applyCounter, tagging their callbacks with
 * that number, and listeners hear every state change. writeMergedConfig is a static helper that
 * adds direct rules for API hosts at the front of a YAML rule list.
 */
package com.calvenia.vpn.manager.clash;

import app.config.ConfigStore;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import app.holder.ConfigHolder;
import app.holder.CodeHolder;
import app.holder.ServersHolder;
import app.holder.StringHolder;
import app.holder.TypedValueHolder;


import io.reactivex.Scheduler;



import io.reactivex.schedulers.Schedulers;

import app.account.ClashActionTask;
import app.account.CommonRepository;
import app.account.VpnRepository;

import app.clash.config.ApplyConfigCallback;
import app.clash.config.ApplyServersCallback;
import app.clash.config.BooleanAction;
import app.clash.config.ClashBridge;
import app.clash.config.ClashCallable;
import app.clash.config.ClashErrorConsumer;
import app.clash.config.ConfigGenerator;
import app.clash.config.ConfigLoadedHandler;
import app.clash.config.RouteCallable;
import app.clash.config.RuleBean;
import app.clash.config.SetAutoSelectDeviationCallback;
import app.clash.config.SetAutoSelectPercentCallback;
import app.clash.config.SetRouteCallback;
import app.clash.config.SetServersLogger;
import app.clash.config.UpdateConfigLogger;


import app.dispatch.ActionDispatcher;

import app.di.ServiceLocator;

import app.support.AppLogger;

import app.network.ConfigTask;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.functions.Functions;

import com.uber.autodispose.ScopeProvider;




import app.serverlist.GroupObserver;

import app.service.RemoteServiceManager;

import app.startup.ErrorHandler;


import app.sync.ServerTask;

import util.ExceptionFactory;

import android.annotation.SuppressLint;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.vpn.util.IpPatterns;
import com.calvenia.vpn.util.PortUtil;


import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.snakeyaml.engine.v2.api.Dump;
import org.snakeyaml.engine.v2.api.DumpSettings;
import org.snakeyaml.engine.v2.api.Load;
import org.snakeyaml.engine.v2.api.LoadSettings;
import org.snakeyaml.engine.v2.common.FlowStyle;

/**
 * Used as a process-wide singleton through getInstance; the event-bus handlers below all run on
 * the main thread, as their ThreadMode.MAIN annotations require.
 */
public final class ClashConfigManager {
    public static ClashConfigManager instance;
    /**
     * Single-thread scheduler on which createUpdateConfigFlow runs its ConfigGenerator, so config
     * generation never runs on the main thread.
     */
    public final Scheduler subject = Schedulers.single();
    /**
     * Config updates run one after another: each reads the settings the one before it stored, so
     * two changes close together (servers, then a rule file) both reach the written config.
     */
    public final com.tencent.bugly.proguard.F_2 lock = new com.tencent.bugly.proguard.F_2();
    public final String controllerAddress;
    /**
     * A 32-character random token created in the constructor; it is masked as "***" when
     * createUpdateConfigFlow logs its arguments.
     */
    public final String secret;
    public Integer autoSelectDeviation;
    public Float autoSelectPercent;
    public List apiServers;
    public RuleBean rule;
    public ServersBean servers;
    /**
     * Starts at 1; applyConfig and onServersChanged move it to 0 through setApplyState, which
     * notifies listeners only when the value really changes.
     */
    public int applyState = 1;
    /**
     * Bumped once per apply run, so the first applyConfig call tags its callbacks with 1, the next
     * run with 2, and so on.
     */
    public int applyCounter;
    public String enhancedMode;
    public int route;
    /**
     * Raw list read as GroupObserver entries by setApplyState.
     */
    public final LinkedList listeners = new LinkedList();
    public boolean initialized = false;


    /**
     * The order matters here: the port and secret must exist before applyConfig starts, and the
     * handlers are registered last, so events can only arrive once both fields are set.
     */
    public ClashConfigManager() {
        ConfigStore store = ConfigStore.getInstance();
        // A stored port is reused as is; only when none is stored is a new one chosen and
        // persisted, so later launches keep the same controller address.
        Integer controllerPort = (Integer) store.controllerPort;
        if (controllerPort == null) {
            // The mixed port, if set, is passed as already taken, so the controller never asks for
            // the port the mixed listener uses.
            ArrayList<Integer> usedPorts = new ArrayList<>();
            Integer mixedPort = (Integer) store.mixedPort;
            if (mixedPort != null) {
                usedPorts.add(mixedPort);
            }
            controllerPort = PortUtil.findFreePort(usedPorts);
            // fall back to the default controller port when no free one was found
            if (controllerPort == null) {
                controllerPort = 9090;
            }
            store.setControllerPort(controllerPort);
        }
        this.controllerAddress = "127.0.0.1:" + controllerPort.intValue();
        // SecureRandom picks each of the 32 characters from a 62-symbol alphabet of upper-case
        // letters, lower-case letters and digits, giving 62^32 possible secrets.
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".charAt(random.nextInt(62)));
        }
        this.secret = sb.toString();
        // Starts the first asynchronous apply; it returns at once, with only applyState and
        // applyCounter updated so far.
        applyConfig();
        RemoteServiceManager.INSTANCE.getListeners().add(new BooleanAction(this, 0));
        ClashBridge.getInstance().errorListener = new ClashErrorConsumer(this);
        // Registering on both buses is what routes ConfigHolder, StringHolder, CodeHolder,
        // TypedValueHolder and ServersHolder events to the handlers below.
        VpnRepository.getInstance().getEventBus().register(this);
        CommonRepository.getInstance().getEventBus().register(this);
    }

    /**
     * The first call builds the instance, and with it runs the constructor's port setup, first
     * apply and bus registration; later calls return the same object.
     */
    public static ClashConfigManager getInstance() {
        if (instance == null) {
            instance = new ClashConfigManager();
        }
        return instance;
    }

    /**
     * A DeadObjectException, whether thrown directly or as the direct cause, is only logged with
     * its cause; every other throwable goes to ErrorHandler.handleError.
     */
    public static void reportError(Throwable th) {
        if ((th instanceof DeadObjectException) || (th.getCause() instanceof DeadObjectException)) {
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause(ClashConfigManager.class.getName(), th.toString(), th);
        } else {
            ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
            ErrorHandler.handleError(th);
        }
    }

    /**
     * Reads an existing YAML config from inputStream and adds one DIRECT rule per API server URL
     * at the front of its "rules" list. It then writes the whole map back to outputStream as
     * block-style UTF-8 YAML.
     */
    public static void writeMergedConfig(OutputStream outputStream, InputStream inputStream, List list) throws IOException {
        Map<String, Object> hashMap;
        // An input with no bytes available is treated as empty, giving a new map whose only key is
        // "rules" with an empty list, so the loop below still has a list to fill.
        if (inputStream.available() > 0) {
            // The loader refuses documents longer than 20,971,520 code points instead of reading
            // them.
            hashMap = (Map) new Load(LoadSettings.builder().setCodePointLimit(20971520).build()).loadFromInputStream(inputStream);
        } else {
            hashMap = new HashMap();
            hashMap.put("rules", new ArrayList());
        }
        List<String> list2 = (List) hashMap.get("rules");
        // Each rule is inserted at index 0, so the added rules come before all existing rules and
        // end up in reverse input order: for hosts A then B the list starts with B's rule, then
        // A's.
        for (String str : (List<String>) list) {
            URL url;
            try {
                url = new URL(str);
            } catch (MalformedURLException unused) {
                // Strings that do not parse as a URL are skipped without a log entry.
                continue;
            }
            String host = url.getHost();
            // A URL that parses but has no host is logged as a warning and skipped, so it adds no
            // rule.
            if (TextUtils.isEmpty(host)) {
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logWarn(ClashConfigManager.class.getName(), "Wrong apiServer: " + url);
                continue;
            }
            boolean isIpAddress;
            Pattern pattern = IpPatterns.IPV4;
            // Literal addresses are tested against the IPv4 pattern first and then the IPv6
            // pattern, and a null pattern counts as no match.
            if (host != null && pattern != null && pattern.matcher(host).matches()) {
                isIpAddress = true;
            } else {
                Pattern pattern2 = IpPatterns.IPV6;
                isIpAddress = host != null && pattern2 != null && pattern2.matcher(host).matches();
            }
            if (isIpAddress) {
                // Address hosts get an IP-CIDR rule with a /32 suffix and no-resolve; any other
                // host falls to the DOMAIN branch and gets a plain domain rule.
                list2.add(0, "IP-CIDR," + url.getHost() + "/32,DIRECT,no-resolve");
            } else {
                list2.add(0, "DOMAIN," + url.getHost() + ",DIRECT");
            }
        }
        outputStream.write(new Dump(DumpSettings.builder().setDefaultFlowStyle(FlowStyle.BLOCK).build()).dumpToString(hashMap).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Starts a full config apply. It marks the state as applying, takes a new run number and
     * subscribes; the work itself runs through the lock field and the result comes back on the
     * main thread.
     */
    public final void applyConfig() {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "ApplyConfig start");
        setApplyState(0);
        int i = this.applyCounter + 1;
        this.applyCounter = i;
        // Both callbacks receive the run number i, so the result of each run carries the number it
        // was started with.
        Single single = this.lock.b(new ClashCallable(this, 0)).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        ApplyConfigCallback onSuccess = new ApplyConfigCallback(this, i, 0);
        ApplyConfigCallback onError = new ApplyConfigCallback(this, i, 1);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        // A NullPointerException from subscribing is rethrown unchanged, while any other throwable
        // is wrapped by ExceptionFactory.wrapFailure with the message "subscribeActual failed";
        // every handler below uses the same pattern.
        try {
            ((SingleSubscribeProxy) single.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }

    /**
     * Does nothing if the state is already i, so repeated calls with the same value neither log
     * nor notify.
     */
    public final void setApplyState(int i) {
        if (this.applyState == i) {
            return;
        }
        this.applyState = i;
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), ExceptionFactory.concat(i, "onServerApplyStateChanged: "));
        // Iterates over a copy, so a listener that adds or removes listeners during
        // onApplyStateChanged does not trigger a ConcurrentModificationException on the live
        // LinkedList.
        for (GroupObserver groupObserver : new ArrayList<GroupObserver>(this.listeners)) {
            groupObserver.onApplyStateChanged(i);
        }
    }

    /**
     * Builds a cold Single and does not subscribe to it; only the start log line runs now. On
     * subscription the ConfigGenerator runs on the single-thread scheduler, and its result is
     * mapped by ConfigLoadedHandler on the main thread and then logged as success or failure.
     */
    public final Single createUpdateConfigFlow(int i, int i2, String str, String str2, String str3, ServersBean serversBean, RuleBean ruleBean, Float f, Integer num, List list) {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "UpdateConfig start. Route: " + i + " mixedPort: " + i2 + "externalController: " + str + "secret: ***" + "enhancedMode: " + str3 + "servers: " + (serversBean == null ? "null" : Integer.valueOf(serversBean.hashCode())) + "rule: " + ruleBean + "autoSelectPercent: " + f + "autoSelectDeviation: " + num + "apiServers: " + list);
        ConfigGenerator generator = new ConfigGenerator(this, i, str3, serversBean, i2, str, str2, f, num, ruleBean, list);
        Single generated = Single.create(generator).subscribeOn(this.subject).observeOn(AndroidSchedulers.mainThread());
        Single loaded = generated.map(new ConfigLoadedHandler(this, i, i2, str, str2, str3, serversBean, ruleBean));
        Single logged = loaded.doOnSuccess(new UpdateConfigLogger(i, i2, str, str2, str3, serversBean, ruleBean, 0));
        return logged.doOnError(new UpdateConfigLogger(i, i2, str, str2, str3, serversBean, ruleBean, 1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onApiConfigChanged(ConfigHolder cus) {
        com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean d = cus.value;
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "onApiConfigChanged: " + d);
        Float autoSelectPercent = d == null ? null : d.getAuto_select_percent();
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "SetAutoSelectPercent Start: " + autoSelectPercent);
        Single percentSource = this.lock.b(new ClashActionTask(3, this, autoSelectPercent));
        Single percentLogged = percentSource.doOnSuccess(new SetAutoSelectPercentCallback(autoSelectPercent, 0));
        Single percentSingle = percentLogged.doOnError(new SetAutoSelectPercentCallback(autoSelectPercent, 1)).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter percentConverter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        ActionDispatcher percentErrors = new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9);
        ConsumerSingleObserver percentObserver = new ConsumerSingleObserver(Functions.emptyConsumer(), percentErrors);
        try {
            ((SingleSubscribeProxy) percentSingle.as(percentConverter)).subscribe(percentObserver);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
        // Subscribed only after the percent subscription is set up, so the percent update is
        // always handed to the lock first.
        Integer autoSelectDeviation = d == null ? null : d.getAuto_select_deviation();
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "SetAutoSelectDeviation Start: " + autoSelectDeviation);
        Single deviationSource = this.lock.b(new ClashActionTask(5, this, autoSelectDeviation));
        Single deviationLogged = deviationSource.doOnSuccess(new SetAutoSelectDeviationCallback(0, autoSelectDeviation));
        Single deviationSingle = deviationLogged.doOnError(new SetAutoSelectDeviationCallback(1, autoSelectDeviation)).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter deviationConverter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        ActionDispatcher deviationErrors = new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9);
        ConsumerSingleObserver deviationObserver = new ConsumerSingleObserver(Functions.emptyConsumer(), deviationErrors);
        try {
            ((SingleSubscribeProxy) deviationSingle.as(deviationConverter)).subscribe(deviationObserver);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onEnhancedModeChanged(StringHolder svs) {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "onEnhancedModeChanged: " + svs.value);
        String str = svs.value;
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "SetEnhancedMode Start: " + str);
        Single source = this.lock.b(new ClashActionTask(4, this, str));
        Single logged = source.doOnSuccess(new ConfigTask(str, 8));
        Single single = logged.doOnError(new ConfigTask(str, 9)).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        ClashErrorConsumer onError = new ClashErrorConsumer(this);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(Functions.emptyConsumer(), onError);
        try {
            ((SingleSubscribeProxy) single.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onRouteChanged(CodeHolder hm) {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "onRouteChanged: " + hm.value);
        int i = hm.value;
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "SetRoute Start: " + i);
        // Unlike the other handlers, SetRouteCallback takes flag 1 for success and 0 for error.
        Single source = this.lock.b(new RouteCallable(i, 0, this));
        Single logged = source.doOnSuccess(new SetRouteCallback(i, 1));
        Single single = logged.doOnError(new SetRouteCallback(i, 0)).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        ClashErrorConsumer onError = new ClashErrorConsumer(this);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(Functions.emptyConsumer(), onError);
        try {
            ((SingleSubscribeProxy) single.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("CheckResult")
    public void onServerConfigChanged(TypedValueHolder jvs) {
        ServerConfigBean sCB = (ServerConfigBean) jvs.value;
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "onServerConfigChanged: " + sCB);
        List apiServers2 = sCB.getData().getApiServers2();
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "SetApiServers Start: " + apiServers2);
        Single source = this.lock.b(new ClashActionTask(2, this, apiServers2));
        Single logged = source.doOnSuccess(new ServerTask(4, apiServers2));
        Single single = logged.doOnError(new ServerTask(5, apiServers2)).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        ActionDispatcher onError = new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(Functions.emptyConsumer(), onError);
        try {
            ((SingleSubscribeProxy) single.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServersChanged(ServersHolder sustiQX) {
        ServersBean serversBean = sustiQX.value;
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "onServersChanged: " + (serversBean == null ? "null" : Integer.valueOf(serversBean.hashCode())));
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "ApplyServers start: " + (serversBean == null ? "null" : Integer.valueOf(serversBean.hashCode())));
        setApplyState(0);
        int i = this.applyCounter + 1;
        this.applyCounter = i;
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo(getClass().getName(), "SetServers Start: " + (serversBean == null ? "null" : Integer.valueOf(serversBean.hashCode())));
        Single source = this.lock.b(new ClashActionTask(7, this, serversBean));
        Single logged = source.doOnSuccess(new SetServersLogger(serversBean, 0));
        Single single = logged.doOnError(new SetServersLogger(serversBean, 1)).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        // The bean and run number go to both callbacks, so each result is tied to the servers and
        // run it was started with.
        ApplyServersCallback onSuccess = new ApplyServersCallback(this, serversBean, i, 0);
        ApplyServersCallback onError = new ApplyServersCallback(this, serversBean, i, 1);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) single.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }
}
