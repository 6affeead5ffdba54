/*
 * Image-load target for the pay QR screen: a ready bitmap goes into payIconView and reveals the
 * save button, and clearing empties that view and hides the button, keeping the button tied to
 * whether a bitmap is shown.
 */
package app.ui.bind;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.imageload.BitmapTarget;

import com.calvenia.vpn.ui.PayQRCodeActivity;

public final class QrImageTarget extends BitmapTarget {
   public final PayQRCodeActivity activity;

   public QrImageTarget(PayQRCodeActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCleared(Drawable placeholder) {
      PayQRCodeActivity activity = this.activity;
      activity.payIconView.setImageBitmap((Bitmap)null);
      activity.saveButton.setVisibility(View.GONE);
   }

   @Override
   public final void onReady(Object resource) {
      Bitmap bitmap = (Bitmap)resource;
      PayQRCodeActivity activity = this.activity;
      activity.payIconView.setImageBitmap(bitmap);
      activity.saveButton.setVisibility(View.VISIBLE);
   }
}
