/*
 * Shows a URL in a WebView. The URL and an optional title are read in checkLaunchState, first from
 * saved state and otherwise from the intent extras, and the activity finishes when no URL is
 * present. initViews turns on JavaScript and DOM storage, routes "/assets/" through
 * AssetResolverHolder wrapped in ServerGroups for AssetWebViewClient, exposes WebJsBridge as
 * "fnjs" and loads the URL. onSaveInstanceState writes both values back under the same keys, and
 * onViewDestroy tears the WebView down.
 */
package com.calvenia.vpn.ui.web;

import homeui.BackCallback;

import app.web.handlers.WebJsBridge;
import app.web.handlers.FileChooserHandler;
import app.web.handlers.WebChromeHandler;
import app.web.handlers.AssetWebViewClient;

import app.util2.CommonUtils;

import app.activity.InitGuardActivity;

import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.util.Pair;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultLauncher;

import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.common.CommonNavView;

import util.ExceptionFactory;

import java.util.ArrayList;

import app.clash.config.ServerGroups;

import app.webassets.AssetResolverHolder;
import app.webassets.AssetPathConfig;

public class WebActivity extends InitGuardActivity {

    /**
     * Each key is the fully qualified class name followed by ".url" or ".title". Callers must use
     * these constants to pass extras.
     */
    public static final String URL_EXTRA_KEY =
            ExceptionFactory.concat(WebActivity.class.getName(), ".url");
    public static final String TITLE_EXTRA_KEY =
            ExceptionFactory.concat(WebActivity.class.getName(), ".title");

    public String url;
    public String title;

    public CommonNavView navView;
    public WebProgress webProgress;
    public WebView webView;

    public ValueCallback filePathCallback;

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    public final ActivityResultLauncher filePickerLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(), new FileChooserHandler(this)
            );

    @Override
    public final boolean checkLaunchState(Bundle savedInstanceState) {
        // The base check runs first. If it fails, the extras are never read.
        if (!super.checkLaunchState(savedInstanceState))
            return false;
        // Saved state takes priority over the intent, so a recreated activity uses the values
        // stored by onSaveInstanceState.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();
        // Without a URL key the activity finishes and reports failure, and url stays null.
        if (savedInstanceState == null || !savedInstanceState.containsKey(URL_EXTRA_KEY)) {
            finish();
            return false;
        }
        url = savedInstanceState.getString(URL_EXTRA_KEY);
        // The title is optional. getString returns null when the key is absent.
        title = savedInstanceState.getString(TITLE_EXTRA_KEY);
        return true;
    }

    @Override
    public final void onViewDestroy() {
        // Loading stops, history is cleared and the view is detached from its parent before
        // destroy(), because a WebView should leave the view hierarchy before it is destroyed.
        WebView bv = webView;
        bv.stopLoading();
        bv.clearHistory();
        CommonUtils.removeFromParent(bv);
        bv.destroy();
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        navView = findViewById(R.id.bar);
        webProgress = findViewById(R.id.progress);
        webView = findViewById(R.id.wv);

        // The nav bar listener is another FileChooserHandler bound to this activity.
        navView.setListener(new FileChooserHandler(this));
        // Tying the back callback to this activity's lifecycle removes it automatically when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new BackCallback(this, 1));
        final WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Multiple windows are supported, but scripts cannot open them without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Compatibility mode lets an HTTPS page load some HTTP content instead of blocking all of
        // it.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setSupportMultipleWindows(true);
        // Local assets are served under the "/assets/" path.
        ArrayList<Pair<String, AssetResolverHolder>> pathResolverPair = new ArrayList<>();
        pathResolverPair.add(Pair.create("/assets/", new AssetResolverHolder(this)));
        ArrayList<AssetPathConfig> pathResolverParamPair = new ArrayList<>();
        // Each path/resolver pair becomes an AssetPathConfig. With one entry, this gives a single
        // config for "/assets/".
        for (Pair<String, AssetResolverHolder> pair : pathResolverPair) {
            String path = pair.first;
            AssetResolverHolder handler = pair.second;
            pathResolverParamPair.add(new AssetPathConfig(path, handler));
        }
        final ServerGroups serverGroups = new ServerGroups(pathResolverParamPair);
        String title = this.title;
        // When no title was passed, the nav view keeps its existing title.
        if (title != null) {
            navView.setTitle(title);
        }
        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.setWebViewClient(new AssetWebViewClient(this, serverGroups));
        // Page scripts reach the bridge as the global object "fnjs", and the bridge holds this
        // WebView.
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "fnjs");
        // The URL is loaded last, so the first request already goes through the chrome client, the
        // asset-aware client and the bridge.
        webView.loadUrl(url);
    }

    @Override
    public final int getLayoutId() {
        return 2131492920;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.fl;
    }
    @Override
    public final int getBottomInsetViewId() {
        return R.id.fs;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The values are stored under the same keys that checkLaunchState reads when the activity
        // is recreated.
        super.onSaveInstanceState(outState);
        outState.putString(URL_EXTRA_KEY, url);
        outState.putString(TITLE_EXTRA_KEY, title);
    }

}
