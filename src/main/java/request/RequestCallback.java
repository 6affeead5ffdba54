/*
 * Both methods receive the request, so one callback can serve several downloads.
 */
package request;

/** The result of one download of the downloader service: the saved file's path, or the error. */
public interface RequestCallback {
    void onSuccess(Request2 request, String path);

    void onError(Request2 request, Throwable error);
}
