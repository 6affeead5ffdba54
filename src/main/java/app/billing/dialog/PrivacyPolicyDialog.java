/*
 * Non-cancelable dialog that shows a version label, content text and a clickable policy span, plus
 * one contact detail of the stored user when user info exists. setupWindow binds every view and
 * fills it from the AndroidBean and AppConfig's self-info store. Every tap goes with the view to
 * ExceptionFactory.dispatchClick, and onThrottleClick handles it by view id. The later button
 * dismisses the dialog kept for the presenter's activity and completes the pending upgrade check
 * with an empty result. The confirm button asks for the notification permission on API 33 and up
 * and passes the outcome to the presenter's upgrade task. Contact rows copy their text and show a
 * tip.
 */
package app.billing.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.calvenia.centralhub.services.config.beans.AndroidBean;
import com.calvenia.datacenter.http.modules.base.user.beans.InfoBean;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.account.ApiClient;
import util.ExceptionFactory;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.datacenter.store.AppConfig;
import app.dialog.BaseDialog;
import app.di.ServiceLocator;
import upgrade.UpgradeListener;
import upgrade.UpgradeChecker;
import app.popup.ResultCallback;
import app.popup.UpgradePopupManager;
import app.popup.UpgradeTask;
import app.policy.PrivacyPresenter;
import app.records.RecordDaoProvider;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;


import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import app.text.StringUtils;
import app.startup.ErrorHandler;
import app.support.PermissionDialogConsumer;
import app.support.PermissionRequester;
import app.imageload.TaggedHolder;
import app.widget.TextSpanBuilder;
import listener.ThrottleClickListener;
import app.util.UrlUtils;
import app.util2.CommonUtils;
import app.util4.ApiResponse;

import java.util.WeakHashMap;

public final class PrivacyPolicyDialog extends BaseDialog implements ThrottleClickListener {
    public Button confirmButton;
    public LinearLayout contactContainer;
    public TextView contentView;
    public final AndroidBean androidInfo;
    public ConstraintLayout phoneContainer;
    public TextView phoneView;
    public ConstraintLayout emailContainer;
    public TextView emailView;
    public ConstraintLayout accountContainer;
    public TextView accountView;
    /**
     * Set from outside the dialog. While it is null, the later and confirm buttons do nothing.
     */
    public PrivacyPresenter presenter;
    public TextView laterButton;
    public TextView titleView;
    public TextView versionView;

    public PrivacyPolicyDialog(Activity activity, AndroidBean androidInfo) {
        super(activity);
        this.androidInfo = androidInfo;
        // Back presses and outside taps don't close the dialog. In the code here, only the
        // later-button path calls dismiss.
        setCancelable(false);
    }

    @Override
    public final int getLayoutId() {
        return 2131492926;
    }

    @Override
    public final void setupWindow(Bundle bundle) {
        super.setupWindow(bundle);
        titleView = findViewById(2131297046);
        versionView = findViewById(2131297148);
        laterButton = findViewById(2131297039);
        confirmButton = findViewById(2131296402);
        contentView = findViewById(2131297125);
        contactContainer = findViewById(2131296719);
        phoneContainer = findViewById(2131296430);
        phoneView = findViewById(2131297022);
        emailContainer = findViewById(2131296460);
        emailView = findViewById(2131297101);
        accountContainer = findViewById(2131296445);
        accountView = findViewById(2131297060);
        // The version name is shown with a leading V through StringUtils.format.
        versionView.setText(StringUtils.format("V%s", androidInfo.getVersionName()));
        titleView.setText(androidInfo.getContent());
        float width = 53.0F;
        // When getMust() is true, the later button is hidden and the confirm button's top margin
        // drops from 53dp to 27dp. Otherwise the button is shown and the margin stays 53dp.
        if (androidInfo.getMust()) {
            laterButton.setVisibility(View.GONE);
            width = 27.0F;
        } else {
            laterButton.setVisibility(View.VISIBLE);
        }

        CommonUtils.setTopMarginDp(confirmButton, width);
        TextSpanBuilder spanBuilder = TextSpanBuilder.of(contentView);
        spanBuilder.append(getContext().getString(2131820866));
        spanBuilder.append(getContext().getString(2131820657));
        // ClickableSpan taps reach the span only when the TextView has a movement method. The next
        // step installs LinkMovementMethod only if the view has none, so an existing one is kept.
        spanBuilder.clickListener = new DebouncedLinkSpan(this);
        TextView textView = spanBuilder.textView;
        if (!(textView == null || textView.getMovementMethod() != null)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        spanBuilder.apply();
        ApiClient client = ApiClient.getInstance();
        client.getClass();
        // With no stored user info, the whole contact block is hidden and the rows below keep
        // their layout defaults.
        InfoBean info = AppConfig.getSelfInfoStore().userInfo;
        if (info == null) {
            contactContainer.setVisibility(View.GONE);
        } else {
            contactContainer.setVisibility(View.VISIBLE);
            // Exactly one row is shown, picked by the first non-empty of phone, then email, else
            // account. Note the pairing: the phone value goes into emailView inside
            // emailContainer, the email into accountView, and the account into phoneView. The copy
            // handlers read from the view inside the container that was tapped.
            if (!TextUtils.isEmpty(info.getPhone())) {
                phoneContainer.setVisibility(View.GONE);
                emailContainer.setVisibility(View.VISIBLE);
                accountContainer.setVisibility(View.GONE);
                emailView.setText(info.getPhone());
            } else if (!TextUtils.isEmpty(info.getEmail())) {
                phoneContainer.setVisibility(View.GONE);
                emailContainer.setVisibility(View.GONE);
                accountContainer.setVisibility(View.VISIBLE);
                accountView.setText(info.getEmail());
            } else {
                phoneContainer.setVisibility(View.VISIBLE);
                emailContainer.setVisibility(View.GONE);
                accountContainer.setVisibility(View.GONE);
                phoneView.setText(info.getAccount());
            }
        }

        // Each contact text view starts at width mode -2, the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT. A one-shot ScrollWidthListener (index 0, 1, 2) then
        // measures it after layout.
        CommonUtils.setWidthMode(-2, phoneView);
        CommonUtils.setWidthMode(-2, emailView);
        CommonUtils.setWidthMode(-2, accountView);
        phoneView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollWidthListener(this, 0));
        emailView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollWidthListener(this, 1));
        accountView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollWidthListener(this, 2));
        // contentView's id matches no branch in onThrottleClick, so a tap on it outside a span has
        // no effect there.
        contentView.setOnClickListener(this);
        laterButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneContainer.setOnClickListener(this);
        emailContainer.setOnClickListener(this);
        accountContainer.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        // Every tap is passed with this dialog to ExceptionFactory.dispatchClick; the per-id
        // handling is in onThrottleClick.
        ExceptionFactory.dispatchClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        // Ids are checked in order: later button, confirm button, then the phone, email and
        // account containers. Any other id does nothing.
        int id = view.getId();
        // One shared empty result, used to complete the upgrade check and as the immediate
        // permission result below API 33.
        ApiResponse defaultValue = ApiResponse.EMPTY;
        if (id == 2131297039) {
            PrivacyPresenter presenter = this.presenter;
            if (presenter != null) {
                // The dialog is looked up by the presenter's activity, dismissed and removed from
                // the manager's map, so a later lookup for that activity finds nothing.
                WeakHashMap dialogs = ((UpgradePopupManager) presenter.popupManager).dialogs;
                Activity activity = (Activity) presenter.activity;
                PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) dialogs.get(activity);
                if (dialog != null) {
                    dialog.dismiss();
                    dialogs.remove(activity);
                }
                UpgradeListener holder = (UpgradeListener) presenter.holder;
                if (holder != null) {
                    UpgradeChecker task = holder.checker;
                    SingleEmitter emitter = (SingleEmitter) task.emitter;
                    // The emitter is cleared before onSuccess, so the check completes at most
                    // once; a second tap finds null and skips.
                    if (emitter != null) {
                        task.emitter = null;
                        emitter.onSuccess(defaultValue);
                    }
                }
            }
        } else if (id == 2131296402) {
            PrivacyPresenter presenter = this.presenter;
            if (presenter != null) {
                // Model for the first PermissionDialogConsumer, built from three string resources
                // and the code 22.
                RecordDaoProvider model = new RecordDaoProvider(getContext().getString(2131820745), getContext().getString(2131820743), this.getContext().getString(2131820744), 22);
                Single permRequest;
                // POST_NOTIFICATIONS is a runtime permission only from API 33. Older versions go
                // straight on with the empty result.
                if (Build.VERSION.SDK_INT >= 33) {
                    PermissionRequester helper = (PermissionRequester) ServiceLocator.getInstance(PermissionRequester.class);
                    helper.getClass();
                    permRequest = helper.requestPermissions("android.permission.POST_NOTIFICATIONS", new PermissionDialogConsumer(helper, model, 0), new PermissionDialogConsumer(helper, null, 1));
                } else {
                    permRequest = Single.just(defaultValue);
                }

                // The request subscribes on the IO scheduler and is disposed at ON_DESTROY of the
                // dialog's lifecycle.
                // The answer comes back on the main thread, as the upgrade task's steps touch the views.
                permRequest = permRequest.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                Lifecycle.Event stopEvent = Lifecycle.Event.ON_DESTROY;
                AutoDisposeConverter disposeHolder = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), stopEvent));
                UpgradeTask task = (UpgradeTask)presenter.upgradeTask;
                // Both callbacks wrap the presenter's upgrade task, with 0 for success and 1 for
                // error, so the task receives either outcome of the request.
                ResultCallback onSuccess = new ResultCallback(task, 0);
                ResultCallback onError = new ResultCallback(task, 1);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                // A NullPointerException from subscribe is rethrown unchanged. Any other throwable
                // is wrapped by ExceptionFactory.wrapError with the message "subscribeActual
                // failed".
                try {
                    ((SingleSubscribeProxy) permRequest.as(disposeHolder)).subscribe(observer);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrapError(e, "subscribeActual failed", e);
                }
            }
        } else {
            int tipResId;
            if (id == 2131296430) {
                // Each contact row copies the text of the view inside it, then shows its own tip
                // string through ErrorHandler.showErrorRes. The getClass() call on the located
                // instance throws NullPointerException if ServiceLocator returned null.
                UrlUtils.copyText(phoneView.getText());
                tipResId = 2131820858;
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                ErrorHandler.showErrorRes(tipResId);
            } else if (id == 2131296460) {
                UrlUtils.copyText(emailView.getText());
                tipResId = 2131820865;
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                ErrorHandler.showErrorRes(tipResId);
            } else if (id == 2131296445) {
                UrlUtils.copyText(accountView.getText());
                tipResId = 2131820864;
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                ErrorHandler.showErrorRes(tipResId);
            }
        }
    }

    /**
     * Usable only after setupWindow has bound confirmButton; before that the field is null.
     */
    public final void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    /**
     * Like setConfirmText, it needs setupWindow to have run. It can also re-show the later button
     * that setupWindow hid when getMust() was true.
     */
    public final void setLaterVisible(boolean visible) {
        laterButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
