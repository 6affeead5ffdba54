package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import app.errors.ServerException;

/**
 * Turns IO failures into ServerException carrying the request URL.
 */
public final class ErrorWrapInterceptor implements Interceptor {
    @Override
    public final Response a(RealInterceptorChain chain) {
        Request request = chain.e;
        String url = request.a.i;
        try {
            return chain.b(request);
        } catch (IOException e) {
            // The original IOException is kept as the cause.
            throw new ServerException(url, e);
        }
    }
}
