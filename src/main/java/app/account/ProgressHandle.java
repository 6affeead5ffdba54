/*
 * An immutable pair fixed at construction. Keeping the emitter beside the listener lets whoever
 * reports progress see whether that requester is still subscribed.
 */
package app.account;

import app.network.ProgressListener;

import io.reactivex.SingleEmitter;

/**
 * One downloader requester's progress: reported to its listener while its emitter is not disposed.
 */
public final class ProgressHandle {
    public final SingleEmitter emitter;
    public final ProgressListener listener;

    public ProgressHandle(SingleEmitter emitter, ProgressListener listener) {
        this.emitter = emitter;
        this.listener = listener;
    }
}
