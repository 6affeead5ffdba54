/*
 * Makes the permission request inside an RxJava Single. Kind 0 serves as a flatMap function: it
 * ignores its input and builds a Single from a new kind-1 instance, subscribed on the main thread.
 * As SingleOnSubscribe, that kind-1 instance calls XXPermissions for the stored permissions and
 * hands the emitter to the request callback inside a LinkedBuffer.
 */
package app.support;

import android.app.Activity;

import app.buffer.LinkedBuffer;
import io.reactivex.functions.Function;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import com.hjq.permissions.XXPermissions;

public final class PermissionRetryFunction implements Function, SingleOnSubscribe {
    public final int kind;
    public final PermissionHelper owner;
    public final Activity activity;
    public final String[] permissions;

    public PermissionRetryFunction(final PermissionHelper owner, final Activity activity, final String[] permissions, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public final Object apply(final Object o) {
        switch (this.kind) {
            case 0: {
                return Single.create(new PermissionRetryFunction(this.owner, this.activity, this.permissions, 1)).subscribeOn(AndroidSchedulers.mainThread());
            }
            default: {
                return Single.create(new PermissionRetryFunction(this.owner, this.activity, this.permissions, 1)).subscribeOn(AndroidSchedulers.mainThread());
            }
        }
    }

    @Override
    public final void subscribe(final SingleEmitter observer) {
        // Runs on the main thread because of subscribeOn in apply; the emitter is completed only
        // through the LinkedBuffer callback, never here.
        XXPermissions.with(this.activity).permission(this.permissions).request(new LinkedBuffer(observer, 19));
    }
}
