package com.calvenia.vpn.ui;

import app.sources.DeferredSource;

import app.operators.ObserveOnSource;
import app.operators.PeekSource;
import app.operators.TransformSource;
import app.operators.WrappedSource;

import app.schedulers.IoScheduler;

import app.account.ActionHandler;

import app.serverlist.ServerListWatcher;

import app.support.AppLogger;

import app.services.AccountService;

import app.billing.dialog.CodeEntryDialog;

import app.actions.ActionCallback;

import app.common.SimpleCallback;

import app.startup.ErrorHandler;

import app.di.ServiceLocator;

import listener.ThrottleClickListener;

import app.view.ResultMapper;

import app.activity.InitGuardActivity;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import com.calvenia.vpn.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;

import app.reactive.AsyncSource;

import app.threads.SchedulerProvider;

import app.scoping.ScopedObserver;

import app.converter.ScopeConverter;

import app.disposal.AutoDisposeHelper;

import app.observers.ConsumerObserver;

import app.completion.DisposalScope;

/**
 * Settings screen with sign-out and options rows. Clicks go through the throttle helper, so a
 * double tap does not start two sign-outs.
 */
public class MoreActivity extends InitGuardActivity implements ThrottleClickListener {

    public static final int DEFAULT_FLAG = 0;

    public ConstraintLayout signOutLayout;
    public ConstraintLayout optionsLayout;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        signOutLayout = findViewById(R.id.cl_signout);
        optionsLayout = findViewById(R.id.cl_options);
        // The options row is hidden on creation. Its click listener is still set, so it only
        // responds if something makes it visible.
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
            AppLogger logger = (AppLogger) ServiceLocator.getInstance(AccountService.class);
            SimpleCallback task = new SimpleCallback(1);
            // The sign-out task is deferred until subscription and runs on the IO scheduler,
            // keeping it off the main thread. Its results are then moved to the SchedulerProvider
            // scheduler.
            ObserveOnSource taskSource = new DeferredSource(task, 1).subscribeOn(IoScheduler.INSTANCE).observeOn(SchedulerProvider.get());
            ServerListWatcher loggerCallback = new ServerListWatcher(logger, 6);
            // The logger callback peeks each result before the action and result-mapping stages,
            // so it runs even if a later stage fails.
            ObserveOnSource peekedSource = new PeekSource(taskSource, loggerCallback, 0).observeOn(SchedulerProvider.get());
            TransformSource actionSource = new TransformSource(peekedSource, new ActionHandler(26), 1);
            AsyncSource resultSource = new WrappedSource(0, actionSource, new ResultMapper(0)).observeOn(SchedulerProvider.get());
            ScopeConverter converter = AutoDisposeHelper.bind(AndroidLifecycleScopeProvider.from(
                    getLifecycle(), Lifecycle.Event.ON_DESTROY));
            ServerListWatcher onSuccess = new ServerListWatcher(this, 13);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
            ServerListWatcher onError = new ServerListWatcher(errorHandler, 9);
            DisposalScope scope = (DisposalScope) converter.scope;
            ConsumerObserver observer = new ConsumerObserver(onSuccess, onError);
            try {
                resultSource.subscribeActual(new ScopedObserver(scope, observer));
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable e) {
                throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
            }
        } else if (id == R.id.cl_options) {
            // Opens a dialog of kind 2; what happens on confirm is decided by the ActionCallback
            // with kind 23.
            CodeEntryDialog loadingDialog = new CodeEntryDialog(this, 2);
            loadingDialog.callback = new ActionCallback(this, 23);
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
