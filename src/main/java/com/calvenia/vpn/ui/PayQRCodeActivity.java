/*
 * Shows a payment QR code, a styled tip that names the payment type, and a save button whose
 * action first handles storage permission. checkLaunchState copies four intent extras into fields
 * that initViews reads. initViews takes one of two paths: if a session value is present, it runs a
 * callback on the io scheduler and delivers the result on the main thread; otherwise it loads the
 * image URL into a bitmap target through Glide. Both the session load and the save chain are Rx
 * Singles that are disposed on ON_DESTROY, with NullPointerException rethrown and other subscribe
 * failures wrapped. showPayHelpDialog builds a separate help dialog from styled text segments.
 */
package com.calvenia.vpn.ui;

import app.activity.InitGuardActivity;

import app.buffer.LinkedBuffer;

import app.records.RecordDaoProvider;

import app.di.ServiceLocator;

import app.dialog.AlertDialogBuilder;

import app.dispatch.ActionDispatcher;

import app.handlers.AppHandler;

import util.ExceptionFactory;

import app.image.ImageLoader;

import nav.NavBackListener;

import app.util4.ApiResponse;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;


import app.text.StringUtils;



import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;








import app.support.PermissionDialogConsumer;
import app.support.PermissionRequester;

import app.startup.ErrorHandler;

import app.ui.bind.PayQrCallback;
import app.ui.bind.QrImageTarget;

import app.widget.TextSpanBuilder;
import listener.ThrottleClickListener;

import app.util2.CommonUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.common.CommonNavView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Objects;

public class PayQRCodeActivity extends InitGuardActivity implements ThrottleClickListener {
    /**
     * Each key is the fully qualified class name plus a suffix, for example
     * com.calvenia.vpn.ui.PayQRCodeActivity.payType, which keeps these keys apart from extras that
     * other screens put in the same intent.
     */
    public static final String EXTRA_PAY_TYPE = PayQRCodeActivity.class.getName() + ".payType";
    public static final String EXTRA_PAY_TYPE_TITLE = PayQRCodeActivity.class.getName() + ".payTypeTitle";
    public static final String EXTRA_PAY_SESSION = PayQRCodeActivity.class.getName() + ".paySession";
    public static final String EXTRA_IMG = PayQRCodeActivity.class.getName() + ".img";
    public static final String TAG = PayQRCodeActivity.class.getSimpleName();

    public CommonNavView navView;
    public ConstraintLayout rootLayout;
    public ImageView payIconView;
    public ImageView qrCodeView;
    public Button saveButton;
    public TextView tipView;

    /**
     * These are filled from the extras by checkLaunchState, and each one is null when its extra is
     * absent; initViews picks its load path by testing paySession and imageUrl for null.
     */
    public String payType;
    public String payTypeTitle;
    public String paySession;
    public String imageUrl;

    @Override
    public final boolean checkLaunchState(Bundle savedInstanceState) {
        // Extras are read only when the base check passes; if the intent carries no extras bundle
        // at all, the activity finishes and returns false, and no field is set.
        if (super.checkLaunchState(savedInstanceState)) {
            Bundle arguments = getIntent().getExtras();
            if (arguments == null) {
                finish();
                return false;
            }
            payType = arguments.getString(EXTRA_PAY_TYPE);
            payTypeTitle = arguments.getString(EXTRA_PAY_TYPE_TITLE);
            paySession = arguments.getString(EXTRA_PAY_SESSION);
            imageUrl = arguments.getString(EXTRA_IMG);
            return true;
        }
        return false;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        navView = (CommonNavView) findViewById(R.id.navView);
        rootLayout = (ConstraintLayout) findViewById(R.id.rootLayout);
        payIconView = (ImageView) findViewById(R.id.payIcon);
        qrCodeView = (ImageView) findViewById(R.id.qrCode);
        tipView = (TextView) findViewById(R.id.tip);
        saveButton = (Button) findViewById(R.id.save);
        navView.setListener(new PayQrCallback(this, 2));
        getOnBackPressedDispatcher().addCallback(this, new NavBackListener(this, 4));
        // The save button starts hidden, and nothing in this method makes it visible again.
        saveButton.setVisibility(View.GONE);
        // The session takes precedence: a non-null paySession means imageUrl is ignored even when
        // it is set. When both are null, no QR load starts and only the tip text is built.
        if (paySession != null) {
            PayQrCallback sessionLoader = new PayQrCallback(this, 3);
            // The session callback runs on the io scheduler, and observeOn hands its result back
            // to the main thread so the success callback can update views.
            Single source = Single.create(sessionLoader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
            AutoDisposeConverter scopeHolder = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), event));
            PayQrCallback onSuccess = new PayQrCallback(this, 4);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
            // A missing ErrorHandler registration fails here with a NullPointerException, before
            // the subscription exists.
            Objects.requireNonNull(errorHandler);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            // Subscription is disposed automatically when the activity is destroyed
            try {
                ((SingleSubscribeProxy) source.as(scopeHolder)).subscribe(observer);
            } catch (NullPointerException e) {
                // A NullPointerException from subscribe propagates unchanged, while any other
                // Throwable is wrapped by ExceptionFactory.wrapSubscribeFailure with the message
                // "subscribeActual failed".
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.wrapSubscribeFailure(e, "subscribeActual failed", e);
            }
        } else if (imageUrl != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            String url = imageUrl;
            QrImageTarget target = new QrImageTarget(this);
            imageLoader.getClass();
            // Glide is started only when ImageLoader.isContextAlive passes and the URL is
            // non-empty, so an empty URL skips the load and leaves the QR view unchanged.
            if (ImageLoader.isContextAlive(this) && !TextUtils.isEmpty(url)) {
                // Loads the QR code image as a bitmap
                RequestManager requestManager = Glide.with(this);
                RequestBuilder requestBuilder = requestManager.asBitmap();
                requestBuilder.load(url).into(target);
            }
        }
        // The tip has three segments appended in order: header, payment name and body. Each append
        // is followed by its own color and size assignments, and the middle segment uses a
        // different color id from the other two.
        TextSpanBuilder builder = TextSpanBuilder.with(tipView);
        builder.append(getString(R.string.pay_tip_header));
        builder.foregroundColor = ContextCompat.getColor(this, 2131100461);
        // fontSize gets the result of dp2px(16.0F) and fontSizeIsDp is cleared next to it, so this
        // size is marked as not being in dp.
        builder.fontSize = CommonUtils.dp2px(16.0F);
        builder.fontSizeIsDp = false;
        // When payType is exactly "union_pay", the localized union name replaces payTypeTitle. Any
        // other type shows payTypeTitle as passed in the intent, which may be null.
        builder.append("union_pay".equals(payType) ? getString(R.string.pay_union_name) : payTypeTitle);
        builder.foregroundColor = ContextCompat.getColor(this, 2131100449);
        builder.fontSize = CommonUtils.dp2px(16.0F);
        builder.fontSizeIsDp = false;
        builder.append(getString(R.string.pay_tip_body));
        builder.foregroundColor = ContextCompat.getColor(this, 2131100461);
        builder.fontSize = CommonUtils.dp2px(16.0F);
        builder.fontSizeIsDp = false;
        builder.build();
        saveButton.setOnClickListener(this);
    }

    public final void showPayHelpDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        TextSpanBuilder spanBuilder = new TextSpanBuilder();

        // The message has four segments: a 14 dp intro followed by a blank line, then three 12 dp
        // steps, each ending in a newline except the last.
        spanBuilder.append(getString(R.string.pay_help_tip) + "\n\n");
        spanBuilder.foregroundColor = ContextCompat.getColor(this, R.color.gray_49585c);
        spanBuilder.fontSize = CommonUtils.dp2px(14.0F);
        spanBuilder.fontSizeIsDp = false;
        // Steps 1 and 2 insert the cancel and confirm labels through StringUtils.format, so the
        // instructions name the same labels that are set on the dialog buttons below.
        spanBuilder.append(StringUtils.format(getString(R.string.pay_help_step_1), getString(R.string.pay_help_cancel)).concat("\n"));
        spanBuilder.foregroundColor = ContextCompat.getColor(this, R.color.gray_49585c);
        spanBuilder.fontSize = CommonUtils.dp2px(12.0F);
        spanBuilder.fontSizeIsDp = false;
        spanBuilder.append(StringUtils.format(getString(R.string.pay_help_step_2), getString(R.string.pay_help_confirm)).concat("\n"));
        spanBuilder.foregroundColor = ContextCompat.getColor(this, R.color.gray_49585c);
        spanBuilder.fontSize = CommonUtils.dp2px(12.0F);
        spanBuilder.fontSizeIsDp = false;
        spanBuilder.append(getString(R.string.pay_help_step_4));
        spanBuilder.foregroundColor = ContextCompat.getColor(this, R.color.gray_49585c);
        spanBuilder.fontSize = CommonUtils.dp2px(12.0F);
        spanBuilder.fontSizeIsDp = false;

        builder.setMessageText(spanBuilder.build());
        builder.hideTitle();
        builder.setConfirmText(getString(R.string.pay_help_confirm));
        builder.setCancelText(getString(R.string.pay_help_cancel));
        // The dialog is built with no title and with setCancelable(false).
        builder.setCancelable(false);
        builder.listener = new LinkedBuffer(this, 20);
        builder.show();
    }

    @Override
    public void onClick(View view) {
        // Clicks are passed to ExceptionFactory.throttleClick with this activity as the listener;
        // the save logic lives in onThrottleClick.
        ExceptionFactory.throttleClick(this, view);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onThrottleClick(View view) {
        // Only the save button id is handled; a throttled click on any other view does nothing.
        if (view.getId() == R.id.save) {
            // The first text set is built from the permission_write string and the second from
            // permission_write_denied. Both share the tip and settings/ok labels and the value 22,
            // and they feed the two dialog consumers below.
            RecordDaoProvider warningContent = new RecordDaoProvider(getString(R.string.permission_write), getString(R.string.permission_tip), getString(R.string.permission_goto_setting), 22);
            RecordDaoProvider deniedContent = new RecordDaoProvider(getString(R.string.permission_write_denied), getString(R.string.permission_tip), getString(R.string.permission_i_kown), 22);
            Single permissionSource;
            // Storage permission is only requested below Android 10
            if (Build.VERSION.SDK_INT >= 29) {
                // Single.just emits ApiResponse.KIND at once, so flatMap still reaches the save
                // step without any permission request.
                permissionSource = Single.just(ApiResponse.KIND);
            } else {
                PermissionRequester requester = (PermissionRequester) ServiceLocator.getInstance(PermissionRequester.class);
                requester.getClass();
                // WRITE_EXTERNAL_STORAGE is requested through PermissionRequester, with consumer 0
                // built from the warning texts and consumer 1 from the denied texts.
                permissionSource = requester.requestPermissions("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionDialogConsumer(requester, warningContent, 0), new PermissionDialogConsumer(requester, deniedContent, 1));
            }
            // observeOn is applied before flatMap so the save callback runs on the main thread,
            // and again after it because the inner Single may deliver on another thread.
            Single observedSource = permissionSource.observeOn(AndroidSchedulers.mainThread());
            PayQrCallback saveAction = new PayQrCallback(this, 0);
            Single source = observedSource.flatMap(saveAction).observeOn(AndroidSchedulers.mainThread());
            Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
            AutoDisposeConverter scopeHolder = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), event));
            PayQrCallback onSuccess = new PayQrCallback(this, 1);
            // Save failures go to AppHandler(9), not to the ErrorHandler from the service locator
            // that the session load uses.
            AppHandler onError = new AppHandler(9);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            try {
                ((SingleSubscribeProxy) source.as(scopeHolder)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.wrapSubscribeFailure(e, "subscribeActual failed", e);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_paycode;
    }

    @Override
    public final int getTopInsetViewId() {
        // This is the same top-inset view id that RebateDetailActivity returns.
        return 2131297191;
    }
}
