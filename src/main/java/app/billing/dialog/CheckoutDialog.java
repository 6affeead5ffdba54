/*
 * Bottom sheet that shows a plan's name and price, an optional coupon area, and the amount left to
 * pay once a verified coupon discount and then the account balance are taken off the price.
 * Clicking apply sends the coupon to the verifyCoupon endpoint and feeds the response through
 * DiscountCallback into applyDiscount, which redraws the discount, balance and total rows.
 * Clicking submit posts the product id and an optional coupon to submitOrder, using the objects
 * held by confirmListener. While the dialog is started, a mode 2 DiscountCallback is set on its
 * window, so couponInput loses focus whenever that callback receives 0.
 */
package app.billing.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.account.ActionHandler;
import app.account.OrderEventDispatcher;
import app.account.ShopPlansRepository;
import app.util.UrlUtils;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.helper.AutoDisposeHelper;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.lifecycle.UrlPatterns;
import app.network.ApiRequest;
import app.order.ui.FieldClearer;
import app.popup.PaymentManager;



import io.reactivex.disposables.Disposable;

import io.reactivex.android.schedulers.AndroidSchedulers;


import widget.ResultAction;


import app.startup.ErrorHandler;
import app.ui.dialog.BottomDialog;
import listener.ThrottleClickListener;
import app.ui.view.WindowHelper;
import util.ExceptionFactory;
import app.web.handlers.MultiTaskHandler;

import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.SubmitOrderBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.VerifyCouponBean;
import com.calvenia.datacenter.http.modules.base.user.account.beans.BalanceBean;
import com.calvenia.uikit.view.StrikeTextView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.math.BigDecimal;
import java.util.HashMap;

public final class CheckoutDialog extends BottomDialog implements ThrottleClickListener {
    /**
     * Supplies the name, the price, the optional original price and the product_id sent to
     * verifyCoupon; the submit branch reads its product id from confirmListener.secondary instead.
     */
    public final PlansBean.PlanGoodsBean plan;
    public final boolean showExtras;
    /**
     * Read on every applyDiscount call and deducted after the discount; a balance of zero or less
     * hides its row.
     */
    public final BalanceBean balance;

    public ConstraintLayout headerLayout;
    public TextView nameText, priceText, discountText, balanceText, totalText;
    public StrikeTextView originalPriceText;
    public ConstraintLayout extraLayout, discountLayout, balanceLayout;
    public EditText couponInput;
    public Button applyButton, submitButton;
    public Space discountSpacer;

    /**
     * Must be set by the caller, or submit does nothing; its payload, secondary and tertiary
     * fields are cast to PaymentManager, PlanGoodsBean and an Activity that is also a
     * FragmentActivity and a LifecycleOwner, so other types there throw ClassCastException.
     */
    public MultiTaskHandler confirmListener;
    /**
     * Starts at -1 so that the applyDiscount(0) call in onInitView differs from it, runs, and lays
     * out the discount, balance and total rows the first time.
     */
    public double appliedDiscount = -1;
    /**
     * Holds the observer of the coupon check that is in flight, so that a later apply click can
     * dispose of it before starting another.
     */
    public Disposable couponDisposable;

    public CheckoutDialog(FragmentActivity activity, PlansBean.PlanGoodsBean plan,
                          boolean showExtras, BalanceBean balance) {
        super(activity);
        this.plan = plan;
        this.showExtras = showExtras;
        this.balance = balance;
    }

    @Override
    public final int getBottomViewId() {
        return 2131297185;
    }

    @Override
    public final int getLayoutId() {
        return 2131492939;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setFullWidth(true);

        headerLayout = findViewById(2131296462);
        nameText = findViewById(2131297081);
        priceText = findViewById(2131297102);
        originalPriceText = findViewById(2131296958);
        extraLayout = findViewById(2131296440);
        couponInput = findViewById(2131296555);
        applyButton = findViewById(2131296401);
        discountLayout = findViewById(2131296444);
        discountText = findViewById(2131297058);
        balanceLayout = findViewById(2131296432);
        balanceText = findViewById(2131297031);
        discountSpacer = findViewById(2131296929);
        totalText = findViewById(2131297064);
        submitButton = findViewById(2131296402);

        nameText.setText(plan.getName());
        // Each amount in the dialog is prefixed with the same string resource and passed to
        // UrlPatterns.formatDouble with a precision of 2.
        priceText.setText(getContext().getString(2131820621) + UrlPatterns.formatDouble(plan.getPrice(), 2));

        // The price's end margin depends on originalPriceText next to it: 15dp when the original
        // price is null and that view is gone, 5dp when it is shown.
        ViewGroup.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) priceText.getLayoutParams();
        if (plan.getOriginal_price() == null) {
            originalPriceText.setVisibility(View.GONE);
            lp.setMarginEnd(AutoDisposeHelper.dp(15));
        } else {
            originalPriceText.setVisibility(View.VISIBLE);
            originalPriceText.setText(getContext().getString(2131820621) + UrlPatterns.formatDouble(plan.getOriginal_price(), 2));
            lp.setMarginEnd(AutoDisposeHelper.dp(5));
        }
        // Setting the edited params back makes the view lay out again with the new margin.
        priceText.setLayoutParams(lp);

        // showExtras sets extraLayout here and, in applyDiscount, decides whether discountSpacer
        // shows when no discount applies.
        extraLayout.setVisibility(showExtras ? View.VISIBLE : View.GONE);

        applyButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // With no discount, the first total is the price less whatever the balance covers.
        applyDiscount(0);
    }

    @Override
    public final void onClick(View v) {
        // Clicks are passed to ExceptionFactory.handleClick with this dialog; the branching for
        // each button is in onThrottleClick.
        ExceptionFactory.handleClick(this, v);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        // getWindow can return null, so the keyboard callback is set only when a window exists.
        if (window != null) {
            WindowHelper.setCallback(window, new DiscountCallback(this, 2));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        Window window = getWindow();
        if (window != null) {
            // Clearing the callback on stop keeps the window from calling into this dialog while
            // it is stopped.
            WindowHelper.setCallback(window, null);
        }
    }

    /**
     * Takes the discount off the price and floors the result at 0, then takes the balance off and
     * floors again; each row shows its deduction capped at what was left. Example: price 30,
     * discount 10 and balance 25 show -10, then a balance of -20 (the smaller of 25 and 20), then
     * a total of 0. With a discount of 40 the discount row shows -30 and the balance row hides,
     * because nothing is left.
     */
    public final void applyDiscount(double discount) {
        // Passing the discount that is already applied returns at once and leaves the views
        // untouched.
        if (BigDecimal.valueOf(appliedDiscount).equals(BigDecimal.valueOf(discount)))
            return;
        appliedDiscount = discount;
        double amount = plan.getPrice();

        // A discount of zero or less counts as none; its row hides, and the spacer shows in its
        // place only when extras are shown.
        if (BigDecimal.valueOf(discount).compareTo(BigDecimal.ZERO) <= 0) {
            discountLayout.setVisibility(View.GONE);
            discountSpacer.setVisibility(showExtras ? View.VISIBLE : View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            discountSpacer.setVisibility(View.GONE);
            discountText.setText("-" + getContext().getString(2131820621) + UrlPatterns.formatDouble(Math.min(amount, discount), 2));
            // Subtracting the BigDecimal forms of the two doubles avoids the small errors of plain
            // double subtraction, and the floor at 0 means a discount above the price leaves
            // nothing to pay.
            amount = Math.max(0, BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(discount)).doubleValue());
        }

        // The row is skipped when there is no balance or nothing is left to pay, so it never shows
        // a deduction of 0 or less.
        if (balance.getBalance() <= 0 || amount <= 0) {
            balanceLayout.setVisibility(View.GONE);
        } else {
            balanceLayout.setVisibility(View.VISIBLE);
            balanceText.setText("-" + getContext().getString(2131820621) + UrlPatterns.formatDouble(Math.min(balance.getBalance(), amount), 2));
            amount = Math.max(0, BigDecimal.valueOf(amount).subtract(BigDecimal.valueOf(balance.getBalance())).doubleValue());
        }
        // Unlike the deduction rows, the total has no string prefix.
        totalText.setText(UrlPatterns.formatDouble(amount, 2));
    }

    @Override
    public final void onThrottleClick(View v) {
        // This id is the one onInitView used for submitButton.
        if (v.getId() == 2131296402) {
            String coupon = ExceptionFactory.getText(couponInput);
            MultiTaskHandler handler = confirmListener;
            if (handler != null) {
                // An empty field means no coupon, so coupon_code is left out of the params rather
                // than sent empty.
                if (TextUtils.isEmpty(coupon)) coupon = null;
                PaymentManager paymentManager = (PaymentManager) handler.payload;
                ShopPlansRepository repository = ShopPlansRepository.getInstance();
                long productId = ((PlansBean.PlanGoodsBean) handler.secondary).getProduct_id();
                HashMap params = new HashMap<>();
                params.put("product_id", productId);
                if (coupon != null) {
                    params.put("coupon_code", coupon);
                }
                ApiRequest request = new ApiRequest("/api/trans/shop/submitOrder");
                request.params = params;
                // Each stage observes on the main thread: the response is mapped through
                // OrderEventDispatcher, ActionHandler runs on subscribe, and ResultAction runs
                // once the single ends by success, error or disposal.
                Single response = request.createService(SubmitOrderBean.class).observeOn(AndroidSchedulers.mainThread());
                Single chained = response.map(new OrderEventDispatcher(repository, 1))
                        .observeOn(AndroidSchedulers.mainThread());
                Single withErrors = chained.doOnSubscribe(new ActionHandler(26));
                Single single = withErrors.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
                Activity activity = (Activity) handler.tertiary;
                // Subscription is disposed when the activity is destroyed
                AutoDisposeConverter scope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity, Lifecycle.Event.ON_DESTROY));
                // Success goes to a MultiTaskHandler holding the payment manager, this dialog and
                // the activity; errors go through ActionDispatcher to the ErrorHandler taken from
                // ServiceLocator.
                MultiTaskHandler onSuccess = new MultiTaskHandler(paymentManager, this, (FragmentActivity) activity, 5);
                ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                // This subscription is not kept in a field. A NullPointerException is rethrown as
                // it is, and any other Throwable goes through ExceptionFactory.toNullPointer and
                // the result is thrown.
                try {
                    ((SingleSubscribeProxy) single.as(scope)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.toNullPointer(e, "subscribeActual failed", e);
                }
            }
        } else if (v.getId() == 2131296401) {
            // Disposing of the previous check first keeps an older, slower response from
            // overriding the discount of the newest coupon.
            Disposable d = couponDisposable;
            if (d != null) {
                d.dispose();
                couponDisposable = null;
            }

            String coupon = ExceptionFactory.getText(couponInput);
            if (TextUtils.isEmpty(coupon)) {
                // Empty input drops the discount, as the order then goes out without a coupon.
                applyDiscount(0);
            } else {
                ShopPlansRepository.getInstance();
                // Here the product id comes from this dialog's plan, not from confirmListener.
                long productId = plan.getProduct_id();
                HashMap params = new HashMap<>();
                params.put("product_id", productId);
                params.put("coupon_code", coupon);
                ApiRequest request = new ApiRequest("/api/trans/shop/verifyCoupon");
                request.params = params;
                Single single = request.createService(VerifyCouponBean.class).observeOn(AndroidSchedulers.mainThread());
                // FieldClearer runs when the check succeeds, fails or is disposed of.
                FieldClearer finallyAction = new FieldClearer(this, 21);
                // This request is tied to the dialog's own getLifecycle() rather than to the
                // activity, and it ends at ON_DESTROY.
                AutoDisposeConverter scope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
                // On success the returned discount is applied; on failure the default branch of
                // DiscountCallback reports the error and resets the discount to 0.
                DiscountCallback onSuccess = new DiscountCallback(this, 0);
                DiscountCallback onError = new DiscountCallback(this, 1);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                // The inner catch lets UrlUtils.throwIfFatal see the error before wrapping it as
                // the cause of a NullPointerException; the outer catch passes
                // NullPointerExceptions through and converts anything else with
                // ExceptionFactory.toNullPointer.
                try {
                    try {
                        ((SingleSubscribeProxy) single.doFinally(finallyAction).as(scope)).subscribe(observer);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        UrlUtils.throwIfFatal(e);
                        NullPointerException npe = new NullPointerException("subscribeActual failed");
                        npe.initCause(e);
                        throw npe;
                    }
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.toNullPointer(e, "subscribeActual failed", e);
                }
                // The observer is itself the Disposable, and it is stored only after subscribe
                // returns, so the next apply click can cancel it.
                couponDisposable = observer;
            }
        }
    }
}
