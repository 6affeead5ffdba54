/*
 * Screen with two actions: sign out, and an options entry that opens a CodeEntryDialog. Sign out
 * runs the task from AppHandler(1) on the io scheduler and gives its result to the AppLogger
 * through dispatcher code 6. The result then reaches this activity through code 13 on the main
 * thread, with the whole chain bound to ON_DESTROY. Clicks go through the throttle helper before
 * onThrottleClick.
 */
package com.calvenia.vpn.ui;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;






import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.account.ActionHandler;

import app.dispatch.ActionDispatcher;

import app.support.AppLogger;


import app.billing.dialog.CodeEntryDialog;

import app.serverlist.MoreController;

import app.handlers.AppHandler;

import app.startup.ErrorHandler;

import app.di.ServiceLocator;

import listener.ThrottleClickListener;

import widget.ResultAction;

import app.activity.InitGuardActivity;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.calvenia.vpn.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;















public class MoreActivity extends InitGuardActivity implements ThrottleClickListener {

    public static final int DEFAULT_FLAG = 0;

    public ConstraintLayout signOutLayout;
    public ConstraintLayout optionsLayout;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        signOutLayout = findViewById(R.id.cl_signout);
        optionsLayout = findViewById(R.id.cl_options);
        // The options row starts hidden, so its click branch runs only after something else makes
        // it visible.
        optionsLayout.setVisibility(View.GONE);
        signOutLayout.setOnClickListener(this);
        optionsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ExceptionFactory.handleThrottleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        int id = v.getId();

        if (id == R.id.cl_signout) {
            AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            AppHandler task = new AppHandler(1);
            // Single.create runs the task's subscribe logic on an io thread. Results switch back
            // to the main thread before any callback below sees them.
            Single taskSource = Single.create(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            ActionDispatcher loggerCallback = new ActionDispatcher(logger, 6);
            // doOnSuccess hands the result to the logger first. On error this step is skipped and
            // the ErrorHandler gets the failure.
            Single peekedSource = taskSource.doOnSuccess(loggerCallback).observeOn(AndroidSchedulers.mainThread());
            // ActionHandler(26) runs when subscription starts, and ResultAction(0) runs once the
            // chain ends by success, error or disposal. The same pair wraps the requests in
            // ForgetPasswordActivity.
            Single actionSource = peekedSource.doOnSubscribe(new ActionHandler(26));
            Single resultSource = actionSource.doFinally(new ResultAction(0)).observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                    getLifecycle(), Lifecycle.Event.ON_DESTROY));
            // Success reaches this activity through dispatcher code 13.
            ActionDispatcher onSuccess = new ActionDispatcher(this, 13);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
            ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
            ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
            // A NullPointerException is rethrown as is, and any other Throwable is wrapped by
            // ExceptionFactory.wrapFailure.
            try {
                ((SingleSubscribeProxy) resultSource.as(converter)).subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
            }
        } else if (id == R.id.cl_options) {
            // Opens a dialog of kind 2, whose confirm closes the account within this screen's scope.
            CodeEntryDialog loadingDialog = new CodeEntryDialog(this, 2);
            // The MoreController, built on this activity, is stored in the dialog's inputField
            // before show, so the dialog has it from its first display.
            loadingDialog.inputField = new MoreController(this);
            loadingDialog.show();
        }
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_more;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.container;
    }
}
