/*
 * Button listener that settles a pending WebView JsResult. The mode fixed at construction decides
 * whether the click confirms or cancels, and the dialog and clicked button index are ignored.
 */
package app.web.handlers;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode; // 0=confirm, 1=cancel, otherwise confirm
    public final JsResult jsResult;

    public JsDialogClickListener(JsResult result, int mode) {
        this.mode = mode;
        this.jsResult = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                jsResult.confirm();
                break;
            case 1:
                jsResult.cancel();
                break;
            default:
                jsResult.confirm();
                break;
        }
    }
}
