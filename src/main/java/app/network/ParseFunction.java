/*
 * Lets Rx map hand each Retrofit Response, together with the ApiRequest that made it, to a
 * ResponseParser. An ApiException thrown by the parser fails the Single and then passes unchanged
 * through ResultMapper kind 0, unless a ServerException is in its cause chain.
 */
package app.network;

import app.error.ApiException;
import io.reactivex.functions.Function;

import retrofit2.Response;

public final class ParseFunction implements Function {

    public final int kind;

    public final ApiRequest client;
    public final ResponseParser parser;

    public ParseFunction(final ApiRequest client, final ResponseParser parser, final int kind) {
        this.kind = kind;
        this.client = client;
        this.parser = parser;
    }

    // Every kind parses the response the same way.
    @Override
    public final Object apply(final Object obj) throws ApiException {
        final Response resp = (Response) obj;
        final ApiRequest client = this.client;
        return parser.parseResponse(resp, client);
    }
}
