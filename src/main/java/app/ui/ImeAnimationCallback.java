/*
 * Keeps a view visually in place when the keyboard changes its layout, then glides it to the new
 * position. onPrepare records the view's screen top before layout. onStart measures the new top
 * and offsets the view back by the difference. onProgress interpolates that offset to zero with
 * the IME animation's fraction, and onEnd clears the translation.
 */
package app.ui;

import android.view.View;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.animation.AnimationUtils;

import java.util.List;

public final class ImeAnimationCallback extends WindowInsetsAnimationCompat.Callback {

  public final View view;
  public final int[] location = new int[2];
  public int currentOffset;
  public int startTop;

  public ImeAnimationCallback(View view) {
    // Dispatch mode 0 is DISPATCH_MODE_STOP, so descendants of the view do not receive these
    // callbacks.
    super(0);
    this.view = view;
  }

  @Override public final void onEnd(WindowInsetsAnimationCompat animation) {
    view.setTranslationY(0f);
  }

  @Override public final void onPrepare(WindowInsetsAnimationCompat animation) {
    View view = this.view;
    view.getLocationOnScreen(location);
    this.startTop = location[1];
  }

  @Override public final WindowInsetsCompat onProgress(WindowInsetsCompat insets,
      List runningAnimations) {
    // Moves the view back from its start offset as the keyboard animation runs.
    for (WindowInsetsAnimationCompat animation
        : (List<WindowInsetsAnimationCompat>) runningAnimations) {
      int typeMask = animation.getTypeMask();
      int imeType = WindowInsetsCompat.Type.ime();
      if ((typeMask & imeType) != 0) {
        // Only the first running animation with the IME type moves the view; others are ignored.
        // With an offset of 300 and a fraction of 0.5, the view sits at 150.
        float mag = AnimationUtils.lerp(currentOffset, 0, animation.getInterpolatedFraction());
        view.setTranslationY(mag);
        break;
      }
    }
    return insets;
  }

  @Override public final WindowInsetsAnimationCompat.BoundsCompat onStart(
      WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
    View view = this.view;
    int[] location = this.location;
    view.getLocationOnScreen(location);
    int top = location[1];
    // Example: a top of 800 before and 500 after gives an offset of 300, so the first frame draws
    // the view where it was.
    int translationY = startTop - top;
    this.currentOffset = translationY;
    view.setTranslationY(translationY);
    return bounds;
  }
}
