/*
 * Shares one process-wide LRU cache of LottieComposition objects keyed by string.
 */
package app.model2;

import androidx.collection.LruCache;
import com.airbnb.lottie.LottieComposition;

public final class ResourceCache {
    
    public static final ResourceCache INSTANCE = new ResourceCache();
    /**
     * Lookups go through an LruCache of 20 entries.
     */
    public final LruCache cache = new LruCache(20);
    
    public final LottieComposition get(String key) {
        // androidx LruCache rejects null keys, so a null key returns null here instead.
        if (key == null) {
            return null;
        }
        return (LottieComposition) cache.get(key);
    }
}
