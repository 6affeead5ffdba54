/*
 * Connects the download database to Room. createOpenHelper wraps a RoomOpenHelper, built around
 * the record table's delegate, in the configured SQLite open helper. createInvalidationTracker
 * watches the single "record" table. recordDao gives every caller one RecordDao that is created
 * lazily. No auto-migrations or migration specs are declared, and RecordDao is listed with no
 * required type converters.
 */
package com.calvenia.datacenter.services.download.db;

import androidx.room.RoomOpenHelper;



import app.download.RecordDao;

import android.app.Application;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;

import androidx.sqlite.db.SupportSQLiteOpenHelper;



import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DownloadDatabase_Impl extends DownloadDatabase {
    /**
     * Volatile, so the unlocked read in recordDao sees a fully built DAO once another thread has
     * published it.
     */
    public volatile RecordDao _recordDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Open callback: Room's open helper over the record table's delegate, which creates and
        // checks the table.
        RoomOpenHelper _openCallback =
                new RoomOpenHelper(
                        configuration,
                        new RecordTableDelegate(this), RecordTableDelegate.IDENTITY_HASH, RecordTableDelegate.IDENTITY_HASH);
        // The cast throws ClassCastException if the configuration holds a context that is not an
        // Application.
        Application context = (Application) configuration.context;
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(configuration.name).callback(_openCallback).build());
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap _columnsRecord = new HashMap(0);
        HashMap _foreignKeysRecord = new HashMap(0);
        // Only the "record" table is tracked, and both maps passed with it are empty.
        return new InvalidationTracker(this,
                _columnsRecord, _foreignKeysRecord, "record");
    }

    @Override
    public final RecordDao recordDao() {
        if (_recordDao != null) {
            return _recordDao;
        } else {
            synchronized (this) {
                // This second check, made under the lock, stops two threads that both saw null
                // from each creating a DAO.
                if (_recordDao == null) {
                    _recordDao = new RecordDao(this);
                }
                return _recordDao;
            }
        }
    }

    @Override
    public final List getAutoMigrations(Map autoMigrationSpecs) {
        return new ArrayList<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        HashMap _typeConvertersMap
                = new HashMap<>();
        _typeConvertersMap.put(RecordDao.class,
                Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }
}
