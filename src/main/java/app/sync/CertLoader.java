/*
 * Abstract base that keeps one downloaded file current: subclasses supply the URLs, the check and
 * the reaction, and this class drives the order of steps. start first calls loadCachedCert, which
 * reuses the file of the last URL that loaded, then calls refreshCert, which picks the current or
 * local URL and passes it to loadCert. loadCert keeps only one load running by disposing the
 * previous subscription, passes the URL through two ServerUrlLoader steps and reports to
 * RetryLoadCallback on the main thread. setCert is the single place where the in-use path changes.
 */
package app.sync;

import app.di.ServiceLocator;
import app.order.ui.FieldClearer;
import app.util.PathUtils;
import downloader.DownloaderImpl;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import java.io.File;
import request.Request2;

/**
 * Keeps one downloaded file up to date (a rule file, the OAID certificate): its URL comes from
 * the current config, else from the local config; the file is downloaded, checked by
 * {@link #loadObservable} and its path handed to {@link #onCertChanged}. A failed load is retried
 * on the same URL (RetryLoadCallback), and the URL that loaded is saved.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class CertLoader {
    public final String logTag;
    // The load in flight; loadCert disposes it before a new load takes its place.
    public ConsumerSingleObserver loadSubscription;
    /** Path of the file now in use; null until one loads. */
    public String cert;
    // Guards loadCachedCert so its cache lookup runs once per instance; nothing resets it.
    private boolean started;

    public CertLoader(String logTag) {
        this.logTag = logTag;
    }

    /** URL of the file in the current config, null before one is loaded. */
    public abstract String getCurrentCert();

    /** URL of the file in the local config. */
    public abstract String getConfigCert();

    // Read by loadCachedCert to find a file already on disk; null means no URL has loaded yet.
    public abstract String getLastSuccessCertUrl();

    // Records the URL that loaded, so a later start can reuse its cached file.
    public abstract void saveLastSuccessCertUrl(String url);

    /** Emits whether the downloaded file at path is usable. */
    public abstract Single loadObservable(String path);

    // Called by setCert only when the in-use path changes to a new non-null one.
    public abstract void onCertChanged(String path);

    // The cached file is set first so it is in use while the fresh load runs; a fresh load that
    // yields a different path switches to it through setCert.
    public void start() {
        loadCachedCert();
        refreshCert();
    }

    /** True on the first call only, which takes the file of the last URL that loaded while it is still on disk. */
    public boolean loadCachedCert() {
        if (started) {
            return false;
        }
        // Set before the lookup, so a call with no saved URL or no file on disk still counts as
        // the one call.
        started = true;
        String url = getLastSuccessCertUrl();
        if (url != null) {
            // Where the downloader keeps a file of type 4 (file) for that URL.
            DownloaderImpl downloader = (DownloaderImpl) ServiceLocator.getInstance(Request2.class);
            // The path has to match where the downloader saves this URL; otherwise the cached file
            // is never found.
            String path = PathUtils.joinPath(downloader.cacheDir, DownloaderImpl.buildFilePath(4, url, null));
            // isFile rules out both a missing path and a directory; without a file, cert keeps its
            // earlier value.
            if (new File(path).isFile()) {
                setCert(path);
            }
        }
        return true;
    }

    /** Loads the URL of the current config, else of the local config. */
    public void refreshCert() {
        String url = getCurrentCert();
        if (url == null || url.isEmpty()) {
            // An empty current URL is treated like null and also falls back to the local config.
            url = getConfigCert();
        }
        // When neither URL is set, nothing loads and the cached file, if any, stays in use.
        if (url != null && !url.isEmpty()) {
            loadCert(0, url);
        }
    }

    public void loadCert(int retry, String url) {
        // Disposing the previous observer first means a retry or a refresh replaces the running
        // load instead of racing it.
        ConsumerSingleObserver previous = loadSubscription;
        if (previous != null) {
            DisposableHelper.dispose(previous);
        }
        // Success and error both go to RetryLoadCallback (kinds 0 and 1), and each is given this
        // load's retry count and URL.
        ConsumerSingleObserver observer = new ConsumerSingleObserver(
                new RetryLoadCallback(this, retry, url, 0), new RetryLoadCallback(this, retry, url, 1));
        // Stored before subscribing: if the chain finished synchronously, the clear in doFinally
        // would otherwise run first and leave a finished observer in the field.
        loadSubscription = observer;
        Single.just(url)
                .flatMap(new ServerUrlLoader(this, url, 0))
                .flatMap(new ServerUrlLoader(this, url, 1))
                // Cleared before the result is handled, so a retry's new subscription stays.
                .doFinally(new FieldClearer(this, 6))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public void setCert(String path) {
        // Compares by value, so setting the same path again does not call onCertChanged a second
        // time; a null path is ignored.
        if (path != null && !path.equals(cert)) {
            cert = path;
            onCertChanged(path);
        }
    }
}
