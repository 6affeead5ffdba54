/*
 * Checks and decodes an HTTP reply in fixed steps: the HTTP status, then the envelope, then the
 * typed data. The envelope is first read as a base bean to check ret. Only a successful reply is
 * parsed a second time, with data typed as responseClass. Every parse goes through requireBody, so
 * any parse failure surfaces as the same code -3 ApiException.
 */
package app.network;

import app.core.AppContext;
import app.error.ApiException;
import app.text.StringUtils;
import app.util4.ApiResponse;
import app.util4.Validatable;

import com.calvenia.datacenter.http.HttpResponseBaseBean;
import com.calvenia.datacenter.http.HttpResponseBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import retrofit2.Response;

/**
 * Turns an API reply (the {ret,msg,data} envelope as text) into the request's result: kind 2 gives
 * the data as the given class, kind 1 wraps it in an ApiResponse (EMPTY when there is none). A
 * failed HTTP status, a body that isn't the envelope, and a ret other than success all throw
 * ApiException; a failed ret is first reported to ConfigManager. The first commit parses replies
 * as kind 2 of the merged DelegatingCallback and kind 1 of the merged ValueHolder, which stay out
 * of the build (their other kinds are library internals); these are those two kinds.
 */
public final class ReplyParser implements ResponseParser {
    public final Class responseClass;
    public final int kind;

    public ReplyParser(Class responseClass, int kind) {
        this.responseClass = responseClass;
        this.kind = kind;
    }

    /**
     * A parse failure, a null body, or a Validatable body that rejects itself all become
     * ApiException code -3, with the same resource message formatted with the request path. A
     * non-Validatable body is returned without checks.
     */
    public static Object requireBody(ResultSupplier supplier, ApiRequest request) throws ApiException {
        Object body;
        try {
            // Only JsonParseException is turned into a missing body; any other exception from the
            // supplier passes through unchanged.
            body = supplier.get();
        } catch (JsonParseException error) {
            body = null;
        }
        if (body == null || (body instanceof Validatable && !((Validatable) body).isValidFromGson())) {
            String msg = StringUtils.format(AppContext.get().getString(2131820951), request.resolvePath());
            throw new ApiException(msg, -3, null);
        }
        return body;
    }

    /**
     * Only when ret is 0x6b (not registered) is the raw body parsed again as a NotRegisterBean
     * reply (ConfigTask mode 1), whose data the exception carries.
     */
    public static ApiException toApiException(HttpResponseBaseBean result, String body, ApiRequest request) throws ApiException {
        Object extData = result.getRet() == 0x6b
                ? ((HttpResponseBean) requireBody(new ConfigTask(body, 1), request)).getData() : null;
        String msg = HttpResponseBaseBean.getCodeMessage(result.getRet(), result.getMsg());
        // The exception is returned rather than thrown, and the caller throws it. Only the
        // NotRegisterBean reparse can throw from here, as code -3.
        return new ApiException(msg, result.getRet(), extData);
    }

    @Override
    public Object parseResponse(Response response, ApiRequest request) throws ApiException {
        if (!response.raw().isSuccessful()) {
            // Code 0 marks an HTTP-level failure and carries the status message and the path, such
            // as "Not Found[/api/x]".
            throw new ApiException(response.raw().message() + "[" + request.resolvePath() + "]", 0, null);
        }
        String body = (String) response.body();
        // Kind 1 reads the envelope with ConfigTask mode 2, and every other kind uses mode 0.
        HttpResponseBaseBean result = (HttpResponseBaseBean) requireBody(new ConfigTask(body, kind == 1 ? 2 : 0), request);
        if (!result.isSuccess()) {
            // The failed ret is reported before the exception is thrown, so ConfigManager sees it
            // even if the caller ignores the error.
            ConfigManager.getInstance().onResponseCode(result.getRet(), body, request);
            throw toApiException(result, body, request);
        }
        // TypeToken.getParameterized builds the type HttpResponseBean of responseClass at run
        // time, so Gson fills data as that class.
        Object data = ((HttpResponseBean) requireBody(() -> new Gson().fromJson(body,
                TypeToken.getParameterized(HttpResponseBean.class, responseClass).getType()), request)).getData();
        if (kind == 1) {
            // Kind 1 always returns an ApiResponse, while any other kind returns data as is, null
            // included.
            return data == null ? ApiResponse.EMPTY : new ApiResponse(data);
        }
        return data;
    }
}
