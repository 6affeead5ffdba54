/*
 * Lazily creates one holder and, through open, one Room database that later callers share. Both
 * are guarded by synchronized methods.
 */
package storage;

import androidx.room.Room;

import app.core.AppContext;

import com.calvenia.datacenter.services.download.db.DownloadDatabase;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the downloader's database once it is open; pendingOps counts the calls running on it.
 */
public final class DatabaseHolder {
    public static DatabaseHolder instance;
    public final AtomicInteger pendingOps = new AtomicInteger(0);
    public volatile DownloadDatabase database;

    public static synchronized DatabaseHolder getInstance() {
        if (instance == null) {
            instance = new DatabaseHolder();
        }
        return instance;
    }

    /**
     * Opens the database (off the main thread; Room opens it on first use).
     */
    public synchronized DownloadDatabase open() {
        if (database == null) {
            DownloadDatabase db = Room.databaseBuilder(AppContext.get(), DownloadDatabase.class, DownloadDatabase.NAME).build();
            // Room opens lazily, so asking for the writable database here opens it, creating or
            // migrating it, before open returns.
            db.getOpenHelper().getWritableDatabase();
            // The field is set only after the open succeeds, so a failed open leaves it null and
            // the next call tries again.
            database = db;
        }
        return database;
    }
}
