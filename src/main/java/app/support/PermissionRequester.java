/*
 * Starts a permission request as a Single. AppHandler(3) produces the first value, delivery then
 * moves to an io thread, and PermissionRequestFunction runs the request for the permission with
 * the two dialog consumers.
 */
package app.support;

import util.Counter;
import app.handlers.AppHandler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class PermissionRequester extends PermissionHelper {
    public static PermissionRequester instance;

    public final Single requestPermissions(final String permission,
                                                  final PermissionDialogConsumer grantedConsumer,
                                                  final PermissionDialogConsumer deniedConsumer) {
        // A Boolean holder starting at FALSE, passed along so that later steps share one value.
        final Counter granted = new Counter(Boolean.FALSE);
        final AppHandler subscribe = new AppHandler(3);
        final Single process = Single.create(subscribe);
        final Single observable =
                process.observeOn(Schedulers.io());
        return observable.flatMap(new PermissionRequestFunction(this,
                permission,
                granted,
                grantedConsumer,
                deniedConsumer, 1));
    }
}
