/*
 * On a PrivacyAgreedEvent, reads the local and package configs and initializes Bugly crash
 * reporting with the channel, the device model and an upload flag for the main process. It then
 * builds six Single sources: two from SourceFactory and four from shared OaidCache and
 * PhoneStateOaidLoader singletons. Each source falls back to an empty string on error. The sources
 * are zipped through AppHandler(4) and observed on the main thread. Success goes to a DispatchTask
 * and errors go to the ErrorHandler service. As a CrashService it forwards user data and caught
 * exceptions to CrashReport.
 */
package app.startup;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import app.core.AppContext;
import app.config.ConfigProvider;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import util.ExceptionFactory;
import org.greenrobot.eventbus.Subscribe;
import app.handlers.AppHandler;
import app.oaid.OaidCache;
import app.oaid.OaidResultConsumer;
import app.oaid.OaidStepConsumer;
import app.oaid.PhoneStateOaidLoader;
import app.holder.PrivacyAgreedEvent;
import io.reactivex.Single;
import com.uber.autodispose.ScopeProvider;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;




import io.reactivex.android.schedulers.AndroidSchedulers;

import app.services.CrashService;
import app.support.ConfigCache;
import app.task.DispatchTask;

import com.calvenia.centralhub.services.config.beans.LocalConfigBean;
import com.calvenia.centralhub.services.config.beans.PackageConfigBean;
import com.tencent.bugly.crashreport.CrashReport;

import org.greenrobot.eventbus.ThreadMode;

public final class AppStartup implements CrashService {
    public static AppStartup instance;

    /**
     * 读取本地配置，初始化Bugly并启动设备标识任务
     */
    public final void runStartup() {
        Context context = AppContext.getContext();
        String processName = null;
        // Application.getProcessName exists from API 28; older releases use AppContext's own
        // lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            processName = AppContext.getProcessName();
        }

        // Both configs come from the same ConfigProvider service, cast to ConfigCache.
        LocalConfigBean localBean = ((ConfigCache) (ConfigProvider) ServiceLocator.getInstance(ConfigProvider.class)).getLocalConfig();  // Local读取
        PackageConfigBean config = ((ConfigCache) (ConfigProvider) ServiceLocator.getInstance(ConfigProvider.class)).getPackageConfig();  // Config读取

        // 初始化Bugly / initBugly
        String deviceModel = Build.MODEL != null ? Build.MODEL.trim().replaceAll("\\s*", "")  : "";
        // True for the main process, or when the process name is unknown; passed to
        // setUploadProcess to decide whether this process uploads reports.
        boolean isInit = (processName == null) || processName.equals(context.getPackageName());
        String channel = config.getChannelCode();
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(channel);
        // The model string has every whitespace character removed, so "Pixel 7 Pro" is reported as
        // "Pixel7Pro"; a null Build.MODEL gives an empty string.
        strategy.setDeviceModel(deviceModel);
        strategy.setUploadProcess(isInit);
        // The third argument is Bugly's debug flag, off here; the app id comes from the Bugly
        // section of the local config.
        CrashReport.initCrashReport(AppContext.getContext().getApplicationContext(), localBean.getBugly().getAppId(), false, strategy);


        // 开启异步并发任务 / initDeviceId
        SourceFactory sourceFactory = (SourceFactory) ServiceLocator.getInstance(SourceFactory.class);
        Single rxConfig = SourceFactory.createConfigSource();
        // Each of the six sources falls back to an empty string on error, so a single failing
        // source never fails the zip.
        Single configStep = rxConfig.onErrorReturnItem("");

        // Lazily created singletons shared with StartupGate and SourceFactory, so both startup
        // paths use the same instances.
        if (OaidCache.quinaryInstance == null) {
            OaidCache.quinaryInstance = new OaidCache(4);
        }
        OaidCache resultCache = OaidCache.quinaryInstance;
        OaidResultConsumer resultConsumer = new OaidResultConsumer(resultCache, 0);
        // subscribeOn runs the work done at subscription on the main thread.
        Single rxOaidResult = Single.create(resultConsumer).subscribeOn(AndroidSchedulers.mainThread());
        Single oaidStep = rxOaidResult.onErrorReturnItem("");

        if (PhoneStateOaidLoader.instance == null) {
            PhoneStateOaidLoader.instance = new PhoneStateOaidLoader();
        }
        PhoneStateOaidLoader loader = PhoneStateOaidLoader.instance;
        OaidStepConsumer stepConsumer = new OaidStepConsumer(loader, 0);
        Single rxPhoneState = Single.create(stepConsumer).subscribeOn(AndroidSchedulers.mainThread());
        Single phoneStep = rxPhoneState.onErrorReturnItem("");

        OaidCache oaidInstance = null;
        if (OaidCache.primaryInstance == null) {
            OaidCache.primaryInstance = new OaidCache(0);
        }
        oaidInstance = OaidCache.primaryInstance;

        ActionDispatcher actionDispatcher = new ActionDispatcher(oaidInstance, 16);
        Single fromAction = Single.create(actionDispatcher).subscribeOn(AndroidSchedulers.mainThread());
        Single dispatchStep = fromAction.onErrorReturnItem("");
        Single rxCacheSources = SourceFactory.createCacheSource();
        Single cacheStep = rxCacheSources.onErrorReturnItem("");
        oaidInstance = null;
        if (OaidCache.tertiaryInstance == null) {
            OaidCache.tertiaryInstance = new OaidCache(2);
        }
        oaidInstance = OaidCache.tertiaryInstance;

        ActionDispatcher actionDispatcher2 = new ActionDispatcher(oaidInstance, 17);
        Single fromAction2 = Single.create(actionDispatcher2).subscribeOn(AndroidSchedulers.mainThread());
        Single extraStep = fromAction2.onErrorReturnItem("");
        AppHandler zipHandler = new AppHandler(4);
        // zip waits for all six sources and passes them to AppHandler(4) in this argument order;
        // its combined value is observed on the main thread.
        Single merge = Single.zip(configStep, oaidStep, phoneStep, dispatchStep, cacheStep, extraStep, zipHandler).observeOn(AndroidSchedulers.mainThread());

        // The UNBOUND scope never disposes, so the chain runs until it succeeds or fails.
        AutoDisposeConverter helper = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);  // 自动解绑，寿命绑定
        DispatchTask dispatchTask = new DispatchTask(22, this, context);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher errorConsumer = new ActionDispatcher(errorHandler, 9);

        // Success goes to DispatchTask, built with this instance and the context; errors go to an
        // ActionDispatcher wrapping the ErrorHandler service.
        ConsumerSingleObserver subscriber = new ConsumerSingleObserver(dispatchTask, errorConsumer);
        // A NullPointerException propagates unchanged; any other Throwable from subscribe is
        // wrapped by ExceptionFactory and rethrown.
        try {
            ((SingleSubscribeProxy) merge.as(helper)).subscribe(subscriber);
            return;
        } catch (NullPointerException npe) {
            throw npe;
        } catch (Throwable t) {
            throw ExceptionFactory.wrap(t, "subscribeActual failed", t);
        }
    }

    public final void putUserData(String path, String value) {
        Context context = AppContext.getContext();
        CrashReport.putUserData(context, path, value);
    }

    @Override
    public final void postException(Throwable error) {
        CrashReport.postCatchedException(error);
    }

    /**
     * Delivered on the main thread; each event reruns the whole sequence, including Bugly
     * initialization.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(PrivacyAgreedEvent event) {
        runStartup();
    }
}
