/*
 * Wraps a ResponseBody, passing its length and media type straight through and serving its bytes
 * through a ProgressSource. The buffered source is created on first use and cached, so repeated
 * calls to source() share one read position and one byte count.
 */
package app.network;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import okio.RealBufferedSource;

public final class ProgressResponseBody extends ResponseBody {
    public final ResponseBody delegate;
    public final ProgressListener listener;

    public RealBufferedSource bufferedSource;
    /**
     * A throttling timestamp written by ProgressSource. It starts at 0, so the first read is
     * reported as soon as elapsedRealtime exceeds 150 ms.
     */
    public long lastNotifyTime;

    public ProgressResponseBody(final ResponseBody delegate, final ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public final long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public final MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public final BufferedSource source() {
        if (bufferedSource != null) {
            return bufferedSource;
        }

        final BufferedSource rawSource = delegate.source();
        final ProgressSource source = new ProgressSource(this, rawSource);
        bufferedSource = new RealBufferedSource(source);
        return bufferedSource;
    }
}
