/*
 * Declares the downloader's Room database with its one DAO, and a clearAllTables that empties the
 * record table inside a transaction.
 */
package com.calvenia.datacenter.services.download.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.download.RecordDao;

/**
 * The downloader's Room database: one table, "record", of the files it saved (url, sha256, path
 * under the download directory, time, content type); DownloadDatabase_Impl is its implementation.
 */
public abstract class DownloadDatabase extends RoomDatabase {
    public static final String NAME = "download.db";

    public abstract RecordDao recordDao();

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries were allowed when the database was
        // built.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // endTransaction in finally rolls the delete back if anything fails before
        // setTransactionSuccessful.
        try {
            beginTransaction();
            db.execSQL("DELETE FROM `record`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }
}
