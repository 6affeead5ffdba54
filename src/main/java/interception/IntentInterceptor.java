/*
 * Takes the starting activity and the intent; the returned Single carries the outcome of the
 * handler chain.
 */
package interception;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Single;

/**
 * Passes an intent through the registered intent handlers before it is started.
 */
public interface IntentInterceptor {
    Single interceptIntent(Activity activity, Intent intent);
}
