package shape;

import app.util.UrlUtils;

/**
 * Path step for a 90 degree corner: starts the path at 180 degrees with a 90 degree sweep
 * and adds one point at the scaled distance.
 */
public final class ArcPathStep extends UrlUtils {
    @Override
    public final void applyPathStep(NameIndex samplePath, float scale, float theta) {
        // For example, scale 2 and theta 10 give a radius of 20.
        float radius = scale * theta;
        float start = 180f;
        float sweep = 90f;
        samplePath.setStart(radius, start, sweep);

        double sweepSin = Math.sin(Math.toRadians(sweep));
        double startSin = Math.sin(Math.toRadians(0.0F));

        // sin 90° is 1 and sin 0° is 0, so the point is (theta * scale, 0). With the example above
        // that is (20, 0).
        float arcPointX = (float) (sweepSin * theta * scale);
        float arcPointY = (float) (startSin * theta * scale);
        samplePath.lineTo(arcPointX, arcPointY);
    }
}
