/*
 * Runs on an io thread when a queued task is due. It starts the download only if cancelTask has
 * not already removed the task's entry, then records the returned group key on that entry so that
 * a later cancel can detach the request from its group.
 */
package downloader;

import app.account.ProgressHandle;

import request.RequestCallback;

public final class DownloadStartTask implements io.reactivex.functions.Action {
    public final DownloaderImpl downloader;
    public final long taskId;
    public final String url;
    public final String subDir;
    public final int type;
    public final String fileName;
    public final boolean checkCache;
    public final ProgressHandle request;
    public final RequestCallback callback;

    public DownloadStartTask(DownloaderImpl downloader, long taskId, String url, String subDir, int type, ProgressHandle request, RequestCallback callback) {
        this.downloader = downloader;
        this.taskId = taskId;
        this.url = url;
        this.subDir = subDir;
        this.type = type;
        // fileName is always null, so startDownload gets no sub-directory. checkCache is always
        // false, so the cache lookup always runs.
        this.fileName = null;
        this.checkCache = false;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DownloaderImpl owner = this.downloader;
        long id = this.taskId;
        String taskUrl = this.url;
        String taskSubDir = this.subDir;
        int taskType = this.type;
        String taskFileName = this.fileName;
        boolean skipCache = this.checkCache;
        ProgressHandle progressHandle = this.request;
        RequestCallback requestCallback = this.callback;
        // Holding the tasks lock across the check and the key write keeps cancelTask from running
        // in between. The lock is reentrant, so TaskCallback can take it again when startDownload
        // answers at once.
        synchronized (owner.tasks) {
            TaskEntry taskEntry = (TaskEntry) owner.tasks.get(Long.valueOf(id));
            if (taskEntry != null) {
                // The subDir field goes into startDownload's expectedHash position. The key is
                // null when the request was answered without joining a group.
                taskEntry.key = owner.startDownload(taskUrl, taskSubDir, taskType, taskFileName, skipCache, progressHandle, new TaskCallback(owner, id, requestCallback));
            }
        }
    }
}
