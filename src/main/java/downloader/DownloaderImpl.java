/*
 * Downloads each URL once into a local cache, shares that download among concurrent requests, and
 * keeps a database record of each finished file. enqueue registers a numbered task and schedules
 * DownloadStartTask, which calls startDownload. startDownload either answers from a cached record
 * or adds the request to a DownloadGroup keyed by URL, starting a new download when none exists.
 * SuccessRecordSaver and UrlTaskListener finish a group on success or failure, and cancelTask
 * undoes a task at whatever stage it has reached. The groups and tasks maps are shared with those
 * classes, and code uses each map only while synchronized on it.
 */
package downloader;

import app.network.ApiRequest;
import app.network.ConfigTask;
import app.network.MillisTimeout;
import app.network.RequestTracker;
import app.network.ResultMapper;

import app.task.DbNotOpenException;
import app.network.ProgressListener;

import app.fetch.DownloadOrRegister;
import app.fetch.UrlFetcher;

import app.order.ui.FieldClearer;

import app.account.DispatchingAction;
import app.account.ProgressHandle;

import util.ExceptionFactory;

import io.reactivex.exceptions.Exceptions;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.ScopeProvider;
import io.reactivex.schedulers.Schedulers;

import app.error.ApiException;

import app.helper.AutoDisposeHelper;

import app.core.AppContext;
import util.FilePathUtils;
import app.util.PathUtils;
import app.text.StringUtils;

import io.reactivex.Completable;

import storage.DatabaseHolder;

import request.Request2;
import request.RequestCallback;

import io.reactivex.Scheduler;

import android.text.TextUtils;

import com.calvenia.datacenter.services.download.db.DownloadDatabase;
import com.calvenia.datacenter.services.download.db.entity.TRecord;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.ResponseBody;

public final class DownloaderImpl implements Request2 {
    public static volatile DownloaderImpl instance;
    /**
     * Root directory that every record path and built file path is joined onto.
     */
    public final String cacheDir;
    /**
     * Maps a URL to its DownloadGroup; the map is read and changed only while synchronized on it.
     */
    public final HashMap groups = new HashMap();
    /**
     * Maps a task id to its TaskEntry; the map is read and changed only while synchronized on it.
     */
    public final HashMap tasks = new HashMap();
    /**
     * Task ids start at 1 and are handed out atomically, so concurrent enqueue calls never share
     * one.
     */
    public final AtomicLong nextId = new AtomicLong(1);

    public DownloaderImpl() {
        // The cache directory is a shared static value set once. The first instance builds it
        // under the app's files directory, or from an empty base if there is none.
        if (TextUtils.isEmpty(AutoDisposeHelper.cacheDirPath)) {
            char separator = PathUtils.SEPARATOR_CHAR;
            File filesDir = AppContext.getContext().getFilesDir();
            AutoDisposeHelper.cacheDirPath = PathUtils.joinPath(filesDir == null ? "" : filesDir.getAbsolutePath(), "app/download");
        }
        this.cacheDir = AutoDisposeHelper.cacheDirPath;
        DatabaseHolder holder = DatabaseHolder.getInstance();
        // getClass() only forces a NullPointerException if the holder is null.
        holder.getClass();
        // The database is opened on an io thread, and the constructor does not wait for it to
        // finish.
        Single openDatabase = Single.fromCallable(holder::open).subscribeOn(Schedulers.io());
        AutoDisposeConverter converter = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
        io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.emptyConsumer();
        DispatchingAction onComplete = new DispatchingAction(20);
        // ConsumerSingleObserver takes the success consumer first, so the empty consumer ignores
        // the result and the DispatchingAction handles a failure.
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onError, onComplete);
        // Follows the RxJava subscribe pattern: a NullPointerException passes through, and
        // anything else is wrapped by ExceptionFactory.toNullPointer and thrown.
        try {
            ((SingleSubscribeProxy) openDatabase.as(converter)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            throw ExceptionFactory.toNullPointer(th, "subscribeActual failed", th);
        }
    }

    public static String buildFilePath(int type, String url, String subDir) {
        String fileName;
        if (type == 5) {
            fileName = FilePathUtils.nameOf(url);
        } else {
            String extension = "";
            // A null or empty URL gets an empty name and no extension.
            if (url != null && url.length() != 0) {
                byte[] bytes = url.getBytes();
                byte[] digest = null;
                if (bytes != null && bytes.length > 0) {
                    try {
                        MessageDigest md5 = MessageDigest.getInstance("MD5");
                        md5.update(bytes);
                        digest = md5.digest();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                fileName = AppContext.toHexString(digest, true);
            } else {
                fileName = "";
            }
            if (!StringUtils.isBlank(url)) {
                int lastIndexOf = url.lastIndexOf('.');
                int lastIndexOf2 = url.lastIndexOf(File.separator);
                if (lastIndexOf != -1 && lastIndexOf2 < lastIndexOf) {
                    extension = url.substring(lastIndexOf + 1);
                }
            }
            if (!TextUtils.isEmpty(extension)) {
                fileName = ExceptionFactory.join(fileName, ".", extension);
            }
        }
        String typeDir;
        // Types 1 to 6 pick a fixed directory, and any other value falls into "other".
        switch (type) {
            case 1:
                typeDir = "image";
                break;
            case 2:
                typeDir = "video";
                break;
            case 3:
                typeDir = "audio";
                break;
            case 4:
                typeDir = "file";
                break;
            case 5:
                typeDir = "system";
                break;
            case 6:
                typeDir = "apk";
                break;
            default:
                typeDir = "other";
                break;
        }
        // A null or empty subDir adds no directory level.
        if (TextUtils.isEmpty(subDir)) {
            return PathUtils.joinPath(typeDir, fileName);
        }
        return PathUtils.joinPath(PathUtils.joinPath(typeDir, subDir), fileName);
    }

    public final void removeTask(String key) {
        int lastIndexOf = key.lastIndexOf("_");
        if (lastIndexOf == -1) {
            return;
        }
        String url = key.substring(0, lastIndexOf);
        long parseLong = Long.parseLong(key.substring(lastIndexOf + 1));
        synchronized (this.groups) {
            DownloadGroup downloadGroup = (DownloadGroup) this.groups.get(url);
            if (downloadGroup != null) {
                CallbackEntry callbackEntry = (CallbackEntry) downloadGroup.callbacks.remove(Long.valueOf(parseLong));
                // When the last request leaves, the shared download is disposed and the group
                // dropped, so its success and error handlers find no group and notify nobody.
                if (downloadGroup.callbacks.size() == 0) {
                    downloadGroup.disposable.dispose();
                    this.groups.remove(url);
                }
                // The detached request is told of the cancellation through an ApiException with
                // code -1 and a string-resource message. An id that was already removed produces
                // no call.
                if (callbackEntry != null) {
                    RequestCallback requestCallback = callbackEntry.callback;
                    if (requestCallback != null) {
                        requestCallback.onError(this, new ApiException(AppContext.getContext().getString(2131820946), -1, null));
                    }
                }
            }
        }
    }

    /**
     * Cancels a task at any stage. An unknown or finished id does nothing, because TaskCallback
     * has already removed finished entries.
     */
    public final void cancelTask(long taskId) {
        synchronized (this.tasks) {
            TaskEntry taskEntry = (TaskEntry) this.tasks.remove(Long.valueOf(taskId));
            if (taskEntry != null) {
                // Disposing the scheduling observer stops DownloadStartTask from running if it has
                // not run yet.
                taskEntry.disposable.dispose();
                String key = taskEntry.key;
                // A null key means no group holds the request, so its callback is told directly.
                // Otherwise removeTask detaches it, and the group's error call reaches the caller
                // through TaskCallback.
                if (key == null) {
                    RequestCallback requestCallback = taskEntry.callback;
                    if (requestCallback != null) {
                        requestCallback.onError(this, new ApiException(AppContext.getContext().getString(2131820946), -1, null));
                    }
                } else {
                    removeTask(key);
                }
            }
        }
    }

    /**
     * Registers a task, schedules its start on an io thread, and returns the id that cancelTask
     * takes. The entry is put in the tasks map before scheduling, so DownloadStartTask finds it
     * when it runs. expectedHash travels through DownloadStartTask's subDir field into
     * startDownload's expectedHash.
     */
    public final long enqueue(String url, String expectedHash, int type, ProgressHandle progressHandle, RequestCallback requestCallback) {
        long taskId = this.nextId.getAndIncrement();
        TaskEntry taskEntry = new TaskEntry();
        synchronized (this.tasks) {
            this.tasks.put(Long.valueOf(taskId), taskEntry);
        }
        taskEntry.id = taskId;
        taskEntry.url = url;
        taskEntry.callback = requestCallback;
        DatabaseHolder.getInstance().getClass();
        Scheduler scheduler = Schedulers.io();
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        // The start task is the completion action of an empty Completable observed on io, which
        // moves the database and network work off the calling thread.
        io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(new DownloadStartTask(this, taskId, url, expectedHash, type, progressHandle, requestCallback));
        try {
            // Both catch levels follow RxJava's Completable.subscribe pattern:
            // NullPointerException is rethrown, fatal errors escape through throwIfFatal, and
            // others are logged and wrapped in a NullPointerException.
            Completable observeOn = Completable.complete().observeOn(scheduler);
            try {
                observeOn.subscribe(observer);
            } catch (NullPointerException e) {
                throw e;
            } catch (Throwable th) {
                Exceptions.throwIfFatal(th);
                AutoDisposeHelper.logError(th);
                NullPointerException nullPointerException = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
                nullPointerException.initCause(th);
                throw nullPointerException;
            }
        } catch (NullPointerException e2) {
            throw e2;
        } catch (Throwable th2) {
            Exceptions.throwIfFatal(th2);
            AutoDisposeHelper.logError(th2);
            NullPointerException nullPointerException2 = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            nullPointerException2.initCause(th2);
            throw nullPointerException2;
        }
        // The observer doubles as the task's disposable, which cancelTask disposes.
        taskEntry.disposable = observer;
        return taskId;
    }

    /**
     * Answers a request from the cache or attaches it to the shared download for its URL. It
     * returns the group key "url_callbackId", or null when the callback has already been called.
     * For example, a second request for a URL that is already downloading gets the next id, such
     * as "url_2", and causes no new network call.
     */
    public final String startDownload(String url, String expectedHash, int type, String subDir, boolean skipCache, ProgressHandle progressHandle, TaskCallback taskCallback) {
        try {
            // First deletes the URL's record if its file is gone, so that such a record is not
            // served below.
            deleteStaleRecord(url);
        } catch (DbNotOpenException e) {
            taskCallback.onError(this, e);
            return null;
        }
        // With skipCache false, a record found by expectedHash, or failing that by URL, ends the
        // request without a download.
        if (!skipCache) {
            TRecord tRecord;
            try {
                // ConfigTask(expectedHash, 7).findRecord runs against the open database, with
                // pendingOps raised before the call and lowered after it.
                if (expectedHash != null) {
                    DatabaseHolder holder = DatabaseHolder.getInstance();
                    ConfigTask configTask = new ConfigTask(expectedHash, 7);
                    DownloadDatabase downloadDatabase = holder.database;
                    if (downloadDatabase == null) {
                        throw new DbNotOpenException("DB not open!");
                    }
                    AtomicInteger pendingOps = holder.pendingOps;
                    pendingOps.getAndIncrement();
                    Object result = configTask.findRecord(downloadDatabase);
                    pendingOps.getAndDecrement();
                    tRecord = (TRecord) result;
                } else {
                    tRecord = null;
                }
                if (tRecord == null) {
                    DatabaseHolder holder2 = DatabaseHolder.getInstance();
                    DownloadDatabase downloadDatabase2 = holder2.database;
                    if (downloadDatabase2 == null) {
                        throw new DbNotOpenException("DB not open!");
                    }
                    AtomicInteger pendingOps2 = holder2.pendingOps;
                    pendingOps2.getAndIncrement();
                    tRecord = downloadDatabase2.recordDao().findByUrl(url);
                    pendingOps2.getAndDecrement();
                }
            } catch (DbNotOpenException e2) {
                taskCallback.onError(this, e2);
                return null;
            }
            if (tRecord != null) {
                // A cached file of another content type is refused with code 0 rather than served.
                if (tRecord.getContentType() != type) {
                    taskCallback.onError(this, new ApiException(AppContext.getContext().getString(2131820945), 0, null));
                    return null;
                }
                String path = tRecord.getPath();
                // Record paths are relative, so the caller receives cacheDir joined with the
                // stored path.
                taskCallback.onSuccess(this, PathUtils.joinPath(cacheDir, path));
                return null;
            }
        }
        synchronized (groups) {
            DownloadGroup downloadGroup = (DownloadGroup) groups.get(url);
            // An existing group means the URL is already downloading. The request joins it if the
            // content type matches, taking the group's next callback id.
            if (downloadGroup != null) {
                if (downloadGroup.contentType != type) {
                    taskCallback.onError(this, new ApiException(AppContext.getContext().getString(2131820945), 0, null));
                    return null;
                }
                long callbackId = downloadGroup.nextId;
                downloadGroup.nextId = callbackId + 1;
                CallbackEntry callbackEntry = new CallbackEntry(progressHandle, taskCallback);
                downloadGroup.callbacks.put(Long.valueOf(callbackId), callbackEntry);
                return url + "_" + callbackId;
            }
            // With no group yet, the download is built and subscribed while the lock is still
            // held.
            String relativePath = buildFilePath(type, url, subDir);
            String absolutePath = PathUtils.joinPath(cacheDir, relativePath);
            UrlTaskListener urlTaskListener = new UrlTaskListener(this, url);
            AtomicBoolean cancelled = new AtomicBoolean(false);
            // Progress reaches every request in the group through UrlTaskListener until the
            // cancelled flag reads true; that flag is handed to the FieldClearer run in doFinally.
            ProgressListener progressTask = (current, total) -> { if (!cancelled.get()) urlTaskListener.onProgress(current, total); };
            AtomicInteger activeCount = UrlFetcher.requestCounter;
            ApiRequest apiRequest = new ApiRequest(url);
            apiRequest.useStreamingClient = true;
            apiRequest.progressListener = progressTask;
            apiRequest.refreshApiVersion();
            // apiRequest.channelId, when set, becomes the stream's MillisTimeout; when it is null,
            // no timeout is passed.
            Integer timeout = apiRequest.channelId;
            Single<retrofit2.Response<ResponseBody>> response = apiRequest.getApi()
                    .downloadStream(timeout == null ? null : MillisTimeout.ofMillis(timeout.intValue()), null, null, null, null, null, null, url);
            // ResultMapper kind 3 maps the response and kind 0 handles failures.
            // DownloadOrRegister, given absolutePath and expectedHash, maps the tracked result to
            // the string that SuccessRecordSaver stores as sha256.
            ResultMapper bodyMapper = new ResultMapper(apiRequest, 3);
            Single mapped = response.map(bodyMapper);
            ResultMapper resultMapper = new ResultMapper(apiRequest, 0);
            Single checked = mapped.onErrorResumeNext(resultMapper);
            Scheduler scheduler = Schedulers.io();
            Single tracked = RequestTracker.retainUntilDone(checked.subscribeOn(scheduler)).observeOn(scheduler);
            DownloadOrRegister responseSaver = new DownloadOrRegister(0, absolutePath, expectedHash);
            Single saved = tracked.map(responseSaver);
            FieldClearer onDispose = new FieldClearer(cancelled, 11);
            Single download = saved.doFinally(onDispose);
            DatabaseHolder.getInstance().getClass();
            // Success goes to SuccessRecordSaver, which records the file and notifies the group.
            // Failure goes to a second UrlTaskListener, whose accept fails the group.
            io.reactivex.disposables.Disposable disposable = download.observeOn(Schedulers.io()).subscribe(new SuccessRecordSaver(this, url, type, relativePath, absolutePath), new UrlTaskListener(this, url));
            // The group keeps the disposable so removeTask can stop the download when its last
            // request leaves.
            DownloadGroup newGroup = new DownloadGroup(disposable, type);
            long callbackId = newGroup.nextId;
            newGroup.nextId = callbackId + 1;
            CallbackEntry callbackEntry = new CallbackEntry(progressHandle, taskCallback);
            newGroup.callbacks.put(Long.valueOf(callbackId), callbackEntry);
            // The group is published under the lock of the lookup above, before the download
            // can finish: a second request for the URL joins it, and the result finds it.
            groups.put(url, newGroup);
            return url + "_" + callbackId;
        }
    }

    /**
     * Removes the URL's database record when its file no longer exists under cacheDir. It throws
     * DbNotOpenException when the database is not open at either of its two calls.
     */
    public final void deleteStaleRecord(String url) throws DbNotOpenException {
        DatabaseHolder holder = DatabaseHolder.getInstance();
        DownloadDatabase downloadDatabase = holder.database;
        if (downloadDatabase == null) {
            throw new DbNotOpenException("DB not open!");
        }
        AtomicInteger pendingOps = holder.pendingOps;
        pendingOps.getAndIncrement();
        TRecord record = downloadDatabase.recordDao().findByUrl(url);
        pendingOps.getAndDecrement();
        if (record != null) {
            String path = record.getPath();
            if (!FilePathUtils.exists(PathUtils.joinPath(this.cacheDir, path))) {
                DatabaseHolder holder2 = DatabaseHolder.getInstance();
                DownloadDatabase downloadDatabase2 = holder2.database;
                if (downloadDatabase2 == null) {
                    throw new DbNotOpenException("DB not open!");
                }
                AtomicInteger pendingOps2 = holder2.pendingOps;
                pendingOps2.getAndIncrement();
                downloadDatabase2.recordDao().deleteById(record.getId());
                pendingOps2.getAndDecrement();
            }
        }
    }
}
