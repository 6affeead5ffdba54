/*
 * Implementations either return the mapped value or throw ApiException; they also get the request,
 * for its URL.
 */
package responses;

import app.error.ApiException;

import retrofit2.Response;

/**
 * Turns the HTTP response of a plain request into the value its caller wants, or fails with an
 * ApiException. DispatchTask kind 15 runs it on each response.
 */
public interface ResponseMapper {
    Object map(Response response, RequestInfo request) throws ApiException;
}
