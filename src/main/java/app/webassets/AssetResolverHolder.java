/*
 * Wraps an AssetOpener built from the given context when the holder is constructed, and exposes it
 * to the asset rules that name this holder.
 */
package app.webassets;

import android.content.Context;

import app.assets.AssetOpener;

/**
 * Serves the paths under its prefix from the app's assets.
 */
public final class AssetResolverHolder {
    public final AssetOpener opener;

    public AssetResolverHolder(Context context) {
        this.opener = new AssetOpener(context);
    }
}
