/*
 * Wraps each response's body in a ProgressResponseBody after the network returns, so progress is
 * reported as the consumer reads body bytes rather than when headers arrive.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ProgressInterceptor implements Interceptor {
    public final ProgressListener listener;

    public ProgressInterceptor(final ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public final Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        final Response response = chain.proceed(request);
        final Response.Builder builder = response.newBuilder();
        // The listener may be null; ProgressSource checks for that before it reports.
        final ProgressResponseBody body = new ProgressResponseBody(response.body(), listener);
        builder.body(body);
        return builder.build();
    }
}
