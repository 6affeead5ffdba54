/*
 * Holds one shared ValueLimit, built with 15, for general use.
 */
package app.config;

import app.limits.ValueLimit;
import io.reactivex.Single;

public abstract class AppConstants {
   public static final ValueLimit LIMIT_CONFIG = new ValueLimit(15);
}
