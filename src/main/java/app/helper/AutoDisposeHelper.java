/*
 * Loading the class installs onError as RxJavaPlugins' error handler, so errors RxJava cannot
 * deliver reach errorHandler only once the class has been initialized. The dp aliases all end in
 * CommonUtils.dp2px, and the rest are thin forwards to FileInputStream and AutoDispose.
 */
package app.helper;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.ScopeProvider;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.util2.CommonUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Shared small helpers that callers reach under this one name: dp to pixel conversion, the
 * install and download directories, the app's handler of undeliverable RxJava errors (set by
 * VPNProvider; RxJava's own undeliverable errors come here too) and the auto-dispose converter.
 */
public final class AutoDisposeHelper {
    /** Directory the bundled install files are copied to, set on first use. */
    public static String installPath;
    /** Directory of the downloader's files, set on first use. */
    public static String cacheDirPath;
    /** Receives errors that no subscriber can take; when null they go to the thread's uncaught handler. */
    public static volatile Consumer<? super Throwable> errorHandler;

    static {
        RxJavaPlugins.setErrorHandler(AutoDisposeHelper::onError);
    }

    private AutoDisposeHelper() {
    }

    public static int dp(float dp) {
        return CommonUtils.dp2px(dp);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }

    public static int toPixels(float dp) {
        return dp(dp);
    }

    /**
     * If errorHandler accepts the error, nothing else happens. If it throws, that new throwable
     * replaces the original, so the uncaught handler sees the handler's failure rather than the
     * first error.
     */
    public static void onError(Throwable error) {
        Consumer<? super Throwable> handler = errorHandler;
        if (handler != null) {
            try {
                handler.accept(error);
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                error = e;
            }
        }
        // A thread without an uncaught handler leaves the error only printed.
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler uncaught = thread.getUncaughtExceptionHandler();
        if (uncaught != null) {
            uncaught.uncaughtException(thread, error);
        }
    }

    /**
     * report and logError do exactly what onError does.
     */
    public static void report(Throwable error) {
        onError(error);
    }

    public static void logError(Throwable error) {
        onError(error);
    }

    public static InputStream openStream(String path) throws IOException {
        // The caller owns the returned stream and must close it; a missing file throws
        // FileNotFoundException.
        return new FileInputStream(path);
    }

    public static <T> AutoDisposeConverter<T> autoDisposable(ScopeProvider scope) {
        return AutoDispose.autoDisposable(scope);
    }
}
