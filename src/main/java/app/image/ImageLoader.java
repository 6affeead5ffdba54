/*
 * Each call first walks the context down to an Activity to see whether it is alive, then starts or
 * clears a Glide request tied to that context. Contexts that are not activities always pass the
 * check.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * The app's image loading, on Glide: loads an image URL into a view and cancels a view's pending
 * load; nothing is started for a finishing or destroyed activity.
 */
public final class ImageLoader {
    public static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** False for an activity (or a context wrapping one) that is finishing or destroyed. */
    public static boolean isContextAlive(Context context) {
        // Unwraps wrappers layer by layer until an Activity or a non-wrapper is reached; a wrapper
        // with a null base ends the walk and counts as alive.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing() && !((Activity) context).isDestroyed();
    }

    /** Cancels the view's pending load and frees what it showed. */
    public static void clear(Context context, ImageView view) {
        if (isContextAlive(context)) {
            Glide.with(context).clear(view);
        }
    }

    /** Loads the URL into the view, with the placeholder drawable while it loads (0: none). */
    public void load(Context context, String url, ImageView view, int placeholder) {
        if (!isContextAlive(context)) {
            return;
        }
        RequestBuilder<?> request = Glide.with(context).load(url);
        // A placeholder of 0 adds none, leaving Glide's default request options.
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        request.into(view);
    }
}
