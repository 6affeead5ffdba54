package app.support;

import holder.Counter;
import app.handlers.AppHandler;
import operators.ChainedSingle;
import io.reactivex.Single;
import app.rx.DeferredSource;
import io.reactivex.schedulers.Schedulers;

public final class PermissionRequester extends PermissionHelper {
    public static PermissionRequester instance;

    /**
     * Builds a new single-permission request chain. Each call gets its own granted flag starting
     * at FALSE, so separate requests never share it.
     */
    public final ChainedSingle requestPermissions(final String permission,
                                                  final PermissionDialogConsumer grantedConsumer,
                                                  final PermissionDialogConsumer deniedConsumer) {
        final Counter granted = new Counter(Boolean.FALSE);
        final AppHandler subscribe = new AppHandler(3);
        final DeferredSource process = new DeferredSource(subscribe, 1);
        final Single observable =
                process.observeOn(Schedulers.io());
        return observable.flatMap(new PermissionRequestFunction(this,
                permission,
                granted,
                grantedConsumer,
                deniedConsumer, 1));
    }
}
