package app.holder;

import app.network.ApiRequest;

/**
 * A TypedHolder of kind 0 that also carries a label.
 */
public final class NamedHolder extends TypedHolder {
    public final String label;

    public NamedHolder(ApiRequest request, String str) {
        super(request, 0);
        this.label = str;
    }
}
