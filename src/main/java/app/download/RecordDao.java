/*
 * Reads, deletes and inserts rows of the record table through Room's query and statement calls,
 * building the TRecord from the cursor columns by hand. Every method first calls
 * assertNotMainThread, which throws on the main thread unless the database allows main-thread
 * queries. Each write runs its single statement in a transaction of its own, so a write that
 * throws leaves the table unchanged.
 */
package app.download;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.calvenia.datacenter.services.download.db.DownloadDatabase;
import com.calvenia.datacenter.services.download.db.entity.TRecord;

/**
 * The download records: the one for a URL, removal by id, and a new record.
 */
public final class RecordDao {
    public final DownloadDatabase database;

    public RecordDao(DownloadDatabase database) {
        this.database = database;
    }

    public TRecord findByUrl(String url) {
        // Borrows a one-argument query from Room's shared pool; the finally block gives it back
        // with release after the cursor is closed.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM record WHERE url == ?", 1);
        if (url == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, url);
        }
        database.assertNotMainThread();
        Cursor cursor = database.query(query, null);
        try {
            // Only the first matching row is read; further rows with the same url are ignored, and
            // no match gives null.
            if (!cursor.moveToFirst()) {
                return null;
            }
            TRecord record = new TRecord();
            record.setId(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "id")));
            record.setUrl(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "url")));
            record.setSha256(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "sha256")));
            record.setPath(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "path")));
            record.setTime(cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "time")));
            record.setContentType(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "contentType")));
            return record;
        } finally {
            cursor.close();
            query.release();
        }
    }

    public void deleteById(long id) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM record WHERE id == ?");
        statement.bindLong(1, id);
        database.beginTransaction();
        try {
            // An id that matches no row deletes nothing and still commits without error.
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public long insert(TRecord record) {
        database.assertNotMainThread();
        // nullif turns an id of 0 into NULL, so SQLite assigns the next row id: a TRecord with id
        // 0 gets a new id, one with id 7 is stored as 7. OR ABORT makes a constraint conflict
        // throw, and the transaction then ends unmarked and rolls back.
        SupportSQLiteStatement statement = database.compileStatement("INSERT OR ABORT INTO `record` (`id`,`url`,`sha256`,`path`,`time`,`contentType`) VALUES (nullif(?, 0),?,?,?,?,?)");
        statement.bindLong(1, record.getId());
        bind(statement, 2, record.getUrl());
        bind(statement, 3, record.getSha256());
        bind(statement, 4, record.getPath());
        statement.bindLong(5, record.getTime());
        statement.bindLong(6, record.getContentType());
        database.beginTransaction();
        try {
            long rowId = statement.executeInsert();
            database.setTransactionSuccessful();
            // The row id SQLite stored, which is the generated id when 0 was passed.
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    private static void bind(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
