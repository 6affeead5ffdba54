/*
 * Builds two main-thread Single sources from lazily created OaidCache singletons. Its static
 * methods are called through the class by AppStartup and through an instance by StartupGate.
 */
package app.startup;

import app.dispatch.ActionDispatcher;
import app.oaid.CacheResultConsumer;
import app.oaid.OaidCache;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class SourceFactory {
    public static SourceFactory instance;

    public static Single createConfigSource() {
        OaidCache secondaryCache = null;
        // Created on first use; later calls and other classes reuse the same secondary cache.
        if (OaidCache.secondaryInstance == null) {
            OaidCache.secondaryInstance = new OaidCache(1);
        }
        secondaryCache = OaidCache.secondaryInstance;

        CacheResultConsumer cacheResultConsumer = new CacheResultConsumer(secondaryCache, 0);
        return (Single.create(cacheResultConsumer).subscribeOn(AndroidSchedulers.mainThread()));
    }

    public static Single createCacheSource() {
        OaidCache quaternaryCache = null;
        if (OaidCache.quaternaryInstance == null) {
            OaidCache.quaternaryInstance = new OaidCache(3);
        }
        quaternaryCache = OaidCache.quaternaryInstance;

        // Wraps the quaternary cache in an ActionDispatcher of kind 18.
        ActionDispatcher actionDispatcher = new ActionDispatcher(quaternaryCache, 18);
        return (Single.create(actionDispatcher).subscribeOn(AndroidSchedulers.mainThread()));
    }
}
