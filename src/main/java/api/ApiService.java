package api;

import app.network.MillisTimeout;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;
import retrofit2.http.Url;

/**
 * The Clash controller's REST calls that the app makes (SpeedTestManager). The full controller URL
 * is passed on each call.
 */
public interface ApiService {

    /**
     * GET {controller}/proxies/{name}/delay with the controller's headers and the query
     * (timeout, url); the answer is {"delay": N}. The tag sets the per-call deadline.
     */
    @GET
    Single<Response<String>> measureDelay(
            @Tag MillisTimeout timeout,
            @Url String url,
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> query
    );
}
