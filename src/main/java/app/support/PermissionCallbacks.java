package app.support;

import operators.ObservableEmitter;
import app.permissions.PermissionCallback;
import app.permissions.PermissionException;
import app.util4.ApiResponse;
import app.rx2.Emitter;

/**
 * Bridges a permission callback to an emitter. A grant emits ApiResponse.EMPTY; a cancel fails
 * with PermissionException code 2.
 */
public final class PermissionCallbacks implements PermissionCallback {
    public final Emitter emitter;

    public PermissionCallbacks(final ObservableEmitter observableEmitter) {
        this.emitter = observableEmitter;
    }

    @Override
    public void onGranted() {
        ((ObservableEmitter) emitter).onNext(ApiResponse.EMPTY);
    }

    @Override
    public void onCancel() {
        ((ObservableEmitter) emitter).onError(new PermissionException(2));
    }
}
