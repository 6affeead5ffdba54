/*
 * Describes one immutable routing rule: an authority, a path prefix, whether http is allowed, and
 * the holder that serves matching requests.
 */
package app.webassets;

/**
 * One path rule of the web page's asset loader: requests to https://{authority}{pathPrefix}...
 * (http only when httpEnabled) go to the handler.
 */
public class AssetPathResolver {
    public static final String DEFAULT_AUTHORITY = "appassets.androidplatform.net";

    public final String authority;
    public final String pathPrefix;
    public final boolean httpEnabled;
    public final AssetResolverHolder handler;

    public AssetPathResolver(String authority, String pathPrefix, boolean httpEnabled, AssetResolverHolder handler) {
        // The prefix must start and end with a slash. "/assets/" passes, "" and "assets/" and
        // "/assets" throw before any field is set, and a lone "/" passes both checks.
        if (pathPrefix.isEmpty() || pathPrefix.charAt(0) != '/' || !pathPrefix.endsWith("/")) {
            throw new IllegalArgumentException("Path should start and end with a slash: " + pathPrefix);
        }
        this.authority = authority;
        this.pathPrefix = pathPrefix;
        this.httpEnabled = httpEnabled;
        this.handler = handler;
    }
}
