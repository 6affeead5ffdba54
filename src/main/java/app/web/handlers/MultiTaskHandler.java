/*
 * Bundles many unrelated RxJava and UI callbacks into one class. Each interface method reads
 * taskType and casts payload, secondary and tertiary to what that task needs, so the same field
 * may hold an order, a dialog, a WebView or an emitter. The tasks cover the checkout and pay-order
 * flow, reading and installing a certificate for MdidSdkHelper, download and permission Singles, a
 * job queue, JavaScript bridge replies and an invite dialog. apply, onResult and showVipDialog
 * ignore taskType. Mismatched argument types fail with ClassCastException at the cast.
 */
package app.web.handlers;

import app.support.PermissionRequester;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayOrderBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayTypesV2Bean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.SubmitOrderBean;
import com.calvenia.datacenter.proxy.beans.UserSettingInfo;
import com.calvenia.vpn.manager.notice.NoticePlayer;
import com.tencent.bugly.proguard.F_2;
import com.tencent.mmkv.MMKV;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.account.CommonRepository;
import app.account.ActionHandler;
import app.account.ProgressHandle;
import app.account.ShopPlansRepository;
import app.account.ApiClient;
import app.actions.LoaderAction;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import app.dialog.BaseDialog;
import util.ExceptionFactory;
import app.billing.dialog.CheckoutDialog;
import app.billing.dialog.InviteListDialog;
import app.home.TaskCallback;
import app.clash.config.ClashStateManager;
import widget.ResultAction;
import app.widget.TextSpanBuilder;
import app.common.VipDialogProvider;
import app.common.VipDismissListener;
import app.popup.ProgressConsumer;
import storage.DatabaseHolder;
import app.di.ServiceLocator;
import downloader.DownloaderImpl;
import downloader.UrlTaskListener;
import app.dispatch.ActionDispatcher;
import app.helper.AutoDisposeHelper;
import app.jobs.JobAction;
import com.google.gson.Gson;
import app.listeners.ThrottleClickListener;
import app.sync.CertLoader;
import app.sync.LogCallback;
import app.network.ApiRequest;
import app.tasks.DispatchRunnable;
import app.network.ProgressListener;
import app.oaid.ResultLoader;
import app.util.UrlUtils;
import app.popup.CancellableSubscription;
import app.popup.DismissCallback;
import app.popup.PaymentManager;
import app.popup.VipActivityChecker;
import app.queue.QueueEntry;
import app.refs.ValueHolder;
import androidx.activity.result.ActivityResultLauncher;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.SingleOnSubscribe;
import app.text.StringUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.SingleEmitter;


import app.support.AppLogger;
import request.Request2;
import app.startup.ErrorHandler;
import app.datacenter.store.ServerConfigStore;
import app.support.ExternalLinkOpener;
import app.support.PermissionCallbacks;
import app.dialog.AlertDialogBuilder;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Shared callback implementation; {@code taskType} selects which behaviour each method runs.
 */
public final class MultiTaskHandler implements ResultCallback, Function, SingleOnSubscribe, VipDialogProvider, io.reactivex.functions.Consumer {
    /**
     * Selects the branch in accept and subscribe; values without a case go to each method's
     * default branch, and those defaults run different tasks.
     */
    public final int taskType;

    /**
     * Untyped slots whose meaning depends on taskType; the bare getClass() calls on them below
     * throw NullPointerException when a required slot is null.
     */
    public final Object payload;
    public final Object secondary;
    public final Object tertiary;

    public MultiTaskHandler(Object payload, Object secondary, Object tertiary, int type) {
        this.taskType = type;
        this.payload = payload;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Certificate-reading variant: with taskType 12, subscribe opens this asset path from the
     * context's assets and emits its whole text.
     */
    public MultiTaskHandler(ResultLoader loader, Context context) {
        this.taskType = 12;
        this.payload = loader;
        this.secondary = context;
        this.tertiary = "common/oaid_cert.pem";
    }


    /**
     * Chooses the certificate source. A true input emits the string already held in secondary;
     * false downloads from the URL in tertiary on the io scheduler and maps the result through
     * LoaderAction. payload must be a CertLoader whatever the taskType.
     */
    @Override
    public Object apply(Object v) {
        Boolean hasCached = (Boolean) v;
        CertLoader obj = (CertLoader) payload;
        obj.getClass();
        Single result;
        if (hasCached) {
            result = Single.just((String) secondary);
        } else {
            DownloaderImpl downloader = (DownloaderImpl) ServiceLocator.getInstance(Request2.class);
            downloader.getClass();
            UrlTaskListener task = new UrlTaskListener(downloader, (String) tertiary);
            Single source = Single.create(task);
            DatabaseHolder.getInstance().getClass();
            Single scheduled = source.subscribeOn(Schedulers.io());
            LoaderAction action = new LoaderAction(obj, 10);
            result = scheduled.map(action);
        }
        return result;
    }

    @Override
    public void accept(Object object) {
        switch (taskType) {
            case 5:
                // Task 5 consumes a submitted order: payload is the PaymentManager, secondary the
                // checkout dialog, and tertiary the activity, which must also be a LifecycleOwner
                // and a FragmentActivity.
                SubmitOrderBean bean = (SubmitOrderBean) object;
                PaymentManager paymentManager = (PaymentManager) payload;
                paymentManager.getClass();
                double gatewayPayPrice = bean.getGateway_pay_price();
                BaseDialog checkoutDialog = (CheckoutDialog) secondary;
                Activity activity = (Activity) tertiary;
                // At a gateway price of 0.0 or less the dialog closes and payment starts at once
                // with a null method; a price such as 9.99 instead requests the pay types for
                // amount 9.99.
                if (gatewayPayPrice <= 0.0) {
                    checkoutDialog.dismiss();
                    paymentManager.startPayment(activity, null, bean.getInvoice_id());
                } else {
                    ShopPlansRepository shopRepository = ShopPlansRepository.getInstance();
                    double price = bean.getGateway_pay_price();
                    shopRepository.getClass();
                    HashMap map = new HashMap<>();
                    map.put("amount", price);
                    ApiRequest api = new ApiRequest("/api/trans/shop/payTypesV2");
                    api.params = map;
                    // ActionHandler(26) runs on subscribe, and ResultAction(0) runs when the
                    // request ends, whether by success, error or disposal.
                    Single request = api.createService(PayTypesV2Bean.class).observeOn(AndroidSchedulers.mainThread());
                    ActionHandler mapper = new ActionHandler(26);
                    Single mapped = request.doOnSubscribe(mapper);
                    ResultAction fallback = new ResultAction(0);
                    Single source = mapped.doFinally(fallback).observeOn(AndroidSchedulers.mainThread());
                    // Disposed at the activity's ON_DESTROY, so a late response never reaches a
                    // destroyed screen.
                    AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from((LifecycleOwner) activity,
                            Lifecycle.Event.ON_DESTROY));
                    PayTypesHandler handler = new PayTypesHandler(paymentManager, checkoutDialog, (FragmentActivity) activity, bean);
                    ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                    Objects.requireNonNull(errorHandler);
                    ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
                    // Success goes to PayTypesHandler.accept; errors go to an ActionDispatcher
                    // wrapping the ErrorHandler.
                    ConsumerSingleObserver observer = new ConsumerSingleObserver(handler, onError);
                    // A NullPointerException is rethrown unchanged; any other Throwable is wrapped
                    // by ExceptionFactory.wrap.
                    try {
                        ((SingleSubscribeProxy) source.as(converter)).subscribe(observer);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                    }
                }
                return;
            case 6:
                // Task 6 consumes the created pay order: payload is the PaymentManager, secondary
                // the activity, and tertiary the chosen pay method, which may be null.
                PayOrderBean bean2 = (PayOrderBean) object;
                ((PaymentManager) payload).getClass();
                // When no outside payment is needed, only a toast is shown.
                if (!bean2.isNeed_out_pay()) {
                    ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                    ErrorHandler.showToastRes(2131820623);
                } else {
                    // Open pay type 2 opens the session directly. Types 4 and 5 need the selected
                    // pay method in tertiary and pass the session as the third or fourth argument
                    // of openPayQrCode. Any other type shows an error.
                    int type = bean2.getOpen_pay_type();
                    if (type != 2) {
                        PayTypesV2Bean.PayMethodBean bean3 = (PayTypesV2Bean.PayMethodBean) tertiary;
                        if (type != 4) {
                            if (type != 5) {
                                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                                ErrorHandler.showErrorRes(2131820849);
                                return;
                            }
                            if (bean3 != null) {
                                ExternalLinkOpener.getInstance().openPayQrCode(bean3.getPay_type(), bean3.getPay_type_title(), null, bean2.getPay_session());
                                return;
                            }
                        } else if (bean3 != null) {
                            ExternalLinkOpener.getInstance().openPayQrCode(bean3.getPay_type(), bean3.getPay_type_title(), bean2.getPay_session(), null);
                            return;
                        }
                        ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                        ErrorHandler.showToast("Unexpected error pay_method null");
                    } else {
                        // Type 2 opens the session as a URL, then shows a non-cancellable,
                        // untitled dialog over the activity with confirm and cancel texts.
                        ExternalLinkOpener.getInstance().openUrl(bean2.getPay_session());
                        Activity context = (Activity) secondary;
                        AlertDialogBuilder builder = new AlertDialogBuilder(context);
                        TextSpanBuilder builder2 = new TextSpanBuilder();
                        builder2.append(context.getString(2131820768) + "\n\n");
                        // Each appended segment is followed by colour and size settings; the sizes
                        // pass through AutoDisposeHelper.toPixels with fontSizeIsDp cleared.
                        builder2.foregroundColor = ContextCompat.getColor(context, 2131100462);
                        builder2.fontSize = AutoDisposeHelper.toPixels(14.0f);
                        builder2.fontSizeIsDp = false;
                        builder2.append(StringUtils.combine(context.getString(2131820772), context.getString(2131820771)).concat("\n"));
                        builder2.foregroundColor = ContextCompat.getColor(context, 2131100462);
                        builder2.fontSize = AutoDisposeHelper.toPixels(12.0f);
                        builder2.fontSizeIsDp = false;
                        builder2.append(StringUtils.combine(context.getString(2131820773), context.getString(2131820770)));
                        builder2.foregroundColor = ContextCompat.getColor(context, 2131100462);
                        builder2.fontSize = AutoDisposeHelper.toPixels(12.0f);
                        builder2.fontSizeIsDp = false;
                        builder.setMessageText(builder2.build());
                        builder.hideTitle();
                        builder.setCancelable(false);
                        builder.setConfirmText(context.getString(2131820770));
                        builder.setCancelText(context.getString(2131820771));
                        builder.listener = new ThrottleClickListener(14);
                        builder.show();
                    }
                }
                return;
            case 9:
                // Task 9: once the Boolean arrives, the NoticePlayer in payload shows the notice
                // in secondary, passing the DispatchRunnable from tertiary.
                Boolean result = (Boolean) object;
                DispatchRunnable runnable = (DispatchRunnable) (Runnable) tertiary;
                ((NoticePlayer) payload).showNotice((NoticesBean.NoticeBean) secondary, runnable);
                return;
            default:
                // The default task consumes the certificate text and installs it through
                // MdidSdkHelper.InitCert with the context in secondary; a failure is only logged
                // and the flow goes on.
                ResultLoader loader = (ResultLoader) payload;
                loader.getClass();
                if (!MdidSdkHelper.InitCert((Context) secondary, (String) object)) {
                    ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).logWarn("com.calvenia.common.utils.OAIDSDKHelper", "OAID init cert failed");
                }
                // Error is caught here, not only Exception, so an Error from the SDK call is
                // logged rather than ending the flow.
                try {
                    MdidSdkHelper.setGlobalTimeout(5000L);
                } catch (Error e) {
                    ((AppLogger) (AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.common.utils.OAIDSDKHelper", "OAID setGlobalTimeout failed", e);
                }
                // The loader is marked initialized even when InitCert returned false, and Unit
                // completes the Single whose emitter is in tertiary.
                loader.initialized = true;
                Object done = kotlin.Unit.INSTANCE;
                ((SingleEmitter) tertiary).onSuccess(done);
                return;
        }
    }

    @Override
    public void subscribe(SingleEmitter emitter) throws IOException {
        switch (taskType) {
            // Task 2 downloads the URL in secondary to a file named by UrlUtils.fileNameOf.
            // ProgressHandle and LogCallback both get the emitter, so the download's callbacks end
            // the Single; the listener in tertiary goes to ProgressHandle.
            case 2:
                ((CommonRepository) payload).getClass();
                Request2 service = (Request2) ServiceLocator.getInstance(Request2.class);
                String url = (String) secondary;
                String path = UrlUtils.fileNameOf(url);
                ProgressListener listener = (ProgressListener) tertiary;
                ProgressHandle callback = new ProgressHandle(emitter, listener);
                LogCallback logCallback = new LogCallback(emitter, 1);
                ((DownloaderImpl) service).enqueue(url, path, 6, callback, logCallback);
                return;
            // The emitter is stored in ClashStateManager.subject before the intent is launched, so
            // it is already in place when a result can arrive.
            case 7:
                ((ClashStateManager) payload).subject = emitter;
                ((ActivityResultLauncher) secondary).launch((Intent) tertiary);
                return;
            case 10:
                ((PermissionRequester) payload).getClass();
                // Task 10 hands the activity and a PermissionCallbacks wrapping the emitter, as
                // one Pair, to the Consumer in secondary.
                PermissionCallbacks presenterCallback = new PermissionCallbacks(emitter);
                Activity activity = (Activity) tertiary;
                Pair pair = new Pair<>(activity, presenterCallback);
                ((Consumer) secondary).accept(pair);
                return;
            case 12:
                ((ResultLoader) payload).getClass();
                // Emits the whole asset named by tertiary, such as common/oaid_cert.pem from the
                // second constructor, as one value; an IOException leaves subscribe, and
                // Single.create turns it into an error.
                emitter.onSuccess(ResultLoader.readAll(((Context) secondary).getAssets().open((String) tertiary)));
                return;
            default:
                // The default task queues a JobAction(28) on the F_2 payload. The entry id is the
                // current value of field b, which is then incremented; the entry is added to list
                // c, c() is called, and the id goes into the ValueHolder in secondary. For
                // example, b at 7 gives entry 7, leaves b at 8 and secondary holding 7.
                F_2 queue = (F_2) payload;
                queue.getClass();
                ValueHolder holder = (ValueHolder) tertiary;
                JobAction action = new JobAction(28, holder, emitter);
                long id = queue.b;
                queue.b = 1L + id;
                QueueEntry entry = new QueueEntry(id, action);
                ((LinkedList) queue.c).add(entry);
                queue.c();
                Long boxedId = id;
                ((ValueHolder) secondary).value = boxedId;
                return;
        }
    }

    /**
     * Reports a bridge call to JavaScript, with secondary as the callback id and tertiary as the
     * WebView. An error sends throwable.toString(), success sends the result, and a null id sends
     * nothing.
     */
    @Override
    public void onResult(Object result, Throwable throwable) {
        ((WebJsBridge) payload).getClass();
        Integer id = (Integer) secondary;
        WebView webView = (WebView) tertiary;
        if (throwable != null) {
            if (id != null) {
                WebJsBridge.callbackError(webView, id, throwable.toString());
            }
        } else if (id != null) {
            WebJsBridge.callbackSuccess(webView, id, result);
        }
    }

    /**
     * Marks the subscription in secondary cancelled, shows an InviteListDialog for the list in
     * tertiary and records the server time as its last showing; the returned Runnable dismisses
     * the dialog.
     */
    @Override
    public Runnable showVipDialog(Activity activity, VipDismissListener listener) {
        ((VipActivityChecker) payload).getClass();
        ((CancellableSubscription) secondary).cancelled = true;
        InviteListDialog dialog = new InviteListDialog(activity, (List) tertiary);
        dialog.setOnDismissListener(new DismissCallback(listener, 0));
        dialog.actionListener = new ProgressConsumer(13);
        dialog.show();
        ApiClient.getInstance().getClass();
        ServerConfigStore dataStoreInstance = ServerConfigStore.getInstance();
        CommonRepository.getInstance().getClass();
        long currentTimeMillis = CommonRepository.getServerTime();
        // The time is saved only with a known user id and loaded settings, and only when it
        // differs from the stored time. The settings are then passed as Gson JSON under key
        // data_center_user_setting_info to the MMKV instance for data_center_ plus the id, e.g.
        // data_center_42.
        if (((Long) dataStoreInstance.userId) != null) {
            UserSettingInfo userSettings = (UserSettingInfo) dataStoreInstance.value;
            if (userSettings != null && userSettings.getLastShowBuyVipActivityTime() != currentTimeMillis) {
                ((UserSettingInfo) dataStoreInstance.value).setLastShowBuyVipActivityTime(currentTimeMillis);
                MMKV.l("data_center_" + ((Long) dataStoreInstance.userId).longValue()).i("data_center_user_setting_info", new Gson().toJson((UserSettingInfo) dataStoreInstance.value));
            }
        }
        return dialog::dismiss;
    }
}
