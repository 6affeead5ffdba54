/*
 * A forwarding source that adds up the bytes read from the body. After each read it reports the
 * running total to the owning body's listener, throttled by the owner's lastNotifyTime.
 */
package app.network;

import android.os.SystemClock;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;

public final class ProgressSource extends ForwardingSource {
    public final ProgressResponseBody owner;
    public long totalRead = 0;

    public ProgressSource(final ProgressResponseBody owner, final BufferedSource delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final long read(final Buffer sink, final long byteCount) throws IOException {
        // Always asks the delegate for up to 8192 bytes.
        final long readBytes = delegate().read(sink, 8192L);
        // The -1 returned at end of stream is not added, so totalRead stays equal to the bytes
        // actually delivered.
        totalRead += readBytes != -1 ? readBytes : 0;

        final ProgressResponseBody body = owner;
        if (body.listener != null) {
            // Example: with a length of 20000 and reads of 8192, 8192 and 3616 bytes arriving
            // within 150 ms of each other, only the last read is reported, since 20000 equals the
            // length. With an unknown length of -1 the equality never holds, so only time-based
            // reports happen.
            final long now = SystemClock.elapsedRealtime();
            final long delta = now - body.lastNotifyTime;
            // Report at most every 150 ms, and once the whole body has been read.
            if (delta >= 150L || this.totalRead == body.delegate.contentLength()) {
                body.lastNotifyTime = now;
                body.listener.onProgress(totalRead, body.delegate.contentLength());
            }
        }
        return readBytes;
    }
}
