/*
 * Uses DEFAULT_AUTHORITY as the authority and passes false for httpEnabled; the superclass still
 * checks the prefix.
 */
package app.webassets;

/**
 * A path rule on the default asset authority, https only.
 */
public final class AssetPathConfig extends AssetPathResolver {
    public AssetPathConfig(String pathPrefix, AssetResolverHolder handler) {
        super(DEFAULT_AUTHORITY, pathPrefix, false, handler);
    }
}
