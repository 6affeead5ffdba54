/*
 * Carries a kind and three untyped slots whose meaning depends on the kind. The three-argument
 * constructor always sets kind 1 and takes its values in the order target, payload, view, while
 * the general constructor takes target, view, payload, kind. For kind 6, target and view are
 * Counter objects whose value fields hold the two callbacks, and payload is the SingleEmitter.
 */
package app.tasks;

import android.webkit.WebView;

import app.clash.config.BooleanAction;
import app.service.RemoteServiceManager;
import app.support.ExternalLinkOpener;
import app.util2.CommonUtils;
import app.web.handlers.UrlLoadingClient;

import io.reactivex.SingleEmitter;

import util.Counter;

/**
 * The app's kinds of the first commit's merged runnable app.network.UiTask, which stays out of the
 * build (its other kinds are library internals). Kind 1 (UrlLoadingClient): opens the URL outside
 * the app, then tears down the WebView, which must not be used after that. Kind 6
 * (TunServiceCallback's stop): once the VPN runtime has stopped, takes the two waiting callbacks
 * off the remote service's lists and ends the stop with true.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object view;
    public final Object payload;

    public UiTask(UrlLoadingClient target, String payload, WebView view) {
        this.kind = 1;
        this.target = target;
        this.payload = payload;
        this.view = view;
    }

    public UiTask(Object target, Object view, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ExternalLinkOpener.getInstance().open((String) payload);
            WebView webView = (WebView) view;
            webView.stopLoading();
            webView.clearHistory();
            // Loading stops and history is cleared before the view leaves its parent and is
            // destroyed, so no destroyed WebView stays in the hierarchy.
            CommonUtils.removeFromParent(webView);
            webView.destroy();
            return;
        }
        // Every kind other than 1 runs these steps, with no check that the kind is 6.
        RemoteServiceManager.INSTANCE.getListeners().remove((BooleanAction) ((Counter) target).value);
        RemoteServiceManager.INSTANCE.getTunState().listeners.remove(((Counter) view).value);
        ((SingleEmitter) payload).onSuccess(Boolean.TRUE);
    }
}
