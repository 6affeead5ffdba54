/*
 * Serves as a step in an RxJava permission chain, where kind selects one of two roles. Any kind
 * other than 0 maps an Activity to a Single that succeeds at once when the permissions are already
 * granted. Otherwise it may show a rationale dialog, then requests through PermissionRetryFunction
 * and maps failures through PermissionResultMapper. Kind 0 maps an error instead: a
 * PermissionException with code 1 triggers a settings-redirect dialog, and then a stored error is
 * emitted.
 */
package app.support;

import android.app.Activity;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import androidx.core.util.Consumer;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import app.permissions.PermissionException;
import app.permissions.StoragePermissions;
import app.util4.ApiResponse;
import io.reactivex.android.schedulers.AndroidSchedulers;

import util.Counter;
import app.web.handlers.MultiTaskHandler;

import com.hjq.permissions.XXPermissions;

import java.io.Serializable;

public final class PermissionRequestFunction implements Function {
    public final int kind;
    public final PermissionHelper owner;
    /**
     * Holds a String[] for kind 0, and a single permission name or "album" for other kinds.
     */
    public final Serializable permissionGroup;
    /**
     * An Activity for kind 0, but a Counter for other kinds, whose value records whether a
     * rationale was shown.
     */
    public final Object activity;
    public final Consumer dialogConsumer;
    /**
     * For kind 0 this holds the Throwable to emit; other kinds pass it to PermissionResultMapper
     * as a PermissionDialogConsumer.
     */
    public final Object resultConsumer;

    public PermissionRequestFunction(final PermissionHelper owner, final Serializable permissionGroup, final Object activity, final Consumer dialogConsumer, final Object resultConsumer, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.permissionGroup = permissionGroup;
        this.activity = activity;
        this.dialogConsumer = dialogConsumer;
        this.resultConsumer = resultConsumer;
    }

    @Override
    public final Object apply(final Object o) {
        switch (this.kind) {
            case 0: {
                final Throwable t = (Throwable)o;
                if (t instanceof PermissionException && ((PermissionException)t).code == 1) {
                    final PermissionDialogConsumer permissionDialogConsumer2 = (PermissionDialogConsumer)this.dialogConsumer;
                    if (permissionDialogConsumer2 != null) {
                        final Activity activity = (Activity)this.activity;
                        permissionDialogConsumer2.accept(new Pair<>(activity, new SettingsRedirect(activity, (String[])this.permissionGroup)));
                    }
                }
                // The stored error is emitted whether or not the dialog was offered, so the chain
                // still ends in failure.
                return Single.error((Throwable)this.resultConsumer);
            }
            default: {
                final Activity activity = (Activity)o;
                final PermissionHelper owner = this.owner;
                final String s = (String)this.permissionGroup;
                // "album" expands to the storage permission set; any other name is requested on
                // its own.
                final String[] array = s.equals("album") ? StoragePermissions.permissions : new String[] { s };
                // An empty array, or one whose permissions are all granted, yields
                // ApiResponse.EMPTY with no prompt. For example, with "album" and one of two
                // permissions missing, the request goes ahead.
                if (array.length != 0 && !XXPermissions.isGranted(activity, array)) {
                    // a rationale is shown only when every permission asks for one
                    boolean showRationale = true;
                    for (final String permission : array) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                            showRationale = false;
                            break;
                        }
                    }
                    final Counter state = (Counter)this.activity;
                    Single observable;
                    if (showRationale) {
                        state.value = Boolean.TRUE;
                        final PermissionDialogConsumer permissionDialogConsumer = (PermissionDialogConsumer)this.dialogConsumer;
                        if (permissionDialogConsumer == null) {
                            // If a rationale is needed but no dialog consumer exists, the chain
                            // starts with PermissionException(3) and goes straight to
                            // PermissionResultMapper.
                            observable = Single.error(new PermissionException(3));
                        }
                        else {
                            observable = Single.create(new MultiTaskHandler(owner, permissionDialogConsumer, activity, 10)).subscribeOn(AndroidSchedulers.mainThread());
                        }
                    }
                    else {
                        observable = Single.just(ApiResponse.EMPTY);
                    }
                    // Both the rationale path and the plain path feed PermissionRetryFunction kind
                    // 0, which makes the request on the main thread. Errors from either step reach
                    // PermissionResultMapper along with the Counter state.
                    return (observable.observeOn(AndroidSchedulers.mainThread()).flatMap(new PermissionRetryFunction(owner, activity, array, 0)).observeOn(AndroidSchedulers.mainThread())).onErrorResumeNext(new PermissionResultMapper((PermissionRequester) owner, state, activity, array, (PermissionDialogConsumer)this.dialogConsumer, (PermissionDialogConsumer)this.resultConsumer));
                }
                return Single.just(ApiResponse.EMPTY);
            }
        }
    }
}
