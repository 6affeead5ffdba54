/*
 * Receives the pay-type list for a submitted order and lets the user pick a method; it also
 * reports a WebJsBridge call result back to JavaScript. In the pay-types role, accept either shows
 * an error or replaces the checkout dialog with a method picker. The picker's selection goes to a
 * second instance of this class in the selection role, so the field types depend on which caller
 * built the instance.
 */
package app.web.handlers;

import android.app.Activity;
import android.os.CancellationSignal;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayTypesV2Bean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.SubmitOrderBean;

import java.util.List;
import java.util.concurrent.Executor;

import app.billing.dialog.CheckoutDialog;
import app.billing.dialog.PayMethodDialog;
import app.di.ServiceLocator;
import app.listeners.ThrottleClickListener;
import app.popup.PaymentManager;
import io.reactivex.functions.Consumer;
import app.startup.ErrorHandler;

/**
 * A single class fills two roles: JS-bridge result and pay-types consumer. Each role reads the
 * four fields as different types.
 */
public final class PayTypesHandler implements ResultCallback, Consumer {
    public final Object presenter;
    public final Object dialog;
    public final Object activity;
    public final Object order;

    public PayTypesHandler(Object presenter, Object dialog, Object activity, Object order) {
        this.presenter = presenter;
        this.dialog = dialog;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onResult(Object result, Throwable throwable) {
        ((WebJsBridge) presenter).getClass();
        // In the bridge role, dialog holds the JavaScript callback id and activity holds the
        // WebView; a null id skips the reply.
        Integer id = (Integer) dialog;
        WebView webView = (WebView) activity;
        if (throwable != null) {
            if (id != null) {
                WebJsBridge.callbackError(webView, id, throwable.toString());
            }
        } else {
            ((ThrottleClickListener) order).getClass();
            // On success the result string is shown as a toast, and JavaScript gets a success
            // reply with no params.
            String msg = (String) result;
            ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
            ErrorHandler.showToast(msg);
            if (id != null) {
                WebJsBridge.callbackSuccess(webView, id, null);
            }
        }
    }

    @Override
    public void accept(Object object) {
        PayTypesV2Bean payTypesBean = (PayTypesV2Bean) object;
        PaymentManager paymentManager = (PaymentManager) presenter;
        paymentManager.getClass();
        // An empty method list leaves the checkout dialog open and shows an error instead.
        if (payTypesBean.getPay_methods().isEmpty()) {
            ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
            ErrorHandler.showErrorRes(2131820843);
        } else {
            ((CheckoutDialog) dialog).dismiss();
            List<PayTypesV2Bean.PayMethodBean> payMethods = payTypesBean.getPay_methods();
            FragmentActivity fragmentActivity = (FragmentActivity) (Activity) activity;
            PayMethodDialog payMethodDialog = new PayMethodDialog(fragmentActivity, payMethods);
            SubmitOrderBean submitOrderBean = (SubmitOrderBean) order;
            // The picker's handler gets the activity in its dialog slot and the order in its order
            // slot, which is what onPayMethodSelected reads.
            payMethodDialog.onPayMethodSelected = new PayTypesHandler(paymentManager, fragmentActivity, payTypesBean, submitOrderBean);
            payMethodDialog.show();
        }
    }

    /**
     * The selection role (set by accept on the pay-method picker): presenter is the payment
     * manager, dialog the activity and order the submitted order; the chosen method pays it.
     */
    public void onPayMethodSelected(PayTypesV2Bean.PayMethodBean payMethod) {
        ((PaymentManager) presenter).startPayment((Activity) dialog, payMethod, ((SubmitOrderBean) order).getInvoice_id());
    }
}
