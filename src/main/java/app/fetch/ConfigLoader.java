/*
 * Turns a Retrofit response whose body is a JSON string into a typed bean when get is called. Kind
 * 0 yields a ServerConfigBean and every other kind yields an UploadOSSBean.
 */
package app.fetch;

import com.google.gson.Gson;

import app.network.ResultSupplier;

import retrofit2.Response;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.datacenter.http.modules.base.beans.UploadOSSBean;

public final class ConfigLoader implements ResultSupplier {
    public final int kind;
    public final Response json;

    public ConfigLoader(Response json, int kind) {
        this.kind = kind;
        this.json = json;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // The body must already be a String; any other body type fails this cast with a
                // ClassCastException.
                return new Gson().fromJson((String) json.body(), ServerConfigBean.class);

            default:
                return new Gson().fromJson((String) json.body(), UploadOSSBean.class);
        }
    }
}
