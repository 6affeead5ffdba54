package app.support;

import android.app.Activity;

import app.buffer.LinkedBuffer;
import app.functions.Function;
import app.operators.Observer;
import app.reactive.ObservableOnSubscribe;
import app.schedulers.Schedulers;
import app.sources.DeferredSource;

import com.hjq.permissions.XXPermissions;

/**
 * The function kinds only defer a copy of kind 1, whose subscribe performs the real request on the
 * main thread.
 */
public final class PermissionRetryFunction implements Function, ObservableOnSubscribe {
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
                // A new instance is subscribed for each request, so each retry asks again rather
                // than reusing an earlier result.
                return new DeferredSource(new PermissionRetryFunction(this.owner, this.activity, this.permissions, 1), 1).runOn(Schedulers.main());
            }
            default: {
                return new DeferredSource(new PermissionRetryFunction(this.owner, this.activity, this.permissions, 1), 1).runOn(Schedulers.main());
            }
        }
    }

    @Override
    public final void subscribe(final Observer observer) {
        // The observer is wrapped so the permission library's callback completes or fails this
        // stream.
        XXPermissions.with(this.activity).permission(this.permissions).request(new LinkedBuffer(observer, 19));
    }
}
