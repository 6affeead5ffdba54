/*
 * Cancel behaves the same for every kind, while confirm branches on kind and casts target to
 * match. The logout chain is a static method so it can run for any LifecycleOwner; the click path
 * passes a consumer that drops the result.
 */
package app.event;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.account.AccountApi;
import app.account.AccountTask;
import app.account.ActionHandler;
import app.di.ServiceLocator;
import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import app.dispatch.ActionDispatcher;
import app.startup.ErrorHandler;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import widget.ResultAction;

/**
 * Dialog button listener selected by kind: the app's dialog kinds of the first commit's merged
 * DelegatingCallback, which stays out of the build. Kind 26 (AccountActivity's logout question):
 * cancel closes it; confirm closes it and logs out (telling the server), with the loading dialog
 * shown meanwhile, until the screen is destroyed; errors go to the ErrorHandler. Kind 27
 * (WithdrawActivity's notice with a confirm button only): the dialog closes and so does the
 * screen behind it.
 */
public final class EventBus implements DialogActionListener {
    public final Object target;
    public final int kind;

    /**
     * target must be a LifecycleOwner when kind is 26 and an Activity for any other kind, or the
     * confirm click throws ClassCastException.
     */
    public EventBus(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
        // Every kind other than 26 takes this branch, not only 27.
        if (kind != 26) {
            ((Activity) target).finish();
            return;
        }
        logout((LifecycleOwner) target, Functions.emptyConsumer());
    }

    /**
     * Logs out, telling the server, with the loading dialog shown meanwhile; the result goes to
     * onSuccess, errors to the ErrorHandler, and the request ends when the owner is destroyed.
     */
    public static void logout(LifecycleOwner owner, Consumer onSuccess) {
        AccountApi accountApi = AccountApi.getInstance();
        // doFinally runs ResultAction after success, error or disposal alike; the last observeOn
        // delivers both the result and the error callback on the main thread.
        Single request = accountApi.execute(new AccountTask(accountApi, true, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new ActionHandler(26))
                .doFinally(new ResultAction(0))
                .observeOn(AndroidSchedulers.mainThread());
        // ConsumerSingleObserver passes the value to onSuccess and any error to this dispatcher;
        // AutoDispose disposes the subscription at ON_DESTROY, so neither runs after the owner is
        // destroyed.
        ActionDispatcher onError = new ActionDispatcher((ErrorHandler) ServiceLocator.get(ErrorHandler.class), 9);
        ((SingleSubscribeProxy) request.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                owner, Lifecycle.Event.ON_DESTROY)))).subscribe(new ConsumerSingleObserver(onSuccess, onError));
    }
}
