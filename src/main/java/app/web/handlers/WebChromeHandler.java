/*
 * Connects WebView page events to the hosting WebActivity: file choosers go through the activity's
 * result launcher, JavaScript alert and confirm become modal native dialogs, load progress drives
 * the activity's WebProgress bar, page titles fill the navigation view, and new-window requests go
 * either to an external opener or into a detached WebView. The chooser and dialog paths return
 * false once the activity is finishing or destroyed, leaving the WebView's default handling in
 * place.
 */
package app.web.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.dialog.DialogBuilder;
import app.dialog.alert.AlertParams;
import app.startup.NoOpImpl;
import app.support.ExternalLinkOpener;
import com.calvenia.vpn.ui.web.WebActivity;
import com.calvenia.vpn.ui.web.WebProgress;

public final class WebChromeHandler extends WebChromeClient {

  public final WebActivity activity;

  public WebChromeHandler(WebActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onShowFileChooser(
          WebView webView,
          ValueCallback<Uri[]> filePathCallback,
          FileChooserParams fileChooserParams
  ) {
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      if (filePathCallback != null && fileChooserParams != null) {
        // A chooser still pending from an earlier request gets an empty array before being
        // replaced, so that page request does not stay waiting.
        if (activity.filePathCallback != null) {
          activity.filePathCallback.onReceiveValue(new Uri[0]);
        }

        activity.filePathCallback = filePathCallback;

        NoOpImpl.getDefault();
        Intent intent;
        intent = fileChooserParams.createIntent();
        activity.filePickerLauncher.launch(intent);

        // Returning true commits to answering filePathCallback later, as WebChromeClient requires.
        return true;
      } else {
        return false;
      }
    } else {
      return false;
    }
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
    //ALERT判断代码段---js
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      //弹出alert提示框
      DialogBuilder builder = new DialogBuilder(activity);
      AlertParams params = (AlertParams) builder.params;
      params.title = "";
      params.message = message;
      // Kind 2 wraps result for the alert's only button; cancelable false means the dialog closes
      // only through that button.
      JsDialogClickListener okListener = new JsDialogClickListener(result, 2);
      params.positiveButtonText = params.context.getText(android.R.string.ok);
      params.positiveButtonListener = okListener;
      params.cancelable = false;
      builder.create().show();
      //方法返回值必须为true否则网页会继续等待用户相应，照成整个页面假死
      return true;
    } else {
      return false;
    }
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
    //确认判断代码段---js
    if (!activity.isFinishing() && !activity.isDestroyed()) {
      //弹出alert提示框
      DialogBuilder builder = new DialogBuilder(activity);
      AlertParams params = (AlertParams) builder.params;
      params.title = "";
      params.message = message;
      // Confirm pairs kind 0 on OK with kind 1 on Cancel, both wrapping the same JsResult.
      JsDialogClickListener okListener = new JsDialogClickListener(result, 0);
      params.positiveButtonText = params.context.getText(android.R.string.ok);
      params.positiveButtonListener = okListener;
      JsDialogClickListener cancelListener = new JsDialogClickListener(result, 1);
      params.negativeButtonText = params.context.getText(android.R.string.cancel);
      params.negativeButtonListener = cancelListener;
      params.cancelable = false;
      builder.create().show();
      //方法返回值必须为true否则网页会继续等待用户相应，照成整个页面假死
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);

    // Below 100 every update shows the bar, resets currentProgress to zero and restarts its
    // animation with false before newProgress is applied; at 100 the bar is set straight to 100.
    if (newProgress == 100) {
      activity.webProgress.setWebProgress(100);
    } else {
      // show the bar again and restart its animation from zero
      WebProgress progress = activity.webProgress;
      progress.showing = true;
      progress.setVisibility(View.VISIBLE);
      progress.currentProgress = 0.0F;
      progress.startProgressAnimation(false);
    }
    activity.webProgress.setWebProgress(newProgress);
  }

  @Override
  public void onReceivedTitle(WebView view, String title) {
    super.onReceivedTitle(view, title);
    if (activity.title == null) {
      // 标题没有外部指定才更新标题
      activity.navView.setTitle(title);
    }
  }

  @Override
  public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

    // Links are handed to the external opener instead of a new window
    WebView.HitTestResult result = view.getHitTestResult();
    // A tapped link with a non-empty URL goes to ExternalLinkOpener, and false means no new window
    // is created.
    if (result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
      String data = result.getExtra();
      if (!TextUtils.isEmpty(data)) {
        ExternalLinkOpener.getInstance().open(data);
      }
      return false;
    }

    // Other requests get a WebView never added to a layout; its UrlLoadingClient, built with this
    // handler, receives the new window's navigation.
    WebView temp = new WebView(view.getContext());

    temp.setWebViewClient(new UrlLoadingClient(WebChromeHandler.this));

    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
    transport.setWebView(temp);

    // The transport must carry the new WebView before sendToTarget, and true tells the WebView a
    // window was supplied.
    resultMsg.sendToTarget();
    return true;
  }
}
