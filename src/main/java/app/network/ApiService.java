/*
 * Retrofit interface for the backend, where each endpoint URL is passed per call through @Url.
 * Every method takes the same seven @Tag parameters. Retrofit attaches each non-null one to the
 * OkHttp Request under its own type, where TimeoutCallFactory and the interceptors look it up; a
 * null argument attaches nothing. Results are wrapped in Response, so a non-2xx status still
 * completes the Single, and parsers and ResultMapper have to check the status themselves.
 */
package app.network;

import io.reactivex.Single;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Tag;
import retrofit2.http.Url;

public interface ApiService {

    @HEAD
    Single<Response<Void>> head(
            @Tag MillisTimeout timeout,
            @Tag BaseTimeout base,
            @Tag ZeroTimeout zero,
            @Tag UnsetTimeout unset,
            @Tag ApiV2Tag apiV2,
            @Tag EncryptTag encrypt,
            @Tag TokenTag token,
            @Url String path
    );

    @Streaming
    @GET
    Single<Response<ResponseBody>> downloadStream(
            @Tag MillisTimeout timeout,
            @Tag BaseTimeout base,
            @Tag ZeroTimeout zero,
            @Tag UnsetTimeout unset,
            @Tag ApiV2Tag apiV2,
            @Tag EncryptTag encrypt,
            @Tag TokenTag token,
            @Url String path
    );

    @GET
    Single<Response<String>> getText(
            @Tag MillisTimeout timeout,
            @Tag BaseTimeout base,
            @Tag ZeroTimeout zero,
            @Tag UnsetTimeout unset,
            @Tag ApiV2Tag apiV2,
            @Tag EncryptTag encrypt,
            @Tag TokenTag token,
            @Url String path
    );

    /**
     * Declares no body, so the POST is sent empty; a null auth value leaves out the authorization
     * header.
     */
    @POST
    Single<Response<String>> postAuthorized(
            @Tag MillisTimeout timeout,
            @Tag BaseTimeout base,
            @Tag ZeroTimeout zero,
            @Tag UnsetTimeout unset,
            @Tag ApiV2Tag apiV2,
            @Tag EncryptTag encrypt,
            @Tag TokenTag token,
            @Header("authorization") String auth,
            @Url String path
    );

    /**
     * Every map entry is form-encoded as a field. ApiRequest calls this only when its params map
     * is non-null.
     */
    @FormUrlEncoded
    @POST
    Single<Response<String>> postForm(
            @Tag MillisTimeout timeout,
            @Tag BaseTimeout base,
            @Tag ZeroTimeout zero,
            @Tag UnsetTimeout unset,
            @Tag ApiV2Tag apiV2,
            @Tag EncryptTag encrypt,
            @Tag TokenTag token,
            @Header("authorization") String auth,
            @Url String path,
            @FieldMap HashMap<String, Object> formParams
    );

    /**
     * Sends the given RequestBody as it is, including its own content type.
     */
    @POST
    Single<Response<String>> postJson(
            @Tag MillisTimeout timeout,
            @Tag BaseTimeout base,
            @Tag ZeroTimeout zero,
            @Tag UnsetTimeout unset,
            @Tag ApiV2Tag apiV2,
            @Tag EncryptTag encrypt,
            @Tag TokenTag token,
            @Url String path,
            @Body RequestBody body
    );
}
