/*
 * Every call first checks the context, and a null, finishing or destroyed one makes the call do
 * nothing. loadImage then clears any load pending on the view before showing either the default
 * resource or a new Glide request. Unlike ImageLoader, the check looks through at most one wrapper
 * layer.
 */
package app.imageload;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * The image loading of the first commit's merged app.support2.TaggedHolder (its getInstance kind
 * 20), which stays out of the build (its other kinds copy Glide's, Lottie's and Play services'
 * internals): loads a URL into an image view through Glide, with the default image as
 * placeholder, error and fallback, and only while the view's screen is alive.
 */
public final class TaggedHolder {
    public static TaggedHolder instance;

    public static TaggedHolder getInstance() {
        if (instance == null) {
            instance = new TaggedHolder();
        }
        return instance;
    }

    /**
     * Null is not alive. An Activity, or a wrapper whose direct base is one, is alive unless
     * finishing or destroyed; any other context counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() instanceof Activity) {
            Activity activity = (Activity) ((ContextWrapper) context).getBaseContext();
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A wrapper around another wrapper around an activity therefore counts as alive even when
        // that activity is finishing.
        return true;
    }

    /** Ends any load still going into the view (before the view shows something else). */
    public static void loadInto(Context context, ImageView imageView) {
        if (!isContextAlive(context)) {
            return;
        }
        Glide.with(context).clear(imageView);
    }

    /** A null or empty url shows the default image (0: none) without starting a load. */
    public void loadImage(Context context, String url, ImageView imageView, int defaultResId) {
        if (!isContextAlive(context)) {
            return;
        }
        // For a null or empty url the view's pending request is cleared first, so a late result
        // cannot overwrite the default image set next.
        if (TextUtils.isEmpty(url)) {
            loadInto(context, imageView);
            imageView.setImageResource(defaultResId);
            return;
        }
        // Clearing before the new request ends a load still running for an earlier url.
        loadInto(context, imageView);
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        // With defaultResId 0 no options are applied, so Glide's defaults decide what shows while
        // loading or on failure.
        if (defaultResId != 0) {
            request = request.apply(new RequestOptions().placeholder(defaultResId).error(defaultResId).fallback(defaultResId));
        }
        request.into(imageView);
    }
}
