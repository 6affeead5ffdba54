/*
 * Reacts to task lifecycle callbacks, with kind choosing what each callback does. Kind 0 stops the
 * clash core through its ClashStateManager when the task executes or finishes. Kind 1 completes a
 * waiting SingleEmitter with TRUE when the task is cancelled. Other kinds run their Runnable on
 * each message.
 */
package app.clash.config;

import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.startup.ErrorHandler;
import app.service.RemoteServiceManager;
import app.task.TaskCallback;

import java.util.ArrayList;
import io.reactivex.SingleEmitter;
import io.reactivex.internal.functions.Functions;

/**
 * Task callback whose behaviour is selected by {@code kind}.
 */
public final class ClashTaskHandler implements TaskCallback {

    /**
     * Selects the branch in every callback; kind 0 expects a ClashStateManager target, kind 1 an
     * SingleEmitter, and any other kind a Runnable for onMessage.
     */
    public final int kind;
    public final Object target;

    public ClashTaskHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void execute() {
        switch (kind) {
            case 0: {
                // Stopping is triggered both here and in onFinish; repeated calls only emit TRUE
                // once the core is no longer running.
                final ClashStateManager mgr = (ClashStateManager) target;
                mgr.createStateSignal()
                        .subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
                break;
            }
        }
    }

    @Override
    public void onStart() {
        switch (kind) {
            case 0:
                // no-op
                break;
        }
    }

    @Override
    public void onCancel() {
        switch (kind) {
            case 0:
                break;
            case 1:
                // Removes itself from the tun-state listeners before completing the emitter, so
                // later cancellations do not reach an emitter that has already succeeded.
                RemoteServiceManager.INSTANCE.getTunState().listeners.remove(this);
                ((SingleEmitter) (SingleEmitter) target).onSuccess(Boolean.TRUE);
                break;
        }
    }

    @Override
    public void onMessage(String message) {
        switch (kind) {
            case 0:
                // no-op
                break;
            case 1:
                // no-op
                break;
            default:
                ((Runnable) target).run();
                break;
        }
    }

    @Override
    public void onFinish() {
        switch (kind) {
            case 0:
                final ClashStateManager mgr = (ClashStateManager) target;
                mgr.createStateSignal()
                        .subscribe(Functions.emptyConsumer(), new ActionDispatcher((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class), 9));
                break;
        }
    }
}
