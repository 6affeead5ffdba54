/*
 * RoomOpenHelper calls it to create the table in a new file, to drop it in a destructive
 * migration, and to check an existing file's table against the columns listed here.
 */
package com.calvenia.datacenter.services.download.db;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, drops and checks the download database's "record" table (version 1).
 */
public final class RecordTableDelegate extends RoomOpenHelper.Delegate {
    /**
     * Stored in room_master_table row 42 when the tables are created, marking this schema.
     */
    public static final String IDENTITY_HASH = "download-record-1";
    public final DownloadDatabase database;

    public RecordTableDelegate(DownloadDatabase database) {
        // Schema version 1; raising it makes Room look for a migration from the version stored in
        // the file.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // AUTOINCREMENT stops the ids of deleted rows from being reused; url, sha256 and path may
        // be null, while time and contentType may not.
        db.execSQL("CREATE TABLE IF NOT EXISTS `record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT, `sha256` TEXT, `path` TEXT, `time` INTEGER NOT NULL, `contentType` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `record`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>();
        // The arguments are name, type, not-null, primary-key position (1 for id, 0 for the rest)
        // and default; they must mirror the CREATE statement or validation fails.
        columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("sha256", new TableInfo.Column("sha256", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        columns.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two empty sets mean the table has no foreign keys and no indices.
        TableInfo expected = new TableInfo("record", columns, new HashSet<>(), new HashSet<>());
        TableInfo existing = TableInfo.read(db, "record");
        // Any difference from the file's table, such as a missing column or a changed type, fails
        // with both forms in the message.
        if (!expected.equals(existing)) {
            return new RoomOpenHelper.ValidationResult(false, "record(TRecord).\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
