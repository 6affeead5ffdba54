/*
 * Both modes return Single.error with the failure stored at construction, so a logout attempt
 * never hides it. Mode 0 first logs the Throwable it receives as input.
 */
package app.account;

import app.di.ServiceLocator;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import app.support.AppLogger;

public final class ForceLogoutMapper implements Function {
    public final int mode;
    public final Throwable cause;

public ForceLogoutMapper(int mode, Throwable cause) {
        this.mode = mode;
        this.cause = cause;
    }

    @Override
    public final Object apply(Object input) {
        switch (this.mode) {
            case 0: {
                Throwable throwable = (Throwable)input;
                ((AppLogger)((AppLogger)ServiceLocator.getInstance(AppLogger.class))).logErrorWithCause("com.calvenia.datacenter.repository.VerifyRepository", "forceLogout exception", throwable);
                // The logged throwable is not passed on; subscribers see the stored cause instead.
                return Single.error(this.cause);
            }

            // The logout response is ignored; the original failure is passed on.
            default: {
                return Single.error(this.cause);
            }
        }
    }
}
