/*
 * Serves WebView requests from the app's bundled assets and hands two app-link schemes to outside
 * apps. shouldInterceptRequest checks the resolvers in handlers.groups in order and answers the
 * first match with an asset stream; a null return lets the WebView load the URL itself.
 * shouldOverrideUrlLoading dispatches a view intent and closes the activity when an app can handle
 * the link.
 */
package app.web.handlers;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.assets.AssetOpener;
import app.clash.config.ServerGroups;
import app.startup.NoOpImpl;
import app.webassets.AssetPathResolver;
import app.webassets.AssetResolverHolder;
import com.calvenia.vpn.ui.web.WebActivity;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class AssetWebViewClient extends WebViewClient {

  public final WebActivity activity;
  public final ServerGroups handlers;

  public AssetWebViewClient(WebActivity activity, ServerGroups handlers) {
    this.activity = activity;
    this.handlers = handlers;
  }

  @Override
  public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
    Uri url = request.getUrl();
    for (AssetPathResolver resolver : (java.util.List<AssetPathResolver>) handlers.groups) {
      String prefix = resolver.pathPrefix;
      AssetResolverHolder handler;
      // A resolver is skipped for plain http unless httpEnabled, for schemes other than http or
      // https, for another authority, or when the path lacks its prefix.
      if (url.getScheme().equals("http") && !resolver.httpEnabled
              || !url.getScheme().equals("http") && !url.getScheme().equals("https")
              || !url.getAuthority().equals(resolver.authority)
              || !url.getPath().startsWith(prefix)) {
        handler = null;
      } else {
        handler = resolver.handler;
      }
      if (handler == null) {
        continue;
      }
      // replaceFirst treats prefix as a regular expression. With prefix /assets and path
      // /assets/css/a.css the remainder is /css/a.css, and the slash is dropped below to give
      // css/a.css; a lone / is kept because length must exceed 1.
      String path = url.getPath().replaceFirst(prefix, "");
      try {
        AssetOpener opener = handler.opener;
        String assetPath;
        if (path.length() > 1 && path.charAt(0) == '/') {
          assetPath = path.substring(1);
        } else {
          assetPath = path;
        }
        // 2 is AssetManager.ACCESS_STREAMING.
        InputStream stream = opener.context.getAssets().open(assetPath, 2);
        if (assetPath.endsWith(".svgz")) {
          // Compressed SVG is unpacked so the WebView gets plain bytes; the MIME type is still
          // guessed from the unstripped path.
          stream = new GZIPInputStream(stream);
        }
        return new WebResourceResponse(AssetOpener.guessMimeType(path), null, stream);
      } catch (IOException e) {
        Log.e("WebViewAssetLoader", "Error opening asset path: " + path, e);
        // An empty response instead of null keeps the WebView from loading the failed URL itself.
        return new WebResourceResponse(null, null, null);
      }
    }
    return null;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    String url = request.getUrl().toString();
    Intent intent;
    // Returning true after dispatch stops the WebView loading the link; with no resolving app,
    // false lets the WebView try it.
    if (url.startsWith("alipays://")) {
      intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
        NoOpImpl.getDefault();
        NoOpImpl.dispatchIntent(intent);
        activity.finish();
        return true;
      } else {
        return false;
      }
    } else if (url.startsWith("weixin://wap/pay?")) {
      intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      if (intent.resolveActivity(activity.getPackageManager()) != null) {
        NoOpImpl.getDefault();
        NoOpImpl.dispatchIntent(intent);
        activity.finish();
        return true;
      } else {
        return false;
      }
    }
    return super.shouldOverrideUrlLoading(view, request);
  }
}
