/*
 * OkHttp interceptor that passes each request on unchanged and rethrows any IOException from later
 * in the chain as a ServerException carrying the request URL.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import app.errors.ServerException;

public final class ErrorWrapInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The URL is captured before proceeding, so it is still at hand when the call fails.
        String url = request.url().toString();
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            throw new ServerException(url, e);
        }
    }
}
