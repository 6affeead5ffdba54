/*
 * Handles a finished download for one URL. It takes the URL's group out of the shared map, stores
 * a record of the file, and then reports the absolute path to every request in the group. The
 * value it receives is the string the download pipeline produced, saved as the record's sha256. If
 * the group is already gone, for example after removeTask dropped its last request, nothing is
 * saved or reported.
 */
package downloader;

import android.util.Log;

import com.calvenia.datacenter.services.download.db.DownloadDatabase;
import com.calvenia.datacenter.services.download.db.entity.TRecord;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import app.login.DispatchingCallback;

import app.task.DbNotOpenException;

import app.account.CommonRepository;

import request.RequestCallback;

import storage.DatabaseHolder;
import io.reactivex.functions.Consumer;

public final class SuccessRecordSaver implements Consumer {
    public final DownloaderImpl downloader;
    public final String url;
    public final int contentType;
    public final String fileName;
    public final String filePath;

    public SuccessRecordSaver(DownloaderImpl downloaderImpl, String url, int contentType, String fileName, String filePath) {
        this.downloader = downloaderImpl;
        this.url = url;
        this.contentType = contentType;
        this.fileName = fileName;
        this.filePath = filePath;
    }

    @Override
    public final void accept(Object obj) {
        DownloaderImpl owner = this.downloader;
        String recordUrl = this.url;
        int type = this.contentType;
        String relativePath = this.fileName;
        String absolutePath = this.filePath;
        String sha256 = (String) obj;
        DownloadGroup removed;
        synchronized (owner.groups) {
            // Removing the group under the groups lock means a later request for this URL cannot
            // join the finished group; it starts a fresh one or is answered from the cache
            // instead.
            removed = (DownloadGroup) owner.groups.remove(recordUrl);
        }
        if (removed != null) {
            TRecord tRecord = new TRecord();
            tRecord.setUrl(recordUrl);
            tRecord.setSha256(sha256);
            tRecord.setContentType(type);
            // The stored path is relative to cacheDir, matching how startDownload and
            // deleteStaleRecord join it back.
            tRecord.setPath(relativePath);
            CommonRepository.getInstance().getClass();
            // The record's time comes from CommonRepository's server time.
            tRecord.setTime(CommonRepository.getServerTime());
            try {
                DatabaseHolder holder = DatabaseHolder.getInstance();
                DispatchingCallback insertRecord = new DispatchingCallback(tRecord, 19);
                DownloadDatabase downloadDatabase = holder.database;
                if (downloadDatabase == null) {
                    throw new DbNotOpenException("DB not open!");
                }
                AtomicInteger pendingOps = holder.pendingOps;
                pendingOps.getAndIncrement();
                insertRecord.apply(downloadDatabase);
                pendingOps.getAndDecrement();
            } catch (DbNotOpenException e) {
                Log.e("com.calvenia.datacenter.services.download.DownloaderImpl", e.getLocalizedMessage(), e);
            } catch (app.error.ApiException e) {
                // The record insert (DispatchingCallback kind 19) fails no request: nothing to report.
                Log.e("com.calvenia.datacenter.services.download.DownloaderImpl", e.getLocalizedMessage(), e);
            }
            // Callbacks are notified outside the lock, from a copy taken of the removed group.
            Iterator it = removed.getCallbacks().iterator();
            while (it.hasNext()) {
                ((RequestCallback) it.next()).onSuccess(owner, absolutePath);
            }
        }
    }
}
