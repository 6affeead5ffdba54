package app.popup;

import androidx.core.util.Consumer;

import app.network.ProgressListener;

/**
 * Hands the download's byte progress on to a consumer as a fraction from 0 to 1 (the upgrade
 * dialog's ProgressConsumer2). An unknown length (-1) reports nothing.
 */
public final class ProgressConsumer implements ProgressListener {
    public final Consumer consumer;

    public ProgressConsumer(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onProgress(long current, long total) {
        if (total > 0) {
            consumer.accept((float) current / total);
        }
    }
}
