/*
 * Per-task record in DownloaderImpl.tasks; DownloadStartTask fills in key with the group key.
 */
package downloader;

import request.RequestCallback;

public final class TaskEntry {
    public long id;
    public String url;
    public io.reactivex.disposables.Disposable disposable;
    public RequestCallback callback;
    public String key;
}
