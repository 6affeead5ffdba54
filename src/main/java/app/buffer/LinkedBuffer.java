/*
 * One listener type serves both dialog buttons and permission answers, and target changes type
 * with the role. It is a LifecycleOwner for kind 1, an Activity for the leave dialog and a
 * SingleEmitter for kind 19. Each method casts target to the type its role needs, so an instance
 * fits only the role it was built for.
 */
package app.buffer;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import app.event.EventBus;
import app.login.DispatchingCallback;
import app.permissions.PermissionException;
import app.support.ExternalLinkOpener;
import app.util4.ApiResponse;

import com.hjq.permissions.OnPermissionCallback;

import io.reactivex.SingleEmitter;

import java.util.List;

/**
 * The app's kinds of the first commit's merged app.dispatch3.LinkedBuffer, which stays out of the
 * build (its other kinds are library internals: the refresh kernel, Glide loaders, menus...).
 * Dialog buttons: kind 1 (MineFragment's logout question) cancel closes it, confirm logs out and
 * then scrolls the page back to the top (DispatchingCallback kind 4); kind 20 (PayQRCodeActivity's
 * leave question) cancel closes the dialog and the screen, confirm goes back to the main screen.
 * Kind 19: the permission request's answer for the waiting Single: all granted gives EMPTY, a
 * refusal fails it with PermissionException(1).
 */
public final class LinkedBuffer implements DialogActionListener, OnPermissionCallback {
    public final Object target;
    public final int kind;

    public LinkedBuffer(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
        // Any kind other than 1 casts target to Activity here, so such an instance must be built
        // with an activity.
        if (kind != 1) {
            ((Activity) target).finish();
        }
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        dialog.dismiss();
        if (kind == 1) {
            EventBus.logout((LifecycleOwner) target, new DispatchingCallback(this, 4));
        } else {
            ExternalLinkOpener.getInstance().openMainActivity(true);
        }
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant, where all is false, leaves the Single uncompleted in this method.
        if (all) {
            ((SingleEmitter) target).onSuccess(ApiResponse.EMPTY);
        }
    }

    /**
     * Every refusal fails the Single the same way, whether or not never is set, and the denied
     * list is not passed on.
     */
    @Override
    public void onDenied(List<String> permissions, boolean never) {
        ((SingleEmitter) target).onError(new PermissionException(1));
    }
}
