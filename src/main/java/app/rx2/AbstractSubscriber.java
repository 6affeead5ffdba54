/*
 * Lets subclasses supply subscribeActual while subscribe handles failures. A NullPointerException
 * passes straight through. Any other throwable is reported to two error sinks, then rethrown as a
 * NullPointerException whose cause is the original, since subscribe declares no checked
 * exceptions.
 */
package app.rx2;

import app.util.UrlUtils;
import app.helper.AutoDisposeHelper;

public abstract class AbstractSubscriber implements Source {
    @Override
    public final void subscribe(final CompletionObserver task) {
        try {
            subscribeActual(task);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable npe) {
            UrlUtils.reportError(npe);
            AutoDisposeHelper.report(npe);
            final NullPointerException error = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            error.initCause(npe);
            throw error;
        }
    }

    public abstract void subscribeActual(CompletionObserver observer);
}
