/*
 * Maps a Retrofit response to its body, or throws ApiException for a non-2xx status.
 */
package support;

import responses.RequestInfo;

import app.error.ApiException;

import responses.ResponseMapper;

import retrofit2.Response;

/**
 * Response steps by kind. 16 (SpeedTestManager's delay request to the Clash controller): a
 * successful response gives its body text; any other status fails with code 0 and the status
 * message followed by the request URL in square brackets.
 */
public final class ResponseHandler implements ResponseMapper {
    public final int kind;

    public ResponseHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public Object map(Response response, RequestInfo request) throws ApiException {
        if (!response.isSuccessful()) {
            // Example: a 404 whose message is Not Found gives Not Found followed by the URL in
            // square brackets. If the URL was never filled, null is printed in its place.
            throw new ApiException(response.message() + "[" + request.url + "]", 0, null);
        }
        // Retrofit gives a null body for 204 and 205 replies.
        return response.body();
    }
}
