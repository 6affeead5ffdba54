/*
 * A Call.Factory wrapping an OkHttpClient. After each call is created, a MillisTimeout tag on the
 * request, when present, sets that call's timeout from the tag's value and unit, overriding the
 * client's call timeout for that call only.
 */
package app.network;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Timeout;

public final class TimeoutCallFactory implements Call.Factory {
    public final Call.Factory delegate;

    public TimeoutCallFactory(final OkHttpClient callFactory) {
        this.delegate = callFactory;
    }

    @Override
    public final Call newCall(final Request request) {
        final Call call = delegate.newCall(request);
        // Only a tag stored under the MillisTimeout key is read; the other timeout tag types have
        // no effect here.
        final TimeoutSpec requestTimeout = request.tag(MillisTimeout.class);
        if (requestTimeout != null) {
            final Timeout callTimeout = call.timeout();
            callTimeout.timeout(requestTimeout.value, requestTimeout.unit);
        }
        return call;
    }
}
