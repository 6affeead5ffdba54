/*
 * Serves three roles for ClashStateManager, picked by type. As an activity-result callback, it
 * completes the manager's pending subject emitter with the returned Intent or an ApiException,
 * then clears it. As a SingleOnSubscribe, type 2 starts and binds TunService, and other types
 * unbind and stop it. As a Function, type 1 chains a type-2 start, type 3 marks the manager
 * stopped and any other type marks it running.
 */
package app.clash.config;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;

import androidx.activity.result.ActivityResultCallback;
import app.core.AppContext;
import app.error.ApiException;
import app.service.RemoteServiceManager;
import app.util4.ApiResponse;
import app.tasks.UiTask;
import app.task.TaskCallback;
import util.Counter;

import com.github.kr328.clash.service.TunService;

import java.util.ArrayList;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;
import io.reactivex.SingleOnSubscribe;

public final class TunServiceCallback implements ActivityResultCallback, Function, SingleOnSubscribe {
    public final int type;
    public final ClashStateManager manager;

    public TunServiceCallback(ClashStateManager manager, int type) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        ClashStateManager clashStateManager = this.manager;
        // -1 is Activity.RESULT_OK. A missing Intent still succeeds, with ApiResponse.EMPTY, while
        // any other result code fails with error code -4.
        if (activityResult.getResultCode() == -1) {
            ((SingleEmitter) clashStateManager.subject).onSuccess(activityResult.getData() == null ? ApiResponse.EMPTY : new ApiResponse(activityResult.getData()));
        } else {
            ((SingleEmitter) clashStateManager.subject).onError(new ApiException("Result not ok: " + activityResult.getResultCode(), -4, null));
        }
        // Cleared after the single terminal event a SingleEmitter accepts, so the manager holds no
        // finished emitter.
        clashStateManager.subject = null;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        ClashStateManager clashStateManager = this.manager;
        switch (this.type) {
            case 2:
                Intent intent = new Intent(AppContext.get(), TunService.class);
                Context context = AppContext.get();
                // From API 26, startForegroundService is used, as that platform requires to start
                // a service from the background. A null ComponentName means the service was not
                // found.
                if ((Build.VERSION.SDK_INT >= 26 ? context.startForegroundService(intent) : context.startService(intent)) != null) {
                    // Flag 1 is Context.BIND_AUTO_CREATE; pending records whether binding
                    // succeeded, so the stop path knows to unbind.
                    clashStateManager.pending = AppContext.get().bindService(new Intent(AppContext.get(), TunService.class), clashStateManager.stateCallback, 1);
                    if (clashStateManager.pending) {
                        // On success the emitter is not completed here but handed to a
                        // ClashTaskHandler on the tun-state listeners.
                        RemoteServiceManager.INSTANCE.getTunState().listeners.add(new ClashTaskHandler(emitter, 1));
                        return;
                    } else {
                        emitter.onError(new ApiException("Start service failed, system couldn't find the service or if your client doesn't have permission to bind to it. ".concat(TunService.class.getName()), 0, null));
                        return;
                    }
                }
                emitter.onError(new ApiException("Start service failed, service does not exist. ".concat(TunService.class.getName()), 0, null));
                return;
            default:
                // Unbinds only a connection this class bound, since unbinding an unregistered
                // connection throws IllegalArgumentException.
                if (clashStateManager.pending) {
                    AppContext.get().unbindService(clashStateManager.stateCallback);
                    clashStateManager.pending = false;
                }
                // When the remote service is connected, completion waits on the registered
                // observers after a stop broadcast. Otherwise there is nothing to stop, and the
                // Single succeeds at once with TRUE.
                if (RemoteServiceManager.connected) {
                    // Both callbacks refer to each other through the holders, so they are filled after creation.
                    Counter observerHolder = new Counter(null);
                    Counter stopHolder = new Counter(null);
                    UiTask uiTask = new UiTask(observerHolder, stopHolder, emitter, 6);
                    observerHolder.value = new BooleanAction(uiTask, 2);
                    stopHolder.value = new ClashTaskHandler(uiTask, 2);
                    RemoteServiceManager.INSTANCE.getListeners().add((BooleanAction) observerHolder.value);
                    RemoteServiceManager.INSTANCE.getTunState().listeners.add((TaskCallback) stopHolder.value);
                    // setPackage keeps the stop broadcast inside this app's package.
                    AppContext.get().sendBroadcast(new Intent(TunService.ACTION_STOP).setPackage(AppContext.get().getPackageName()));
                    return;
                }
                emitter.onSuccess(Boolean.TRUE);
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 1:
                // Type 1 chains into a new type-2 start on the AndroidSchedulers.mainThread() scheduler.
                TunServiceCallback tunServiceCallback = new TunServiceCallback(this.manager, 2);
                return Single.create(tunServiceCallback).subscribeOn(AndroidSchedulers.mainThread());
            case 3:
                this.manager.setRunning(false);
                return Boolean.TRUE;
            default:
                this.manager.setRunning(true);
                return Boolean.TRUE;
        }
    }
}
