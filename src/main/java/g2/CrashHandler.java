/*
 * Captures the default handler in place when it is built. On a crash it logs through the service
 * locator's logger, creates the lock file or moves its timestamp, and then delegates or kills the
 * process.
 */
package g2;

import app.di.ServiceLocator;
import app.files.AppFiles;
import app.support.AppLogger;

import android.os.Process;

import java.io.File;
import java.io.IOException;

/**
 * The main process's uncaught-exception handler: logs the crash and touches the crash-restart
 * lock file ({@link AppFiles#getCheckFilePath()}), so that providers and screens started again
 * within four seconds know they come from a crash restart; then hands the exception on to the
 * handler that was installed before it, or ends the process.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static volatile CrashHandler instance;

    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(int kind) {
        // Whatever default handler exists at construction is the one this handler delegates to
        // later.
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.VPNProvider", "Uncaught exception in " + thread.getName(), e);
            File lock = new File(AppFiles.getCheckFilePath());
            // createNewFile returns false when the file already exists; then its modification time
            // is set to now, so in either case the file's timestamp is the crash time.
            if (!lock.createNewFile()) {
                lock.setLastModified(System.currentTimeMillis());
            }
        } catch (IOException | RuntimeException ignored) {
            // The crash itself is what gets reported; a failure here must not hide it.
        }
        // The previous != this check keeps the handler from calling itself in a loop when it was
        // captured as its own predecessor.
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, e);
        } else {
            // With no other handler to end the process, it is killed and the VM exits with status
            // 10.
            Process.killProcess(Process.myPid());
            System.exit(10);
        }
    }
}
