package app.fetch;

import B4.n_2;

import app.network.ResultSupplier;

import app.responses.Response2;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.datacenter.http.modules.base.beans.UploadOSSBean;

/**
 * Parses the response body as ServerConfigBean for kind 0 and as UploadOSSBean for any other kind.
 */
public final class ConfigLoader implements ResultSupplier {
    public final int kind;
    public final Response2 json;

    public ConfigLoader(Response2 json, int kind) {
        this.kind = kind;
        this.json = json;
    }

    @Override
    public final Object get2() {
        switch (kind) {
            case 0:
                // The body is cast to String, so a non-string body throws ClassCastException here.
                return new n_2().c((String) json.body, ServerConfigBean.class);

            default:
                return new n_2().c((String) json.body, UploadOSSBean.class);
        }
    }
}
