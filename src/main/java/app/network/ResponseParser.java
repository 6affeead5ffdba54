/*
 * Turns a raw Retrofit Response into the caller's result, with the request available for context;
 * throwing ApiException fails the request's Single.
 */
package app.network;

import app.error.ApiException;

import retrofit2.Response;

public interface ResponseParser {
    Object parseResponse(Response response, ApiRequest request) throws ApiException;
}
