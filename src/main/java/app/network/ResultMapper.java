/*
 * An Rx function whose behaviour depends on kind. Kind 0 serves as ApiRequest's onErrorResumeNext
 * and turns any failure into Single.error with an ApiException. Kinds 1 and 2 check a Response's
 * HTTP status and return ApiResponse.INSTANCE on success. Kind 3 returns the body on success.
 * Every other kind checks the labels of a ServersBean. The messages it builds include the request
 * path from resolvePath.
 */
package app.network;

import app.error.ApiException;
import app.errors.ServerException;
import app.util4.ApiResponse;
import app.core.AppContext;
import app.util.ThreadUtils;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import app.text.StringUtils;

import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;

import java.util.List;

import retrofit2.Response;

public final class ResultMapper implements Function {

    public final int kind;

    public final ApiRequest client;

    public ResultMapper(final ApiRequest client, final int i) {
        kind = i;
        this.client = client;
    }

    @Override
    public final Object apply(final Object value) throws ApiException {
        ApiResponse success = ApiResponse.INSTANCE;
        final ApiRequest client = this.client;

        switch (this.kind) {
            case 0:
                final Throwable err = (Throwable) value;

                // A ServerException anywhere in the cause chain posts a ConfigNotice (kind 2)
                // carrying the server code through ThreadUtils.post. It then fails with code -2
                // and a message formatted from a string resource and that code, keeping the
                // original error as cause.
                final ServerException serverEx = ApiRequest.findApiException(err);
                if (serverEx != null) {
                    final ConfigManager config = ConfigManager.getInstance();
                    final String code = serverEx.code;
                    ThreadUtils.post(new ConfigNotice(config, client, code, 2));

                    final String label = AppContext.get().getString(2131820950);
                    final String errMessage = StringUtils.format(label, code);
                    return Single.error(new ApiException(errMessage, -2, err));
                }

                // An existing ApiException passes through unchanged, so codes set by parsers reach
                // the subscriber.
                if (err instanceof ApiException) {
                    return Single.error(err);
                }

                // Example: a SocketTimeoutException on /api/v2/user/info gives
                // "java.net.SocketTimeoutException: timeout[/api/v2/user/info]" with code -100 and
                // no cause attached.
                final String msg = err + "[" + client.resolvePath() + "]";
                return Single.error(new ApiException(msg, -100, null));

            case 1:
            case 2:
                final Response response2 = (Response) value;

                final okhttp3.Response resp = response2.raw();
                // isSuccessful covers status codes 200 to 299.
                if (resp.isSuccessful()) {
                    return success;
                }

                final String msg2 = resp.message() + "[" + client.resolvePath() + "]";
                // This throws rather than returning Single.error because these kinds run as plain
                // mapping functions, where a thrown exception fails the stream.
                throw new ApiException(msg2, 0, null);

            case 3:
                final Response response3 = (Response) value;

                final okhttp3.Response resp2 = response3.raw();
                if (resp2.isSuccessful()) {
                    return response3.body();
                }

                final String msg3 = resp2.message() + "[" + client.resolvePath() + "]";
                throw new ApiException(msg3, 0, null);

            default:
                final ServersBean startup = (ServersBean) value;
                final List<ServersBean.LabelBean> labels = startup.getLabels();
                // The first label whose code is exactly "none" fails with code -3 and a message
                // formatted from a string resource and the path; labels after it are not checked.
                for (final ServersBean.LabelBean labelBean : labels) {
                    if (labelBean.getCode().equals("none")) {
                        final String label2 = AppContext.get().getString(2131820951);
                        final String emptyTag = StringUtils.format(label2, client.resolvePath());
                        throw new ApiException(emptyTag, -3, null);
                    }
                }

                return startup;
        }
    }
}
