/*
 * Acts as both the permission gate and the handler for three bridge actions on a WebJsBridge, with
 * kind picking the action. isReady allows calls only while the WebView shows one fixed local asset
 * page. handle passes through dispatch to render. For kind 1, render subscribes to a Single built
 * from the session watcher and the logged-in flag, tied to the activity's destruction. Kind 2 adds
 * a full-size loading overlay if none is shown, and any other kind removes it; both report an
 * empty success at once.
 */
package app.web.handlers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import app.util2.CommonUtils;

import app.popup.SessionWatcher;

import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;
import app.account.AccountApi;
import app.sync.ServersSuccessHandler;
import com.calvenia.vpn.R;

import java.net.MalformedURLException;
import java.net.URL;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class WebPageLoader implements ConditionCheck, ItemListener {
    public final WebJsBridge host;
    public final int kind;

    public WebPageLoader(WebJsBridge host, int i) {
        this.kind = i;
        this.host = host;
    }

    @Override
    public boolean isReady() {
        String url = host.webView.getUrl();
        boolean sameFile = false;
        try {
            // URL.sameFile compares everything except the fragment, so an added "#part" still
            // passes but a different query fails. A URL that cannot be parsed leaves the result
            // false.
            sameFile = new URL(url).sameFile(new URL("https://appassets.androidplatform.net/assets/app/service/index.html"));
        } catch (MalformedURLException e) {
            // 忽略
        }
        return sameFile;
    }

    @Override
    public void handle(MultiTaskHandler handler) {
        switch (kind) {
            case 1: {
                dispatch(handler);
                return;
            }
            case 2: {
                dispatch(handler);
                return;
            }
            default: {
                dispatch(handler);
                return;
            }
        }
    }

    /**
     * Does the actual work of the action chosen by kind and reports back through the given
     * MultiTaskHandler.
     */
    public void render(MultiTaskHandler arg0) {
        switch (kind) {
            case 1: {
                WebJsBridge webJsBridge = host;
                SessionWatcher watcher = SessionWatcher.getInstance();
                Single observable = Single.create(new ServersSuccessHandler(watcher, AccountApi.getInstance().loggedIn))
                  .observeOn(AndroidSchedulers.mainThread());
                // The subscription is disposed when the activity reaches ON_DESTROY, so no result
                // is delivered to a destroyed page.
                AutoDisposeConverter job = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(webJsBridge.activity, Lifecycle.Event.ON_DESTROY));
                ResultForwarder handler = new ResultForwarder(arg0, 0);
                ResultForwarder errorHandler = new ResultForwarder(arg0, 1);
                // 订阅结果，页面销毁时自动取消
                ConsumerSingleObserver disposable = new ConsumerSingleObserver(handler, errorHandler);
                try {
                    ((SingleSubscribeProxy) observable.as(job)).subscribe(disposable);
                    return;
                } catch (NullPointerException ex) {
                    throw ex;
                } catch (Throwable ex) {
                    throw ExceptionFactory.wrap(ex, "subscribeActual failed", ex);
                }
            }
            case 2: {
                WebJsBridge webJsBridge = host;
                // The overlay is created only once, so repeated calls keep the one already shown.
                if (webJsBridge.overlayView == null) {
                    View overlayView =  LayoutInflater.from(webJsBridge.activity).inflate(R.layout.include_progress_loading,  webJsBridge.webView,  false);
                    overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT));
                    // The overlay is added as a child of the WebView and sized to fill it.
                    webJsBridge.webView.addView(overlayView);
                    webJsBridge.overlayView = overlayView;
                }
                // Reports success with a null result as soon as the overlay is in place.
                arg0.onResult(null, null);
                return;
            }
            default: {
                WebJsBridge webJsBridge = host;
                View overlayView = webJsBridge.overlayView;
                if(overlayView != null) {
                    // Clearing the field before removal lets a later kind 2 call inflate a fresh
                    // overlay.
                    webJsBridge.overlayView = null;
                    CommonUtils.removeFromParent(overlayView);
                }
                arg0.onResult(null, null);
                return;
            }
        }
    }

    /**
     * Passes the handler to render for every kind.
     */
    public void dispatch(MultiTaskHandler handler) {
        switch (kind) {
            case 1: {
                render(handler);
                return;
            }
            case 2: {
                render(handler);
                return;
            }
            default: {
                render(handler);
                return;
            }
        }
    }
}
