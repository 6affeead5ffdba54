// Stand-in for AndroidAutoSize's AutoSizeCompat: scales a Resources' density to the design width.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Sets the density so that the screen's width is the configured design width in dp. */
public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        config.keepInitDensity(metrics);
        int widthPixels = metrics.widthPixels;
        if (widthPixels <= 0) {
            return;
        }
        float density = widthPixels * 1f / config.getDesignWidthInDp();
        float fontScale = config.initDensity > 0 ? config.initScaledDensity / config.initDensity : 1f;
        // Only this Resources' density, densityDpi and scaledDensity change here, while AutoSize
        // also updates the application's metrics and the configuration's screen width and height
        // in dp.
        apply(metrics, density, (int) (density * 160), density * fontScale);
    }

    /** Puts the system's own density back. */
    public static void cancelAdapt(Resources resources) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        config.keepInitDensity(metrics);
        apply(metrics, config.initDensity, config.initDensityDpi, config.initScaledDensity);
    }

    private static void apply(DisplayMetrics metrics, float density, int densityDpi, float scaledDensity) {
        metrics.density = density;
        metrics.densityDpi = densityDpi;
        metrics.scaledDensity = scaledDensity;
    }
}
