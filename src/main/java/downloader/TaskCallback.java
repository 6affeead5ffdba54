/*
 * Wraps a caller's callback for one task. Any result, success or error, first removes the task's
 * entry from the tasks map and then forwards the call if a callback was given. Because the entry
 * is removed first, a later cancelTask for that id does nothing.
 */
package downloader;

import request.Request2;

import request.RequestCallback;

public final class TaskCallback implements RequestCallback {
    public final DownloaderImpl downloader;
    public final long taskId;
    public final RequestCallback callback;

    public TaskCallback(DownloaderImpl downloader, long taskId, RequestCallback callback) {
        this.downloader = downloader;
        this.taskId = taskId;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Request2 request, String path) {
        synchronized (downloader.tasks) {
            downloader.tasks.remove(Long.valueOf(taskId));
        }
        if (callback != null) {
            callback.onSuccess(request, path);
        }
    }

    @Override
    public final void onError(Request2 request, Throwable throwable) {
        synchronized (downloader.tasks) {
            downloader.tasks.remove(Long.valueOf(taskId));
        }
        if (callback != null) {
            callback.onError(request, throwable);
        }
    }
}
