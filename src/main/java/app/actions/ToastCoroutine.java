/*
 * A coroutine body that, when resumed, shows the error resource R.string.empty through
 * ErrorHandler. create and invoke build and run a fresh instance bound to the given continuation.
 */
package app.actions;

import coroutines.SuspendLambda;

import functions.BinaryFunction;

import continuations.Continuation;

import app.di.ServiceLocator;

import app.startup.ErrorHandler;

import com.bumptech.glide.CoroutineUtils;

import scope.TaskSource;

import kotlin.Unit;

public final class ToastCoroutine extends SuspendLambda implements BinaryFunction {

    public ToastCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public Continuation create(Object value, Continuation continuation) {
        // The value is ignored, and arity 2 is passed whatever arity this instance was built with.
        return new ToastCoroutine(2, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((ToastCoroutine) create((TaskSource) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        ServiceLocator.getInstance(ErrorHandler.class);
        ErrorHandler.showErrorRes(R.string.empty);
        return Unit.INSTANCE;
    }
}
