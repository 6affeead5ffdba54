/*
 * Error handler for a permission Single: it receives the failure and returns the Single to
 * continue with. Only PermissionException codes 1 and 3 get special handling, and every other
 * error is passed on unchanged. A denial hands the denied consumer the activity paired with a
 * SettingsRedirect. A code-1 failure, with the granted holder still false and a rationale
 * available for each permission, may instead start a retry chain built from the granted consumer.
 */
package app.support;

import android.app.Activity;
import android.util.Pair;

import androidx.core.app.ActivityCompat;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.util.Consumer;

import io.reactivex.functions.Function;
import app.web.handlers.MultiTaskHandler;
import util.Counter;
import io.reactivex.Single;
import app.permissions.PermissionException;

import io.reactivex.schedulers.Schedulers;

public final class PermissionResultMapper implements Function {
    public final PermissionRequester requester;
    public final Counter granted;
    public final Activity activity;
    public final String[] permissions;
    public final Consumer grantedConsumer;
    public final Consumer deniedConsumer;

    public PermissionResultMapper(final PermissionRequester requester,
                                  final Counter granted,
                                  final Activity activity,
                                  final String[] permissions,
                                  final PermissionDialogConsumer grantedConsumer,
                                  final PermissionDialogConsumer deniedConsumer) {
        this.requester = requester;
        this.granted = granted;
        this.activity = activity;
        this.permissions = permissions;
        this.grantedConsumer = grantedConsumer;
        this.deniedConsumer = deniedConsumer;
    }

    @Override
    public Object apply(final Object e) {
        final Throwable error = (Throwable) e;
        requester.getClass();
        if (error instanceof PermissionException) {
            switch (((PermissionException) error).code) {
                case 1:
                    // Skipped when the granted holder is already true; that case goes straight to
                    // the denied consumer below.
                    if (!(Boolean) granted.value) {
                        boolean isRejectPermission = false;
                        final String[] permissions = this.permissions;
                        // Looks for the first permission for which Android would not show a
                        // rationale. Example: for [A, B] with a rationale for A but not for B,
                        // isRejectPermission is set at B.
                        for (int i = 0, length = permissions.length; i < length; i++) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                                continue;
                            }
                            isRejectPermission = true;
                            break;
                        }

                        // The break leaves the switch, so Single.error is still returned after the
                        // settings redirect is offered.
                        if (isRejectPermission) {
                            final PermissionDialogConsumer consumer = (PermissionDialogConsumer) deniedConsumer;
                            if (consumer != null) {
                                final Pair pair = new Pair<>(activity, new SettingsRedirect(activity, permissions));
                                consumer.accept(pair);
                            }
                            break;
                        }
                        // With no granted consumer, control falls through to the denied consumer
                        // below.
                        final PermissionDialogConsumer consumer = (PermissionDialogConsumer) grantedConsumer;
                        if (consumer != null) {
                            // Otherwise run the granted consumer's flow on the main thread, then chain
                            // a retry and a fresh request. That chain is returned in place of the
                            // error.
                            final MultiTaskHandler subscribe = new MultiTaskHandler(requester, consumer, activity, 10);
                            // The handler's emitter runs on the main thread, and its result moves
                            // to an io thread for the retry.
                            final Single observable = Single.create(subscribe).observeOn(Schedulers.io())
                                    .subscribeOn(AndroidSchedulers.mainThread());

                            Single single = observable.flatMap(new PermissionRetryFunction(requester, activity, permissions, 2))
                                    .subscribeOn(Schedulers.io());

                            // The fallback is built with the denied consumer and the original
                            // error, and runs only if the retry chain fails.
                            return single.onErrorResumeNext(new PermissionRequestFunction(requester,
                                            permissions,
                                            activity,
                                            (PermissionDialogConsumer) deniedConsumer,
                                            error, 0));
                        }
                    }
                    // Reached from code 1 when the holder is true or no granted consumer exists.
                    PermissionDialogConsumer consumer = (PermissionDialogConsumer) deniedConsumer;
                    if (consumer != null) {
                        final Pair pair = new Pair<>(activity, new SettingsRedirect(activity, permissions));
                        consumer.accept(pair);
                    }
                    break;
                // Code 3 goes to the denied consumer, when there is one, with no rationale check.
                case 3:
                    consumer = (PermissionDialogConsumer) deniedConsumer;
                    if (consumer != null) {
                        final Pair pair = new Pair<>(activity, new SettingsRedirect(activity, permissions));
                        consumer.accept(pair);
                        break;
                    }
                    break;
            }
        }
        // Every path that does not return the retry chain ends here, so the caller still sees the
        // original error after any consumer has run.
        return io.reactivex.Single.error(error);
    }
}
