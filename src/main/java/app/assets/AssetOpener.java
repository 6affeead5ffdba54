/*
 * Keeps a context for opening assets, while the MIME lookup is static and needs no context.
 */
package app.assets;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;

/**
 * Opens the app's bundled assets for the web page and names their MIME type.
 */
public final class AssetOpener {
    public final Context context;

    public AssetOpener(Context context) {
        this.context = context;
    }

    /** The MIME type of a file name, from its extension; "text/plain" when none is known. */
    public static String guessMimeType(String path) {
        String type = URLConnection.guessContentTypeFromName(path);
        if (type == null) {
            // Only when the name table gives nothing is the text after the last dot lowercased and
            // looked up in MimeTypeMap, so 'Logo.SVG' is looked up as 'svg'. A name with no dot
            // skips this step and ends as text/plain.
            int dot = path.lastIndexOf('.');
            type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase());
        }
        return type == null ? "text/plain" : type;
    }
}
