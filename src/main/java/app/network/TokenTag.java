package app.network;

/**
 * Request tag that makes HeaderInterceptor add the app, device and locale headers.
 */
public final class TokenTag {
}
