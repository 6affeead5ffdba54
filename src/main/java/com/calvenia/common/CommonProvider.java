/*
 * Runs start-up work when Android creates this content provider. onCreate makes sure the shared
 * ResultLoader exists, builds a ClashActionTask from it and the provider's Context, and subscribes
 * to a Single deferred on that task with no lifecycle scope. Success values are dropped and
 * failures go to a Callback. The data methods expose nothing and return only null or zero.
 */
package com.calvenia.common;

import com.uber.autodispose.AutoDisposeConverter;

import com.uber.autodispose.SingleSubscribeProxy;

import io.reactivex.internal.functions.Functions;

import app.oaid.ResultLoader;

import app.account.ClashActionTask;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import io.reactivex.internal.observers.ConsumerSingleObserver;



import util.ExceptionFactory;

import com.uber.autodispose.ScopeProvider;



import app.handlers.Callback;

import io.reactivex.Single;

import com.uber.autodispose.AutoDispose;



public class CommonProvider extends ContentProvider {

    public static final int DEFAULT_FLAGS = 0;

    @Override
    public final boolean onCreate() {
        // The loader is created here only when nothing has set it before, so an existing instance
        // is reused as it is.
        if (ResultLoader.instance == null) {
            ResultLoader.instance = new ResultLoader(6, false);
        }
        ResultLoader loader = ResultLoader.instance;
        Context context = getContext();
        ClashActionTask task = new ClashActionTask(12, loader, context);
        // Single.defer calls the task only at subscription, so the work starts inside the
        // subscribe call below, not on this line.
        Single observable = Single.defer(task);
        // UNBOUND ties the subscription to no scope, so AutoDispose never disposes it.
        AutoDisposeConverter holder = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        io.reactivex.functions.Consumer event = Functions.emptyConsumer();
        Callback callback = new Callback(0);
        ConsumerSingleObserver disposable = new ConsumerSingleObserver(event, callback);
        // Subscribe inline, rethrowing failures the same way the observable's subscribe does
        try {
            ((SingleSubscribeProxy) observable.as(holder)).subscribe(disposable);
            // Returning true tells Android that the provider loaded. A failure during subscribe
            // instead leaves this method by throwing.
            return true;
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.create(e, "subscribeActual failed", e);
        }
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        return 0;
    }
}
