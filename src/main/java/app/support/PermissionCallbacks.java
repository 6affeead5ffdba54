/*
 * Bridges a permission prompt's result into a Single: granting emits ApiResponse.EMPTY as success,
 * and cancelling fails the Single with PermissionException code 2.
 */
package app.support;

import io.reactivex.SingleEmitter;
import app.permissions.PermissionCallback;
import app.permissions.PermissionException;
import app.util4.ApiResponse;

public final class PermissionCallbacks implements PermissionCallback {
    public final SingleEmitter emitter;

    public PermissionCallbacks(final SingleEmitter observableEmitter) {
        this.emitter = observableEmitter;
    }

    @Override
    public void onGranted() {
        ((SingleEmitter) emitter).onSuccess(ApiResponse.EMPTY);
    }

    /**
     * Code 2 matches neither case in PermissionResultMapper, which passes it on as an error
     * unchanged.
     */
    @Override
    public void onCancel() {
        ((SingleEmitter) emitter).onError(new PermissionException(2));
    }
}
