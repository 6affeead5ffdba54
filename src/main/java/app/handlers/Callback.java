/*
 * Serves as the error Consumer of an Rx chain, logging what it receives through the AppLogger from
 * the ServiceLocator.
 */
package app.handlers;

import app.di.ServiceLocator;
import app.support.AppLogger;

import io.reactivex.functions.Consumer;

/**
 * Kind 0: the failure of the OAID SDK's start-up load (library and certificate) in CommonProvider;
 * it is logged, and the device ids go on without the OAID.
 */
public final class Callback implements Consumer {
    public final int kind;

    public Callback(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.common.utils.OAIDSDKHelper", "OAID init failed", (Throwable) error);
    }
}
