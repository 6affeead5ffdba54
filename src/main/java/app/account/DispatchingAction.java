/*
 * accept logs the received throwable, with its stack, under the downloader's tag. kind is stored
 * but never read, so every instance behaves the same.
 */
package app.account;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Error consumers by kind; kind 20: the downloader's database failed to open (it stays closed, and
 * downloads report DbNotOpenException).
 */
public final class DispatchingAction implements Consumer {
    public final int kind;

    public DispatchingAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object error) {
        Log.e("com.calvenia.datacenter.services.download.DownloaderImpl", "Open database failed.", (Throwable) error);
    }
}
