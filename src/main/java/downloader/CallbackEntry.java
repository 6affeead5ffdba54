/*
 * Pairs one request's progress handle with the callback that receives its final result inside a
 * download group.
 */
package downloader;

import app.account.ProgressHandle;

import request.RequestCallback;

public final class CallbackEntry {
    public final ProgressHandle request;
    public final RequestCallback callback;

    public CallbackEntry(ProgressHandle progressHandle, TaskCallback taskCallback) {
        this.request = progressHandle;
        this.callback = taskCallback;
    }
}
