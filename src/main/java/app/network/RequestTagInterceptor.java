/*
 * Passes each request through unchanged; it is installed on all three clients ApiRequest builds.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestTagInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();
        // The timeout tags are looked up but not applied here.
        final boolean hasBaseTimeout = request.tag(BaseTimeout.class) != null;
        final boolean hasZeroTimeout = request.tag(ZeroTimeout.class) != null;
        final boolean hasUnsetTimeout = request.tag(UnsetTimeout.class) != null;
        return chain.proceed(request);
    }
}
