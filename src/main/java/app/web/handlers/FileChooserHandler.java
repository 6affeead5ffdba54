/*
 * Delivers the outcome of a file picker launched for a WebView back to the page's pending
 * file-path callback, and handles the back action by stepping back through WebView history before
 * closing the activity. The pending callback lives on WebActivity.filePathCallback, so this
 * handler and the activity share it.
 */
package app.web.handlers;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.activity.result.ActivityResult;

import com.calvenia.vpn.ui.web.WebActivity;

import app.result.ActivityResultCallback;
import app.ui.ActivityBackCallback;

public final class FileChooserHandler implements ActivityBackCallback, ActivityResultCallback {
    public final WebActivity activity;

    public FileChooserHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileChosen(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        WebActivity webActivity = this.activity;
        ValueCallback<Uri[]> callback = webActivity.filePathCallback;
        if (callback != null) {
            // Cleared before replying, so a second result finds no callback and the request is
            // answered exactly once, with null when nothing was picked.
            webActivity.filePathCallback = null;
            Uri[] uriArray = null;
            // -1 is Activity.RESULT_OK; any other code, such as a cancel, leaves the array null.
            if (activityResult.getResultCode() == -1) {
                Intent intent = activityResult.getData();
                if (intent != null) {
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        uriArray = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            uriArray[i] = clipData.getItemAt(i).getUri();
                        }
                    }
                    // A data string replaces any clip items collected above, so two clip items
                    // plus a data string yield a one-element array.
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        uriArray = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            callback.onReceiveValue(uriArray);
        }
    }

    @Override
    public void goBackOrFinish() {
        WebActivity webActivity = this.activity;
        if (webActivity.webView.canGoBack()) {
            webActivity.webView.goBack();
        } else {
            webActivity.finish();
        }
    }
}
