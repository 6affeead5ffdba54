// Stand-in for AndroidAutoSize's AutoSizeConfig: the design width and the system's original density.
package me.jessyan.autosize;

import android.util.DisplayMetrics;

/** Holds the design width in dp that screens are scaled to, and the density the system gave. */
public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    /**
     * Defaults to 360 here, whereas AutoSize has no default and requires design_width_in_dp in the
     * manifest.
     */
    private int designWidthInDp = 360;
    float initDensity = -1f;
    int initDensityDpi;
    float initScaledDensity;

    private AutoSizeConfig() {
    }

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        if (designWidthInDp <= 0) {
            throw new IllegalArgumentException("designWidthInDp must be > 0");
        }
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    /** Remembers the system's density the first time metrics are seen. */
    synchronized void keepInitDensity(DisplayMetrics metrics) {
        if (initDensity < 0) {
            initDensity = metrics.density;
            initDensityDpi = metrics.densityDpi;
            initScaledDensity = metrics.scaledDensity;
        }
    }
}
