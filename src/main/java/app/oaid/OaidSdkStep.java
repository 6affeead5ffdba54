/*
 * Runs the MdidSdkHelper steps that turn a ResultLoader into an OAID string, and kind picks the
 * step. As a SingleOnSubscribe, kind 0 emits the loader's cached IdSupplier or starts SDK
 * initialization with the emitter kept as the loader's callback; any other kind asks for OAID
 * permission. As a Function, kind 1 maps an IdSupplier to a Single of the OAID or an empty string,
 * and any other kind clears the cached IdSupplier and loads again. So a limited supplier that can
 * ask for permission goes round a loop: permission request (kind 2), reload (kind 3), then kind 1
 * again.
 */
package app.oaid;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IdSupplier;


import util.ExceptionFactory;

import app.clash.config.ClashCallable;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.error.ApiException;

import app.support.AppLogger;
import app.util4.ApiResponse;
import app.refs.ValueHolder;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Function;

public final class OaidSdkStep implements SingleOnSubscribe, Function {
    public OaidSdkStep(ResultLoader resultLoader, int i) {
        this.kind = i;
        this.owner = resultLoader;
    }

    @Override
    public final void subscribe(SingleEmitter observer) {
        switch (this.kind) {
            case 0:
                ResultLoader resultLoader = this.owner;
                // A supplier already held by the loader is emitted at once, so InitSdk runs only
                // when none is held.
                IdSupplier idSupplier = (IdSupplier) resultLoader.idSupplier;
                if (idSupplier != null) {
                    observer.onSuccess(idSupplier);
                    return;
                }
                // The emitter is stored before InitSdk so that the loader, passed as InitSdk's
                // last argument, can answer it if the result arrives later.
                resultLoader.callback = observer;
                int i;
                try {
                    // Only Error is caught here. Any other Throwable thrown from this subscribe is
                    // routed by Single.create to the emitter's onError.
                    i = MdidSdkHelper.InitSdk(AppContext.getApplication(), false, true, false, false, resultLoader);
                } catch (Error e6) {
                    ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.common.utils.OAIDSDKHelper", "OAID InitSdk failed", e6);
                    observer.onError(new ApiException("OAID InitSdk failed", 0, null));
                    return;
                }
                // Every return code except 1008610 and 1008614 clears the stored callback and
                // fails the emitter at once with a message. Only those two codes leave the
                // callback in place.
                switch (i) {
                    case 1008611:
                        resultLoader.callback = null;
                        observer.onError(new ApiException("OAID manufacturer not supported", 0, null));
                        break;
                    case 1008612:
                        resultLoader.callback = null;
                        observer.onError(new ApiException("OAID device not supported", 0, null));
                        break;
                    case 1008613:
                        resultLoader.callback = null;
                        observer.onError(new ApiException("OAID failed to load config file", 0, null));
                        break;
                    case 1008615:
                        resultLoader.callback = null;
                        observer.onError(new ApiException("OAID sdk call error", 0, null));
                        break;
                    case 1008616:
                        resultLoader.callback = null;
                        observer.onError(new ApiException("OAID cert not init or check not pass", 0, null));
                        break;
                    default:
                        resultLoader.callback = null;
                        // An unlisted code gets a message built by ExceptionFactory.withCode from
                        // the number.
                        observer.onError(new ApiException(ExceptionFactory.withCode(i, "OAID unknown error: "), 0, null));
                        break;
                    case 1008610:
                    case 1008614:
                        // the result is delivered later through the SDK callback
                        break;
                }
                return;
            default:
                this.owner.getClass();
                // The emitter is handed to a ValueHolder of kind 24, which is passed to
                // requestOAIDPermission; this step does not emit anything itself.
                MdidSdkHelper.requestOAIDPermission(AppContext.getApplication(), new ValueHolder(observer, 24));
                return;
        }
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 1:
                IdSupplier idSupplier = (IdSupplier) obj;
                this.owner.getClass();
                // An unsupported supplier gives "". An unlimited one gives getOAID(). A limited
                // one takes the permission loop if isSupportRequestOAIDPermission is true, and
                // otherwise gives "". OaidResultConsumer later treats "" as a failure.
                if (!idSupplier.isSupported()) {
                    return Single.just("");
                }
                if (!idSupplier.isLimited()) {
                    return Single.just(idSupplier.getOAID());
                }
                if (idSupplier.isSupportRequestOAIDPermission()) {
                    Single permissionRequest = Single.create(new OaidSdkStep(this.owner, 2)).subscribeOn(AndroidSchedulers.mainThread());
                    // The ApiResponse from the permission step is used only as a trigger: kind 3
                    // ignores it and reloads.
                    return permissionRequest.flatMap(new OaidSdkStep(this.owner, 3));
                }
                return Single.just("");
            default:
                ApiResponse apiResponse = (ApiResponse) obj;
                // Clearing the cached supplier stops a later kind 0 step from reusing it, so
                // InitSdk runs again and returns a fresh IdSupplier after the permission request.
                this.owner.idSupplier = null;
                Single loaded = Single.defer(new ClashCallable(this.owner, 5)).observeOn(AndroidSchedulers.mainThread());
                return loaded.flatMap(new OaidSdkStep(this.owner, 1));
        }
    }

    /**
     * subscribe uses kind 0 and other values; apply uses kind 1 and other values.
     */
    public final int kind;
    public final ResultLoader owner;
}
