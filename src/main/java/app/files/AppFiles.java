/*
 * Builds file paths under the application's files directory, which AppContextHolder must already
 * hold when called.
 */
package app.files;

import app.AppContextHolder;

import java.io.File;

/**
 * Files of the app's own below its files directory.
 */
public final class AppFiles {

    private AppFiles() {
    }

    /**
     * The crash-restart lock file: touched when the app crashes; a provider or screen that starts
     * within four seconds of its last change treats the start as a restart after a crash.
     */
    public static String getCheckFilePath() {
        // Only builds the path string; the file is neither created nor touched here.
        return new File(AppContextHolder.getApplication().getFilesDir(), "crash_restart.lock").getPath();
    }
}
