/*
 * Connects Single subscribers to the shared PhoneStateOaidLoader. subscribe answers at once from a
 * finished loader. Otherwise it queues a PendingCallback, and on the first call it also registers
 * the loader for activity lifecycle callbacks and starts requestOaid. As a Consumer, kind 1 treats
 * any permission response as success and calls complete, while other kinds call fail.
 */
package app.oaid;

import android.text.TextUtils;

import app.core.AppContext;
import app.util4.ApiResponse;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

public final class OaidStepConsumer implements SingleOnSubscribe, Consumer {

    public OaidStepConsumer(PhoneStateOaidLoader phoneStateOaidLoader, int i) {
        this.kind = i;
        this.owner = phoneStateOaidLoader;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 1:
                ApiResponse apiResponse = (ApiResponse) obj;
                this.owner.complete();
                return;
            default:
                Throwable th = (Throwable) obj;
                this.owner.fail();
                return;
        }
    }

    @Override
    public final void subscribe(SingleEmitter observer) {
        // A finished loader with an empty or null value means the lookup failed, so the subscriber
        // gets the resource-string error.
        if (this.owner.finished) {
            if (TextUtils.isEmpty(this.owner.value)) {
                observer.onError(new Throwable(AppContext.getApplication().getString(2131820923)));
            } else {
                observer.onSuccess(this.owner.value);
            }
        } else {
            // The emitter is queued before requestOaid because requestOaid can call complete
            // synchronously, and complete must find this emitter in the list.
            this.owner.observers.add(new PendingCallback(this.owner, observer));
            if (!this.owner.started) {
                this.owner.started = true;
                // The loader is registered before the request so onActivityCreated can retry;
                // complete and fail unregister it.
                AppContext.getApplication().registerActivityLifecycleCallbacks(this.owner);
                this.owner.requestOaid();
            }
        }
    }

    public final int kind;
    public final PhoneStateOaidLoader owner;
}
