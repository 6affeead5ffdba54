package app.model2;

import app.async.ValueSource;

public final class ResourceCache {
    
    public static final ResourceCache INSTANCE = new ResourceCache();
    /**
     * Lookups go through p.f_2, constructed with the value 20.
     */
    public final p.f_2 cache = new p.f_2(20);
    
    public final ValueSource get(String key) {
        // A null key returns null before the cache is touched.
        if (key == null) {
            return null;
        }
        return (ValueSource) cache.get(key);
    }
}
