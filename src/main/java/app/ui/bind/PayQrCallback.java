/*
 * Backs the pay QR screen with one object per role, all acting on the activity's fields. subscribe
 * turns paySession into a QR bitmap and emits it, or an ApiException when none is made. accept
 * with kind 1 takes a Uri, shows a message and may open a matching payment app; any other kind
 * shows the bitmap, picks an icon for payType and reveals the save button. apply snapshots the
 * root layout and returns a Single that runs DispatchTask on the io scheduler.
 */
package app.ui.bind;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import app.util4.ApiResponse;
import app.error.ApiException;
import app.di.ServiceLocator;
import listeners.ListLoadListener;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.imaging.ImageSaver;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.SingleEmitter;
import app.text.StringUtils;
import app.startup.ErrorHandler;
import app.startup.NoOpImpl;
import app.task.DispatchTask;
import app.core.AppContext;


import com.calvenia.vpn.ui.PayQRCodeActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One callback object serving several roles for the pay QR screen; which branch of accept runs is
 * picked by kind, while apply, reset and subscribe ignore it.
 */
public final class PayQrCallback implements Function, Consumer, ListLoadListener, SingleOnSubscribe {
   /**
    * Chooses the accept branch: 1 handles a Uri, and any other value handles a Bitmap.
    */
   public final int kind;
   public final PayQRCodeActivity activity;

   public PayQrCallback(PayQRCodeActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public void accept(Object value) {
      PayQRCodeActivity activity = this.activity;
      boolean installed = false;
      switch(this.kind) {
      case 0:
      default:
         Bitmap bitmap = (Bitmap)value;
         // The bitmap goes into payIconView, while qrCodeView gets the pay-type icon chosen below
         // and is made visible.
         activity.payIconView.setImageBitmap(bitmap);
         activity.qrCodeView.setVisibility(View.VISIBLE);
         String type = activity.payType;
         // Maps payType to 0 through 6; an unlisted type leaves -1, which falls to the default
         // icon. A null payType would throw NullPointerException in this string switch.
         int index = -1;
         switch(type) {
         case "alipay":
            index = 0;
            break;
         case "wechat":
            index = 1;
            break;
         case "union_pay":
            index = 2;
            break;
         case "qq":
            index = 3;
            break;
         case "usdt":
            index = 4;
            break;
         case "erc20":
            index = 5;
            break;
         case "pyusd":
            index = 6;
            break;
         default:
            break;
         }

         ImageView iconView = activity.qrCodeView;
         int iconRes;
         // Example: payType "erc20" gives index 5, which shares one icon with indexes 4 and 6.
         switch(index) {
         case 0:
            iconRes = 2131231206;
            break;
         case 1:
            iconRes = 2131231211;
            break;
         case 2:
            iconRes = 2131231208;
            break;
         case 3:
            iconRes = 2131231207;
            break;
         case 4:
         case 5:
         case 6:
            iconRes = 2131231210;
            break;
         default:
            iconRes = 2131231209;
         }

         iconView.setImageResource(iconRes);
         activity.saveButton.setVisibility(View.VISIBLE);
         return;
      case 1:
         Uri uri = (Uri)value;
         ((ErrorHandler)ServiceLocator.getInstance(ErrorHandler.class)).getClass();
         // Shows a message from a string resource before any app is tried.
         ErrorHandler.showErrorRes(2131820627);
         if ("alipay".equals(activity.payType)) {
            // Only an enabled, installed Alipay app is opened
            if (!StringUtils.isBlank("com.eg.android.AlipayGphone")) {
               PackageManager packageManager = AppContext.getApp().getPackageManager();
               // A missing package throws NameNotFoundException and the catch leaves installed
               // false, so no intent is sent; an installed but disabled app also gives false.
               try {
                  installed = packageManager.getApplicationInfo("com.eg.android.AlipayGphone", 0).enabled;
               } catch (PackageManager.NameNotFoundException e) {
               }
            }

            if (installed) {
               // The view intent carries the app's own URI scheme and is handed to NoOpImpl for
               // dispatch.
               Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("alipays://"));
               NoOpImpl.getDefault().getClass();
               NoOpImpl.dispatchIntent(intent);
            }
         } else if ("wechat".equals(activity.payType)) {
            // Same check for the second pay type with its own package and scheme; installed starts
            // false and only one branch runs, so nothing carries over. Other pay types open
            // nothing.
            if (!StringUtils.isBlank("com.tencent.mm")) {
               PackageManager packageManager = AppContext.getApp().getPackageManager();
               try {
                  installed = packageManager.getApplicationInfo("com.tencent.mm", 0).enabled;
               } catch (PackageManager.NameNotFoundException e) {
               }
            }

            if (installed) {
               Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("weixin://"));
               NoOpImpl.getDefault().getClass();
               NoOpImpl.dispatchIntent(intent);
            }
         }
         return;
      }

   }

   @Override
   public Object apply(Object value) {
      // The ApiResponse is cast but not read; the result depends only on the current rootLayout.
      ApiResponse response = (ApiResponse)value;
      Bitmap bitmap = AppContext.viewToBitmap(this.activity.rootLayout);
      Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
      AtomicInteger counter = ImageSaver.saveCounter;
      // Single.create defers DispatchTask kind 7, with the PNG format and the snapshot, until
      // subscription, and subscribeOn moves that work to the io scheduler.
      DispatchTask task = new DispatchTask(7, format, bitmap);
      return Single.create(task).subscribeOn(Schedulers.io());
   }

   @Override
   public void reset() {
      // Reset on this listener opens the activity's pay help dialog.
      this.activity.showPayHelpDialog();
   }

   @Override
   public void subscribe(SingleEmitter emitter) {
      PayQRCodeActivity activity = this.activity;
      // A null bitmap becomes an ApiException with a string resource message and code 0; otherwise
      // the bitmap is emitted, so one terminal event goes out either way.
      Bitmap bitmap = StringUtils.createQrBitmap(activity.paySession);
      if (bitmap == null) {
         activity = this.activity;
         emitter.onError(new ApiException(activity.getString(2131820776), 0, null));
      } else {
         emitter.onSuccess(bitmap);
      }

   }
}
