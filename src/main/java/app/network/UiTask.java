/*
 * Runs one of seven callback or view jobs chosen by kind, treating target, view and payload as
 * that job's three arguments, whose types change per kind. The jobs notify ConfigManager listeners
 * of an error, open a link externally and tear down a WebView, deliver an HttpCall response or
 * failure, start emoji font loading, or end a view transition. Any other kind drops refresh
 * registrations and then emits true. Objects that do not match the kind fail with
 * ClassCastException when run.
 */
package app.network;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.e0_2;

import app.clash.config.BooleanAction;
import app.common.Counter;
import app.emoji.EmojiLoader;
import app.events.CompositeHolder;
import app.helpers.AutoDisposeHelper;
import app.http.HttpCall;
import app.http.HttpCallback;
import app.http.Response2;
import app.loader.ResultLoader;
import app.reactive.Emitter;
import app.reactive.StringUtils;
import app.reactive.operators.Observer;
import app.refresh.RefreshCallback;
import app.refresh.RefreshRegistry;
import app.support.ExternalLinkOpener;
import app.util2.CommonUtils;
import app.web.handlers.UrlLoadingClient;

import com.calvenia.vpn.ui.web.WebActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

public final class UiTask implements Runnable {

    public final int kind; public final Object target, view, payload;

    /**
     * Sets kind 1, the external-link case, with the URL string as payload.
     */
    public UiTask(UrlLoadingClient target, String payload, WebView view) { this.kind = 1; this.target = target; this.payload = payload; this.view = view; }

    public UiTask(Object target, Object view, Object payload, int kind) { this.kind = kind; this.target = target; this.view = view; this.payload = payload; }

    @Override public final void run() {
        switch (kind) {
            case 0:
                ConfigManager configManager = (ConfigManager) this.target;

                configManager.getClass();
                // The loop iterates a copy of the listener list, so listeners that add or remove
                // themselves inside onError do not break it.
                for (Iterator iterator = new ArrayList<>(configManager.listeners).iterator(); iterator.hasNext();) {
                    ConfigCallback callback = (ConfigCallback) iterator.next();
                    callback.onError((ApiRequest) this.view, (String) this.payload);
                }
                break;

            case 1:
                UrlLoadingClient urlLoadingClient = (UrlLoadingClient) this.target;

                urlLoadingClient.getClass();
                ExternalLinkOpener externalLinkOpener = ExternalLinkOpener.getInstance();
                externalLinkOpener.open((String) this.payload);
                WebView webView = (WebView) this.view;
                WebActivity webActivity = urlLoadingClient.delegate.activity;
                String urlExtraKey = WebActivity.URL_EXTRA_KEY;
                webActivity.getClass();
                // The WebView is stopped, its history cleared and it is detached from its parent
                // before destroy is called. Destroy is meant for a WebView already removed from
                // the view hierarchy.
                webView.stopLoading();
                webView.clearHistory();
                CommonUtils.removeFromParent(webView);
                webView.destroy();
                break;

            case 2:
                HttpCall httpCall = (HttpCall) ((CompositeHolder) this.target).value;
                // A call that is canceled by delivery time gets onFailure with IOException
                // "Canceled" instead of the response payload.
                boolean canceled = httpCall.rawCall.isCanceled();
                HttpCallback httpCallback = (HttpCallback) this.view;
                if (canceled) {
                    httpCallback.onFailure(httpCall, new IOException("Canceled"));
                } else {
                    httpCallback.onResponse(httpCall, (Response2) this.payload);
                }
                break;

            case 3:
                HttpCall call = (HttpCall) ((CompositeHolder) this.target).value;
                ((HttpCallback) this.view).onFailure(call, (Throwable) this.payload);
                break;

            case 4:
                EmojiLoader emojiLoader = (EmojiLoader) this.target;
                AutoDisposeHelper loaderCallback = (AutoDisposeHelper) this.view;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.payload;
                emojiLoader.getClass();
                // Any failure here, including a missing font provider, reports onFailed and shuts
                // the executor down.
                try {
                    androidx.emoji2.text.s_2 fontConfig = StringUtils.createFontConfig(emojiLoader.context);
                    // A null font config is turned into an exception so it takes the same failure
                    // path.
                    if (fontConfig == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.r_2 metadataLoader = (androidx.emoji2.text.r_2) fontConfig.a;
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = threadPoolExecutor;
                    }
                    fontConfig.a.c(new androidx.emoji2.text.l_2(loaderCallback, threadPoolExecutor));
                } catch (Throwable th) {
                    loaderCallback.onFailed(th);
                    threadPoolExecutor.shutdown();
                }
                break;

            // Ends the transition of view inside the container target, then passes the animation
            // info on.
            case 5:
                ((ViewGroup) this.target).endViewTransition((View) this.view);
                androidx.fragment.app.e_2 animationInfo = (androidx.fragment.app.e_2) this.payload;
                ((e0_2) animationInfo.c.b).c(animationInfo);
                break;
            default:
                int state = RefreshRegistry.state;
                Object actionValue = ((Counter) this.target).value;
                // An empty action holder throws NullPointerException before anything is removed.
                // An empty callback holder throws after the action has already been removed.
                Objects.requireNonNull(actionValue);
                BooleanAction booleanAction = (BooleanAction) actionValue;
                RefreshRegistry.pendingActions.remove(booleanAction);
                ResultLoader resultLoader = RefreshRegistry.resultLoader;
                Object callbackValue = ((Counter) this.view).value;
                Objects.requireNonNull(callbackValue);
                RefreshCallback refreshCallback = (RefreshCallback) callbackValue;
                ((ArrayList) resultLoader.listeners).remove(refreshCallback);
                // The emitter receives TRUE only after both removals.
                Boolean result = Boolean.TRUE;
                ((Observer) (Emitter) this.payload).onSuccess(result);
                break;
        }
    }
}
