/*
 * Wraps the underlying IOException as its cause and keeps the request URL twice: as the message
 * and as code.
 */
package app.errors;

import java.io.IOException;

/**
 * An IO failure talking to the API server; code is the URL of the request that failed.
 */
public final class ServerException extends IOException {
    public final String code;

    public ServerException(String url, IOException cause) {
        super(url, cause);
        this.code = url;
    }
}
