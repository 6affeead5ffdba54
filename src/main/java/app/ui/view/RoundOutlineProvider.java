/*
 * Gives a view an oval outline sized to its current width and height, so a view that is not square
 * gets an ellipse rather than a circle.
 */
package app.ui.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Clips a view (with clipToOutline) to the round shape that fits its bounds. */
public final class RoundOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
