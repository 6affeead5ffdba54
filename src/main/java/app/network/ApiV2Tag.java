package app.network;

/**
 * Request tag that sends a call to the v2 API: ApiV2Interceptor rewrites /api/x to /api/v2/x and
 * encrypts it.
 */
public final class ApiV2Tag {
}
