/*
 * Rewrites the path of requests tagged with ApiV2Tag from /api/... to /api/v2/... and marks them
 * with EncryptTag(true). Untagged requests, paths already under /api/v2/ and paths outside /api/
 * go on unchanged.
 */
package app.network;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class ApiV2Interceptor implements Interceptor {
    @Override
    public final Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request();
        final boolean isApiV2 = request.tag(ApiV2Tag.class) != null;
        if (!isApiV2) {
            return chain.proceed(request);
        }

        final HttpUrl url = request.url();
        final String encodedPath = url.encodedPath();
        if (encodedPath.startsWith("/api/v2/") || !encodedPath.startsWith("/api/")) {
            return chain.proceed(request);
        }

        // Example: /api/user/info has the segments [api, user, info]; inserting "v2" at index 1
        // gives [api, v2, user, info], which is joined below into "/api/v2/user/info".
        final List<String> pathSegments = new ArrayList<>(url.pathSegments());
        pathSegments.add(1, "v2");
        final HttpUrl.Builder builder = url.newBuilder();

        final StringBuilder internalBuilder = new StringBuilder("/");
        final StringBuilder pathBuilder = new StringBuilder();
        final Iterator<String> segmentIterator = pathSegments.iterator();
        // Segments are joined with "/" and no trailing separator. A path ending in "/" keeps its
        // trailing slash through its empty last segment: "/api/" becomes [api, v2, ""] and then
        // "/api/v2/".
        if (segmentIterator.hasNext()) {
            while (true) {
                final String segment = segmentIterator.next();
                pathBuilder.append(segment);
                if (!segmentIterator.hasNext()) break;

                pathBuilder.append("/");
            }
        }
        internalBuilder.append(pathBuilder.toString());
        final String encodedPathV2 = internalBuilder.toString();

        if (encodedPathV2.startsWith("/")) {
            // Replace the encoded path with the /api/v2/ one
            builder.encodedPath(encodedPathV2);

            // Build url
            final HttpUrl v2Url = builder.build();

            // Update request
            final Request.Builder apiV2RequestBuilder = request.newBuilder();
            apiV2RequestBuilder.url(v2Url);
            // Request.Builder.tag replaces any EncryptTag the caller set, so every rewritten
            // request carries true.
            apiV2RequestBuilder.tag(EncryptTag.class, new EncryptTag(true));

            // New request
            final Request apiV2Request = apiV2RequestBuilder.build();
            return chain.proceed(apiV2Request);
        }

        throw new IllegalArgumentException("unexpected encodedPath: ".concat(encodedPathV2).toString());
    }
}
