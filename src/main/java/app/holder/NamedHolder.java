package app.holder;

import app.network.ApiRequest;

/**
 * A request's I/O-error event on the common repository's bus: the request and, as label, the URL that failed.
 */
public final class NamedHolder {
    public final ApiRequest request;
    public final String label;

    public NamedHolder(ApiRequest request, String str) {
        this.request = request;
        this.label = str;
    }
}
