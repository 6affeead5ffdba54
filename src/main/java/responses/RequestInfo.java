/*
 * url starts null until it is assigned; error messages print it as it stands.
 */
package responses;

/**
 * The description of one plain HTTP request: its URL, which error messages name. SpeedTestManager's
 * delay request fills it; the response steps (ResponseMapper, DispatchTask kinds 15 and 16) read it.
 */
public final class RequestInfo {
    public String url;
}
