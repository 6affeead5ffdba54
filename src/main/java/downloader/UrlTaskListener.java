/*
 * Serves one URL in three roles. As the download's error consumer, it removes the URL's group and
 * fails every request in it. As a progress listener, it forwards progress to each request in the
 * group whose emitter is still live. As a SingleOnSubscribe, it cancels every task for the URL,
 * deletes the cached file and its record, and emits true. Each role uses the shared groups or
 * tasks map only while synchronized on that map.
 */
package downloader;

import android.util.Log;

import app.account.ProgressHandle;

import app.network.ProgressListener;

import app.task.DbNotOpenException;

import com.calvenia.datacenter.services.download.db.DownloadDatabase;
import com.calvenia.datacenter.services.download.db.entity.TRecord;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import request.RequestCallback;

import storage.DatabaseHolder;

import util.FilePathUtils;
import app.util.PathUtils;
import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;
import io.reactivex.SingleOnSubscribe;

public final class UrlTaskListener implements SingleOnSubscribe, ProgressListener, Consumer {
    public final DownloaderImpl downloader;
    public final String url;

    public UrlTaskListener(DownloaderImpl downloaderImpl, String url) {
        this.downloader = downloaderImpl;
        this.url = url;
    }

    @Override
    public final void accept(Object obj) {
        DownloaderImpl owner = this.downloader;
        String groupUrl = this.url;
        Throwable error = (Throwable) obj;
        DownloadGroup removed;
        synchronized (owner.groups) {
            // After removal no request can join the failed download, and a new request for the URL
            // starts its own.
            removed = (DownloadGroup) owner.groups.remove(groupUrl);
        }
        if (removed != null) {
            Iterator it = removed.getCallbacks().iterator();
            while (it.hasNext()) {
                ((RequestCallback) it.next()).onError(owner, error);
            }
        }
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        DownloaderImpl owner = this.downloader;
        String groupUrl = this.url;
        // Ids are gathered first and cancelled afterwards, because cancelTask removes entries from
        // the map being walked. The reentrant lock lets cancelTask take the lock again.
        synchronized (owner.tasks) {
            LinkedList taskIds = new LinkedList<>();
            for (TaskEntry taskEntry : (Collection<TaskEntry>) owner.tasks.values()) {
                if (taskEntry.url.equals(groupUrl)) {
                    taskIds.add(Long.valueOf(taskEntry.id));
                }
            }
            Iterator it = taskIds.iterator();
            while (it.hasNext()) {
                owner.cancelTask((Long) it.next());
            }
        }
        // The file is deleted before its record, using the record's path under cacheDir.
        try {
            DatabaseHolder holder = DatabaseHolder.getInstance();
            DownloadDatabase downloadDatabase = holder.database;
            if (downloadDatabase == null) {
                throw new DbNotOpenException("DB not open!");
            }
            AtomicInteger pendingOps = holder.pendingOps;
            pendingOps.getAndIncrement();
            TRecord record = downloadDatabase.recordDao().findByUrl(groupUrl);
            pendingOps.getAndDecrement();
            if (record != null) {
                String path = record.getPath();
                FilePathUtils.deleteFile(FilePathUtils.getFileByPath(PathUtils.joinPath(owner.cacheDir, path)));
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
        } catch (DbNotOpenException e) {
            // A closed database only skips the cleanup; the emitter still succeeds.
            Log.e("com.calvenia.datacenter.services.download.DownloaderImpl", e.getLocalizedMessage(), e);
        }
        // TRUE is emitted whether or not a record was found.
        emitter.onSuccess(Boolean.TRUE);
    }

    @Override
    public final void onProgress(long current, long total) {
        DownloaderImpl owner = this.downloader;
        String groupUrl = this.url;
        // The whole fan-out runs under the groups lock, so no request can join or leave the group
        // while progress is being reported.
        synchronized (owner.groups) {
            DownloadGroup downloadGroup = (DownloadGroup) owner.groups.get(groupUrl);
            if (downloadGroup != null) {
                // Handles are copied first, and entries without a handle are skipped.
                LinkedList handles = new LinkedList<>();
                for (CallbackEntry entry : (Collection<CallbackEntry>) downloadGroup.callbacks.values()) {
                    ProgressHandle progressHandle = entry.request;
                    if (progressHandle != null) {
                        handles.add(progressHandle);
                    }
                }
                for (ProgressHandle handle : (LinkedList<ProgressHandle>) handles) {
                    // Only report to requests whose emitter is still alive
                    if (!((SingleEmitter) handle.emitter).isDisposed()) {
                        ProgressListener progressListener = handle.listener;
                        if (progressListener != null) {
                            progressListener.onProgress(current, total);
                        }
                    }
                }
            }
        }
    }
}
