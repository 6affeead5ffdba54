/*
 * Describes one HTTP call to the app's backend and runs it as an RxJava Single. The caller sets
 * the public fields and then calls execute. execute first copies the api-v2 flag from the server
 * config store, then gets an ApiService from getApi, which returns a cached or newly built
 * Retrofit client. Per-request options travel as request tags. The Response is mapped through the
 * given ResponseParser, and any failure is turned into an ApiException by ResultMapper. The whole
 * chain is wrapped by RequestTracker.retainUntilDone on the io scheduler. resolvePath repeats the
 * v2 path rewrite so that error messages can show the path.
 */
package app.network;

import app.account.CommonRepository;
import app.datacenter.store.AppConfig;
import app.datacenter.store.ServerConfigStore;
import app.di.ServiceLocator;
import app.errors.ServerException;
import app.config.ConfigProvider;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiRequest {
    public final String path;

    /**
     * Only read when httpMethod is 1: a non-null map selects the form-encoded postForm, and null
     * selects postAuthorized, which sends no fields.
     */
    public HashMap params;
    /**
     * When null, no EncryptTag is attached; otherwise its value is carried inside an EncryptTag.
     */
    public Boolean verifyFlag;
    /**
     * When non-null, this becomes a MillisTimeout tag that TimeoutCallFactory applies to the
     * call's timeout, overriding the client-wide call timeout for this request only.
     */
    public Integer channelId;
    /**
     * Only used by the two POST branches, where it puts the self-info store token in the
     * authorization header; when false the header argument is null and Retrofit omits the header.
     */
    public boolean includeDevice = true;
    public boolean includeToken = true;
    public boolean forceRefresh = false;
    /**
     * Checked only after useDebugClient, so it has effect only when the debug client is off.
     */
    public boolean useStreamingClient = false;
    public ProgressListener progressListener;
    /**
     * Overwritten by refreshApiVersion at the start of every execute, so a value the caller sets
     * beforehand does not survive into the request.
     */
    public boolean apiV2 = false;
    /**
     * 0 sends a GET and 1 a POST; any other value makes execute return a failed Single.
     */
    public int httpMethod = 1;
    public boolean useDebugClient = false;

    public ApiRequest(final String endpoint) {
        this.path = endpoint;
    }

    /**
     * Walks the cause chain recursively and returns the first ServerException it finds, or null
     * when the chain ends. For example, an IOException caused by a RuntimeException caused by a
     * ServerException yields that ServerException.
     */
    public static ServerException findApiException(final Throwable throwable) {
        if (throwable instanceof ServerException) {
            return (ServerException) throwable;
        }

        final Throwable cause = throwable.getCause();
        if (cause == null) {
            return null;
        }

        return findApiException(cause);
    }

    public final Single execute(final ResponseParser parser) {
        // This must run before the tags are built, because the GET branch and the bodiless POST
        // branch read the apiV2 field.
        refreshApiVersion();

        switch (httpMethod) {
            case 0:
                // GET sends no body and no authorization header; of the four timeout tag slots,
                // only the millisecond one is ever filled.
                Single<Response<String>> encrypt = getApi().getText(
                        channelId != null ? MillisTimeout.ofMillis(channelId) : null,
                        null,
                        null,
                        null,
                        apiV2 ? new ApiV2Tag() : null,
                        verifyFlag != null ? new EncryptTag(verifyFlag) : null,
                        includeToken ? new TokenTag() : null,
                        path
                );
                Single parsed = encrypt.map(new ParseFunction(this, parser, 0));
                // Failures from the network call or from the parser are routed through
                // ResultMapper kind 0, so subscribers only see ApiException values.
                // subscribeOn(io) keeps the blocking call off the subscribing thread.
                return RequestTracker.retainUntilDone(
                        parsed.onErrorResumeNext(new ResultMapper(this, 0)).subscribeOn(Schedulers.io()));
            case 1:
                if (params != null) {
                    final ApiService api = getApi();
                    final MillisTimeout timeout = channelId != null ? MillisTimeout.ofMillis(channelId) : null;
                    CommonRepository.getInstance();
                    // This branch reads the api-v2 flag directly from the server config store.
                    // refreshApiVersion copied the same value into the field just before.
                    encrypt = api.postForm(
                            timeout,
                            null,
                            null,
                            null,
                            ((ServerConfigBean) ServerConfigStore.getServerConfigStore().value).getData().isApiV2() ? new ApiV2Tag() : null,
                            verifyFlag != null ? new EncryptTag(verifyFlag) : null,
                            includeToken ? new TokenTag() : null,
                            includeDevice ? AppConfig.getSelfInfoStore().token : null,
                            path,
                            params
                    );
                    parsed = encrypt.map(new ParseFunction(this, parser, 1));
                    return RequestTracker.retainUntilDone(
                            parsed.onErrorResumeNext(new ResultMapper(this, 0)).subscribeOn(Schedulers.io()));
                } else {
                    // A POST with no form fields; Retrofit sends it with an empty body.
                    encrypt = getApi().postAuthorized(
                            channelId != null ? MillisTimeout.ofMillis(channelId) : null,
                            null,
                            null,
                            null,
                            apiV2 ? new ApiV2Tag() : null,
                            verifyFlag != null ? new EncryptTag(verifyFlag) : null,
                            includeToken ? new TokenTag() : null,
                            includeDevice ? AppConfig.getSelfInfoStore().token : null,
                            path
                    );
                    parsed = encrypt.map(new ParseFunction(this, parser, 2));
                    return RequestTracker.retainUntilDone(
                            parsed.onErrorResumeNext(new ResultMapper(this, 0)).subscribeOn(Schedulers.io()));
                }
            default:
                // This is returned rather than thrown, so the failure appears on subscription. It
                // is a plain Error: it does not pass through ResultMapper and is not tracked by
                // RequestTracker.
                return Single.error(new Error("Unsupported http method: " + httpMethod));
        }
    }

    /**
     * Equivalent to execute with a ReplyParser for the target class; it differs from
     * createServiceAsync only in the kind passed (2 here, 1 there).
     */
    public final Single createService(Class type) {
        return execute(new ReplyParser(type, 2));
    }

    public final Single createServiceAsync(Class type) {
        return execute(new ReplyParser(type, 1));
    }

    /**
     * Example: with apiV2 true, "/api/user/info" has its first five characters "/api/" replaced,
     * giving "/api/v2/user/info". A path already under /api/v2/, or outside /api/, is returned
     * unchanged, which matches what ApiV2Interceptor sends.
     */
    public final String resolvePath() {
        String ret;
        if (apiV2 && !path.startsWith("/api/v2/") && path.startsWith("/api/")) {
            ret = "/api/v2/" + path.substring(5);
        } else {
            ret = path;
        }

        return ret;
    }

    /**
     * Three clients, checked in order: debug, streaming, then primary. The debug and primary
     * services are built once and cached in the ConfigManager fields secondary and primary. The
     * streaming one is rebuilt on every call because its ProgressInterceptor captures this
     * request's listener.
     */
    public final ApiService getApi() {
        if (useDebugClient) {
            ConfigManager config = ConfigManager.getInstance();
            if (config.secondary != null) {
                return config.secondary;
            } else {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                builder.interceptors().add(
                        new RequestTagInterceptor()
                );

                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // A zero timeout means no limit in OkHttp, so a debug call is bounded only by a
                // per-request MillisTimeout if one is given.
                builder.callTimeout(
                        0L, timeUnit
                );
                builder.writeTimeout(
                        0L, timeUnit
                );

                Retrofit.Builder builder3 = new Retrofit.Builder();
                builder3.callFactory(
                        new TimeoutCallFactory(
                                new OkHttpClient(
                                        builder
                                )
                        )
                );


                ScalarsConverterFactory converter =
                        ScalarsConverterFactory.create(
                        );

                builder3.addConverterFactory(converter);
                builder3.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

                String debugClientIp = config.clientIp;
                if (!TextUtils.isEmpty(debugClientIp)) {
                    builder3.baseUrl(debugClientIp);
                }

                Retrofit retrofit = builder3.build();

                config.secondary = retrofit.create(ApiService.class);
                return config.secondary;
            }
        } else if (useStreamingClient) {
            ConfigManager config = ConfigManager.getInstance();
            ProgressListener listener = progressListener;

            {
                // Zero call and read timeouts let long downloads run without being cut off.
                // ProgressInterceptor is added last, so it wraps the body of the response that
                // comes back through the chain.
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                final RequestTagInterceptor interceptor1 = new RequestTagInterceptor();
                builder.interceptors().add(interceptor1);
                final ProgressInterceptor interceptor2 = new ProgressInterceptor(listener);
                builder.interceptors().add(interceptor2);

                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                builder.callTimeout(
                        0L, timeUnit
                );
                builder.readTimeout(
                        0L, timeUnit
                );
                OkHttpClient client = new OkHttpClient(
                        builder
                );
                Retrofit.Builder builder2 = new Retrofit.Builder();

                Call.Factory callFactory = new TimeoutCallFactory(client);
                builder2.callFactory(callFactory);

                RxJava2CallAdapterFactory adapter =
                        RxJava2CallAdapterFactory.create(
                        );

                builder2.addConverterFactory(ScalarsConverterFactory.create());
                builder2.addCallAdapterFactory(adapter);

                // Fall back to a fixed base URL when none is configured
                String clientIp = config.clientIp;
                if (TextUtils.isEmpty(clientIp)) {
                    clientIp = "https://www.baidu.com";
                }
                builder2.baseUrl(clientIp);

                Retrofit retrofit = builder2.build();
                ApiService service = retrofit.create(ApiService.class);
                return service;
            }
        } else {
            ConfigManager config = ConfigManager.getInstance();
            if (config.primary != null) {
                return config.primary;
            } else {
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                // Channel code and platform are read once, when the primary client is first built,
                // and are fixed in the header interceptor from then on.
                HeaderInterceptor header = new HeaderInterceptor(
                        ((ConfigProvider) ServiceLocator.getInstance(ConfigProvider.class)).getPackageConfig().getChannelCode(),
                        ((ConfigProvider) ServiceLocator.getInstance(ConfigProvider.class)).getLocalConfig().getPlatform()
                );
                builder.interceptors().add(header);

                RequestTagInterceptor tag = new RequestTagInterceptor();
                builder.interceptors().add(tag);

                // OkHttp runs application interceptors in the order they are added. Every
                // interceptor added after this one, including CryptoInterceptor, therefore sees
                // the rewritten /api/v2/ URL and the EncryptTag that ApiV2Interceptor sets.
                ApiV2Interceptor apiV2 = new ApiV2Interceptor();
                builder.interceptors().add(apiV2);

                CryptoInterceptor crypto = new CryptoInterceptor();
                builder.interceptors().add(crypto);


                ErrorWrapInterceptor errorWrap = new ErrorWrapInterceptor();
                builder.interceptors().add(errorWrap);


                TimeSyncInterceptor timeSync = new TimeSyncInterceptor();
                builder.interceptors().add(timeSync);

                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // The 10000 ms call timeout is the only overall bound here, since connect, read
                // and write are 0, meaning unlimited. A MillisTimeout tag replaces this timeout
                // for a single call.
                builder.callTimeout(
                        10000L, timeUnit
                );
                builder.connectTimeout(
                        0L, timeUnit
                );
                builder.readTimeout(
                        0L, timeUnit
                );
                builder.writeTimeout(
                        0L, timeUnit
                );

                Retrofit.Builder builder3 = new Retrofit.Builder();

                Call.Factory callFactory = new TimeoutCallFactory(
                        new OkHttpClient(
                                builder
                        )
                );
                builder3.callFactory(callFactory);

                ScalarsConverterFactory converter =
                        ScalarsConverterFactory.create(
                        );

                builder3.addConverterFactory(converter);

                RxJava2CallAdapterFactory adapter =
                        RxJava2CallAdapterFactory.create(
                        );

                builder3.addCallAdapterFactory(adapter);


                String clientIp = config.clientIp;
                if (!TextUtils.isEmpty(clientIp)) {
                    builder3.baseUrl(clientIp);
                }
                Retrofit retrofit = builder3.build();
                ApiService service = retrofit.create(ApiService.class);

                // Once cached, this client is reused by every later primary request, so a later
                // change to clientIp or to the header values has no effect on it.
                config.primary = service;
                return service;
            }
        }
    }

    /**
     * Expects the server config store to hold a ServerConfigBean whose getData() is non-null,
     * since the flag is read through both.
     */
    public final void refreshApiVersion() {
        CommonRepository.getInstance();
        apiV2 = ((ServerConfigBean) ServerConfigStore.getServerConfigStore().value).getData().isApiV2();
    }
}
