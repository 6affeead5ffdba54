/*
 * Completion callback taking a result, or a non-null Throwable on failure.
 */
package app.web.handlers;

public interface ResultCallback {
    void onResult(Object result, Throwable throwable);
}
