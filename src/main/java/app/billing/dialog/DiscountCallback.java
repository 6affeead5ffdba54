package app.billing.dialog;

import app.di.ServiceLocator;
import io.reactivex.functions.Consumer;
import app.startup.ErrorHandler;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.VerifyCouponBean;

/**
 * Callback for coupon verification: mode 0 takes a VerifyCouponBean and applies its discount; mode 2
 * takes the soft keyboard's height and, once it is hidden, takes the focus off the coupon field; any
 * other mode treats the argument as a Throwable, reports it and resets the discount to 0.
 */
public final class DiscountCallback implements Consumer {
    public final int mode;
    public final CheckoutDialog owner;

    public DiscountCallback(CheckoutDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void accept(Object arg) {
        switch (mode) {
            case 0: {
                VerifyCouponBean ch = (VerifyCouponBean) arg;
                owner.applyDiscount(ch.getDiscount());
                return;
            }
            case 2: {
                if ((Integer) arg == 0) {
                    owner.couponInput.clearFocus();
                }
                return;
            }
            default: {
                Throwable e = (Throwable) arg;
                ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                errorHandler.handleError(e);
                owner.applyDiscount(0);
                return;
            }
        }
    }
}
