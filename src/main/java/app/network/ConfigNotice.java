/*
 * Delivers one configuration event to every listener of a ConfigManager. The kind picks the
 * callback, and value is read as the reply or as the request to match. Any kind other than 0 and 1
 * is handled as an error notice.
 */
package app.network;

import com.calvenia.centralhub.services.config.beans.AndroidBean;
import com.calvenia.datacenter.http.HttpResponseBean;

import java.util.ArrayList;

/**
 * ConfigManager's notices to its listeners, run on the main thread over a copy of the list (a
 * listener may add or remove listeners from its callback). Kind 0: the token is unknown (ret 100),
 * onComplete. Kind 1: an upgrade is forced (ret 101), onConfigLoaded with the reply's AndroidBean.
 * Kind 2: a request failed on I/O, onError with the request and the URL that failed. The first
 * commit runs them as kind 0 of its merged runnables TaskRunnable, DispatchRunnable and UiTask,
 * whose other kinds need library internals.
 */
public final class ConfigNotice implements Runnable {
    public final ConfigManager manager;
    public final Object value;
    public final String url;
    public final int kind;

    public ConfigNotice(ConfigManager manager, Object value, String url, int kind) {
        this.manager = manager;
        this.value = value;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The copy is taken once when run starts, so listeners added during delivery are not
        // called this round. Each listener must implement ConfigCallback.
        for (Object listener : new ArrayList<>(manager.listeners)) {
            ConfigCallback callback = (ConfigCallback) listener;
            switch (kind) {
                case 0:
                    callback.onComplete();
                    break;
                case 1:
                    // Here value must be an HttpResponseBean whose data is an AndroidBean; url is
                    // only read by the error case.
                    callback.onConfigLoaded((AndroidBean) ((HttpResponseBean) value).getData());
                    break;
                default:
                    callback.onError((ApiRequest) value, url);
                    break;
            }
        }
    }
}
