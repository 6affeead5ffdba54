/*
 * Gathers small static helpers over the application context: clipboard reads and writes, a file
 * name taken from a URL, and error forwarding to RxJava. copyText, copy and copyToClipboard all
 * end in setClipboardText, and handleError and reportError end in onError. Changing a base method
 * therefore changes every alias.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import app.core.AppContext;

/**
 * Clipboard, URL file names, error hand-off, and whether this process writes to the crash log.
 */
public final class UrlUtils {
    /** True in the main process, whose logs also go to the crash reporter. */
    public static boolean debugMode;

    private UrlUtils() {
    }

    /**
     * Looked up on each call. It can be null, and every caller checks before using it.
     */
    private static ClipboardManager clipboard() {
        return (ClipboardManager) AppContext.get().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static void setClipboardText(CharSequence text) {
        ClipboardManager manager = clipboard();
        if (manager != null) {
            // The clip's label is always "text"; only the content varies.
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyText(CharSequence text) {
        setClipboardText(text);
    }

    public static void copy(CharSequence text) {
        setClipboardText(text);
    }

    public static void copyToClipboard(CharSequence text) {
        setClipboardText(text);
    }

    /** The first item's text of the primary clip, or null when the clipboard is empty. */
    public static CharSequence getClipboardText() {
        ClipboardManager manager = clipboard();
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText also turns a URI or intent item into text, so a clip that is not plain text
        // still yields a string.
        return clip.getItemAt(0).coerceToText(AppContext.get());
    }

    /** The last path segment of the URL, without its query. */
    public static String fileNameOf(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            int slash = url.lastIndexOf('/');
            name = slash >= 0 ? url.substring(slash + 1) : url;
        }
        return name;
    }

    public static void throwIfFatal(Throwable throwable) {
        // Rethrows the errors RxJava treats as fatal and returns for all others.
        Exceptions.throwIfFatal(throwable);
    }

    /** Hands an error that no subscriber can take to the global reactive error handler. */
    public static void onError(Throwable throwable) {
        RxJavaPlugins.onError(throwable);
    }

    public static void handleError(Throwable throwable) {
        onError(throwable);
    }

    public static void reportError(Throwable throwable) {
        onError(throwable);
    }
}
