/*
 * Intercepts every navigation in the WebView. Returning true stops the WebView from loading the
 * URL itself, and a UiTask carrying the URL and view is posted through ThreadUtils.handler with
 * zero delay, so it runs after this callback returns.
 */
package app.web.handlers;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tasks.UiTask;
import app.util.ThreadUtils;

public final class UrlLoadingClient extends WebViewClient {
    public final WebChromeHandler delegate;

    public UrlLoadingClient(WebChromeHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        UiTask lambdaTask = new UiTask(this, request.getUrl().toString(), view);
        ThreadUtils.handler.postDelayed(lambdaTask, 0L);
        return true;
    }
}
