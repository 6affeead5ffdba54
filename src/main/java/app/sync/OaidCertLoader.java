/*
 * Fills in the CertLoader steps for the OAID certificate. The current and the local URL both come
 * from a ServerConfigBean's data through oaidCertOf, and the last URL that loaded lives in the app
 * info store. The first loadCachedCert also registers on the common repository's bus, after which
 * every TypedValueHolder posted there runs refreshCert again. A download counts as usable when its
 * text contains a PEM begin marker. A new in-use path has its text handed to
 * MdidSdkHelper.InitCert.
 */
package app.sync;

import app.account.CommonRepository;
import app.config.ConfigProvider;
import app.core.AppContext;
import app.datacenter.store.AppSettings;
import app.datacenter.store.ServerConfigStore;
import app.di.ServiceLocator;
import app.holder.TypedValueHolder;
import app.support.ConfigCache;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.calvenia.centralhub.services.config.beans.DataBean;
import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Objects;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the MSA OAID SDK's certificate up to date: the URL is the server config's oaidCert (the
 * local config's until one is fetched); a downloaded PEM goes to MdidSdkHelper.InitCert.
 */
public final class OaidCertLoader extends CertLoader {
    public static OaidCertLoader instance;

    /** The common repository's callback, set by CommonRepository.getInstance. */
    public Object listener;

    public OaidCertLoader(String logTag) {
        super(logTag);
    }

    /**
     * Null-safe at each level: a missing config or missing data gives null, which makes
     * refreshCert fall back or do nothing.
     */
    private static String oaidCertOf(ServerConfigBean config) {
        DataBean data = config == null ? null : config.getData();
        return data == null ? null : data.getOaidCert();
    }

    @Override
    public String getCurrentCert() {
        return oaidCertOf((ServerConfigBean) ServerConfigStore.getServerConfigStore().value);
    }

    @Override
    public String getConfigCert() {
        // Casts the ConfigProvider registered in the ServiceLocator to ConfigCache; an instance of
        // another type throws ClassCastException.
        return oaidCertOf(((ConfigCache) ServiceLocator.getInstance(ConfigProvider.class)).getLocalConfig().getServerConfig());
    }

    @Override
    public String getLastSuccessCertUrl() {
        return AppSettings.getAppInfoStore().appInfo.getLastSuccessOAIDCertUrl();
    }

    @Override
    public void saveLastSuccessCertUrl(String url) {
        AppSettings store = AppSettings.getAppInfoStore();
        // Writes and saves only on a real change, so repeated successes with the same URL cost no
        // store write.
        if (!Objects.equals(store.appInfo.getLastSuccessOAIDCertUrl(), url)) {
            store.appInfo.setLastSuccessOAIDCertUrl(url);
            store.saveAppInfo();
        }
    }

    /** Registers for server config changes on the first start. */
    @Override
    public boolean loadCachedCert() {
        // The base returns false after the first call, so the bus registration happens once;
        // EventBus throws when the same subscriber registers twice.
        if (!super.loadCachedCert()) {
            return false;
        }
        CommonRepository.getInstance().getEventBus().register(this);
        return true;
    }

    @Override
    public Single loadObservable(String path) {
        return Single.fromCallable(() -> {
            String pem = readText(path);
            // A plain text check, not a parse: any readable file containing the marker passes, and
            // an unreadable one gives false rather than an error.
            return Boolean.valueOf(pem != null && pem.contains("-----BEGIN"));
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void onCertChanged(String path) {
        // Read again on the calling thread; when the file can no longer be read, InitCert is not
        // called.
        String pem = readText(path);
        if (pem != null) {
            MdidSdkHelper.InitCert(AppContext.get(), pem);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerConfigChanged(TypedValueHolder holder) {
        // Every server config change reloads, even when its oaidCert is the same; loadCert then
        // disposes any load still running.
        refreshCert();
    }

    private static String readText(String path) {
        try {
            // Decodes as UTF-8; any IOException, including a missing file, becomes null, which
            // callers treat as unusable.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}
