/*
 * Glide calls the two final overrides, which forward to the abstract onReady and onCleared and
 * drop the transition; subclasses cannot override the Glide callbacks themselves.
 */
package app.imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target of a decoded bitmap whose subclasses only see the bitmap when it is ready and the
 * moment it is cleared.
 */
public abstract class BitmapTarget extends CustomTarget<Bitmap> {
    public abstract void onReady(Object resource);

    public abstract void onCleared(Drawable placeholder);

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        onReady(resource);
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable placeholder) {
        // Under Glide's CustomTarget contract, a subclass must stop using the bitmap from onReady
        // once this arrives, since Glide may reuse it.
        onCleared(placeholder);
    }
}
