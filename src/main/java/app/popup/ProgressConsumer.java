/*
 * Holds either a progress consumer (kind 0) or a kind code with no consumer; only the consumer
 * form does anything when progress arrives.
 */
package app.popup;

import androidx.core.util.Consumer;

import app.network.ProgressListener;

/**
 * UpgradeTask's bridge from the downloader's progress reports to its consumer (ProgressConsumer2):
 * each report reaches the consumer as the fraction done, a Float. A report with an unknown length
 * (-1) or an empty one is skipped. The int constructor is the kind used as a dialog's callback
 * (13: MultiTaskHandler's buy-VIP activity dialog).
 */
public final class ProgressConsumer implements ProgressListener {
    public final int kind;
    public final Consumer consumer;

    public ProgressConsumer(Consumer consumer) {
        this.kind = 0;
        this.consumer = consumer;
    }

    public ProgressConsumer(int kind) {
        this.kind = kind;
        this.consumer = null;
    }

    @Override
    public void onProgress(long current, long total) {
        // Nothing is sent when the object was built with a kind, because consumer is then null. It
        // is also skipped when total is zero or negative, which avoids a division by zero. For
        // example, current 512 of total 2048 delivers 0.25f.
        if (consumer != null && total > 0) {
            consumer.accept((float) current / total);
        }
    }
}
