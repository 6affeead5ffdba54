/*
 * Callers reach it through ServiceLocator by this type, so they depend only on these two calls.
 */
package app.services;

/**
 * The crash reporter of the app (AppStartup, registered with ServiceLocator under this type):
 * user data and caught exceptions that go with the crash reports.
 */
public interface CrashService {
    void putUserData(String key, String value);

    void postException(Throwable error);
}
