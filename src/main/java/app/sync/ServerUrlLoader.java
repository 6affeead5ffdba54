/*
 * Loads a certificate from a URL for CertLoader in two steps. As a SingleOnSubscribe it enqueues a
 * download of url through the Request2 service, and LogCallback emits the resulting string or
 * error. As a Function, kind 0 ignores its input and returns a Single built from a new kind 2
 * loader, subscribed on the main thread. Other kinds pass the string to loader.loadObservable and
 * flatMap the result through MultiTaskHandler.
 */
package app.sync;

import app.di.ServiceLocator;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import io.reactivex.SingleEmitter;

import request.Request2;
import app.web.handlers.MultiTaskHandler;

import downloader.DownloaderImpl;

import app.util.UrlUtils;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class ServerUrlLoader implements Function, SingleOnSubscribe {
    public final CertLoader loader;
    public final String url;
    public final int kind;

    public ServerUrlLoader(CertLoader loader, String url, int kind) {
        this.kind = kind;
        this.loader = loader;
        this.url = url;
    }

    @Override
    public void subscribe(SingleEmitter emitter) {
        Request2 request = (Request2) ServiceLocator.getInstance(Request2.class);
        String url = this.url;
        // The saved file takes its name from the URL.
        String fileName = UrlUtils.fileNameOf(url);
        LogCallback callback = new LogCallback(emitter, 0);
        ((DownloaderImpl) request).enqueue(url, fileName, 4, null, callback);
    }

    @Override
    public Object apply(Object payload) {
        switch (this.kind) {
            case 0: {
                CertLoader loader = this.loader;
                // Kind 2 takes the default branch in apply; subscribe does not read kind.
                ServerUrlLoader updated = new ServerUrlLoader(loader, this.url, 2);
                return Single.create(updated).subscribeOn(AndroidSchedulers.mainThread());
            }
            default: {
                String str = (String) payload;
                CertLoader loader = this.loader;
                Single scheduled = loader.loadObservable(str).observeOn(AndroidSchedulers.mainThread());
                MultiTaskHandler handler = new MultiTaskHandler(loader, str, this.url, 1);
                return scheduled.flatMap(handler);
            }
        }
    }
}
