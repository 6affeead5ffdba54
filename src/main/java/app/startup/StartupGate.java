/*
 * Gates device-identifier collection on privacy consent. If consent already exists the constructor
 * starts at once; otherwise it registers for PrivacyAgreedEvent and starts when that arrives.
 * startInit moves state from 0 to 1 and zips six identifier sources, each falling back to an empty
 * string. It hands the result to DeviceIdConsumer, which sets state to 2 on success or back to 0
 * on failure. observeReady gives callers a Single that emits TRUE once the gate is ready, starting
 * initialization if needed.
 */
package app.startup;

import java.util.LinkedList;

import org.greenrobot.eventbus.ThreadMode;

import app.account.CommonRepository;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import org.greenrobot.eventbus.Subscribe;
import app.handlers.AppHandler;
import app.oaid.OaidCache;
import app.oaid.OaidResultConsumer;
import app.oaid.OaidStepConsumer;
import app.oaid.PhoneStateOaidLoader;
import app.holder.PrivacyAgreedEvent;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.SingleEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import app.services.UserServiceProvider;

public final class StartupGate implements UserServiceProvider {
    /**
     * Read and written without locking; after construction it changes only in code run through
     * subscribeOn or observeOn on the main thread, or in a ThreadMode.MAIN handler.
     */
    public int state = 0;  // 0=未开始 1=初始化中 2=就绪
    /**
     * Emitters waiting for readiness; DeviceIdConsumer drains them on success or failure.
     */
    public final LinkedList<SingleEmitter> pending = new LinkedList<>();
    public static StartupGate instance;

    public StartupGate() {
        // 检查隐私声明
        boolean isPrivacyAgreed = CommonRepository.getInstance().isPrivacyAgreed();
        // Returns before registering, so an instance created after consent never joins the event
        // bus.
        if (isPrivacyAgreed) {
            startInit();  // 已同意，立即初始化
            return;
        }
        // 开启Listener
        CommonRepository.getInstance().getEventBus().register(this);
    }

    /**
     * 开始设备标识初始化
     */
    public final void startInit() {
        CommonRepository repository = CommonRepository.getInstance();
        boolean isPrivacyAgreed = repository.isPrivacyAgreed();
        // Consent is checked again because DeviceIdConsumer.subscribe also calls this method.
        if (!isPrivacyAgreed) return;

        // At state 1 or 2 nothing happens, so repeated calls start at most one chain at a time.
        if (state == 0) {
            state = 1;

            // 异步事件源装配
            SourceFactory sourceFactory = (SourceFactory) ServiceLocator.getInstance(SourceFactory.class);
            Single configSource = sourceFactory.createConfigSource();

            // Each empty-string fallback keeps the zip alive when one identifier source fails.
            Single configStep = configSource.onErrorReturnItem("");
            OaidCache cache = null;
            if (OaidCache.quinaryInstance == null) {
                OaidCache.quinaryInstance = new OaidCache(4);
            }
            cache = OaidCache.quinaryInstance;

            OaidResultConsumer resultConsumer = new OaidResultConsumer(cache, 0);
            Single resultSource = Single.create(resultConsumer).subscribeOn(AndroidSchedulers.mainThread());
            Single resultStep = resultSource.onErrorReturnItem("");

            if (PhoneStateOaidLoader.instance == null) {
                PhoneStateOaidLoader.instance = new PhoneStateOaidLoader();
            }

            PhoneStateOaidLoader loader = PhoneStateOaidLoader.instance;

            OaidStepConsumer stepConsumer = new OaidStepConsumer(loader, 0);
            Single phoneSource = Single.create(stepConsumer).subscribeOn(AndroidSchedulers.mainThread());
            Single phoneStep = phoneSource.onErrorReturnItem("");

            if (OaidCache.primaryInstance == null) {
                OaidCache.primaryInstance = new OaidCache(0);
            }

            OaidCache primary = OaidCache.primaryInstance;

            ActionDispatcher primaryDispatcher = new ActionDispatcher(primary, 16);
            Single primarySource = Single.create(primaryDispatcher).subscribeOn(AndroidSchedulers.mainThread());
            Single primaryStep = primarySource.onErrorReturnItem("");
            Single cacheSource = sourceFactory.createCacheSource();
            Single cacheStep = cacheSource.onErrorReturnItem("");

            cache = null;
            if (OaidCache.tertiaryInstance == null) {
                OaidCache.tertiaryInstance = new OaidCache(2);
            }
            cache = OaidCache.tertiaryInstance;
            ActionDispatcher tertiaryDispatcher = new ActionDispatcher(cache, 17);
            Single tertiarySource = Single.create(tertiaryDispatcher).subscribeOn(AndroidSchedulers.mainThread());
            Single tertiaryStep = tertiarySource.onErrorReturnItem("");

            AppHandler zipHandler = new AppHandler(5);
            // The argument order fixes what AppHandler(5) receives; DeviceIdConsumer reads its
            // output as six strings in a fixed order.
            Single merged = Single.zip(configStep, resultStep, phoneStep, primaryStep, cacheStep, tertiaryStep, zipHandler);

            Single scheduled = merged.observeOn(AndroidSchedulers.mainThread());

            DeviceIdConsumer successConsumer = new DeviceIdConsumer(this, 0);
            DeviceIdConsumer failureConsumer = new DeviceIdConsumer(this, 1);
            // Source errors are already absorbed, so the failure consumer sees only errors raised
            // later in the chain, such as in the zipper.
            scheduled.subscribe(new ConsumerSingleObserver(successConsumer, failureConsumer));
        }
    }

    /**
     * 等待初始化就绪的异步源
     */
    public final Single observeReady() {
        // The kind value only matters in accept; subscribe handles the readiness check, and
        // subscribeOn runs it on the main thread.
        DeviceIdConsumer readyAction = new DeviceIdConsumer(this, 2);
        return (Single.create(readyAction).subscribeOn(AndroidSchedulers.mainThread()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyAgreed(PrivacyAgreedEvent event) {
        startInit();
    }

}
