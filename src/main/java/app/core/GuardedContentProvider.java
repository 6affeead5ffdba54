/*
 * A content provider that serves no data: each query, insert, update, delete and type call throws
 * IllegalStateException. Its only working path is onCreate, which decides at provider startup
 * whether the whole process keeps running, based on how recently the check file was modified.
 */
package app.core;

import app.files.AppFiles;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;

import java.io.File;

/**
 * Subclasses inherit the final throwing overrides and cannot answer any data request; onCreate is
 * the only method left open to them.
 */
public abstract class GuardedContentProvider extends ContentProvider {
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final String getType(Uri uri) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final Uri insert(Uri uri, ContentValues contentValues) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public boolean onCreate() {
        // Ends the process when the check file was modified within the last four seconds
        if (System.currentTimeMillis() - new File(AppFiles.getCheckFilePath()).lastModified() <= 4000) {
            // Killing its own pid normally ends the process at once; System.exit and return false
            // only matter if execution gets past that call.
            Process.killProcess(Process.myPid());
            System.exit(0);
            return false;
        }
        return true;
    }

    @Override
    public final Cursor query(
            Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        throw new IllegalStateException("Not allowed.");
    }

    @Override
    public final int update(
            Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        throw new IllegalStateException("Not allowed.");
    }
}
