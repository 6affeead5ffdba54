package com.calvenia.datacenter.services.download.db;

import events.EventBus;

import openhelper.RoomOpenHelper;

import dao.RecordDaoProvider;

import android.app.Application;

import room.DatabaseConfiguration;
import room.InvalidationTracker;

import sqlite.SupportSQLiteOpenHelper;

import sqliteframework.FrameworkSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room-style database for the single "record" table; hands out one shared record DAO per instance.
 */
public final class DownloadDatabase_Impl extends DownloadDatabase {
    /**
     * Volatile so the unlocked fast-path read in recordDao() sees a fully published instance.
     */
    public volatile RecordDaoProvider _recordDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Open callback carries the database and a fixed tag of 11; the opening logic lives in
        // those classes.
        RoomOpenHelper _openCallback =
                new RoomOpenHelper(
                        configuration,
                        new EventBus(this, 11));
        // The cast throws if the configuration context is not an Application.
        Application context = (Application) configuration.context;
        return new FrameworkSQLiteOpenHelper(context, configuration.name, _openCallback);
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap _columnsRecord = new HashMap(0);
        HashMap _foreignKeysRecord = new HashMap(0);
        // Tracks only the "record" table, with empty column and foreign-key maps.
        return new InvalidationTracker(this,
                _foreignKeysRecord, _columnsRecord, "record");
    }

    @Override
    public final RecordDaoProvider recordDao() {
        // Double-checked locking: the second null test under the lock stops two threads each
        // building a DAO.
        if (_recordDao != null) {
            return _recordDao;
        } else {
            synchronized (this) {
                if (_recordDao == null) {
                    _recordDao = new RecordDaoProvider(this);
                }
                return _recordDao;
            }
        }
    }

    /**
     * No auto-migrations or migration specs; a fresh mutable collection is returned on every call.
     */
    @Override
    public final List getAutoMigrations() {
        return new ArrayList<>();
    }

    @Override
    public final Map getRequiredTypeConverters() {
        // The DAO class is registered with an empty converter list, so it needs no type
        // converters.
        HashMap _typeConvertersMap
                = new HashMap<>();
        _typeConvertersMap.put(RecordDaoProvider.class,
                Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }
}
