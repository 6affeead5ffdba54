/*
 * Serves as the onErrorResumeNext handler in UrlFetcher's retry chain. On an error it moves index
 * to the next URL, wrapping past the end, and retries there, or re-emits the error once that index
 * equals stopIndex.
 */
package app.fetch;

import java.util.List;

import io.reactivex.Single;

import io.reactivex.functions.Function;

public final class FallbackFetchStep implements Function {
    public final int index;
    public final List<String> urls;
    public final int stopIndex;

    public FallbackFetchStep(int index, int stopIndex, List<String> urls) {
        this.index = index;
        this.urls = urls;
        this.stopIndex = stopIndex;
    }

    @Override
    public final Object apply(Object o) {
        Throwable t = (Throwable) o;
        // With 3 urls and index 2, nextIndex wraps to 0.
        int nextIndex = (index + 1) == urls.size() ? 0 : index + 1;
        return nextIndex == stopIndex ? Single.error(t) : UrlFetcher.fetchWithRetry(nextIndex, stopIndex, urls);
    }
}
