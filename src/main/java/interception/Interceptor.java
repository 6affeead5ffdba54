/*
 * Receives the starting activity and the intent and answers asynchronously with a Single, like the
 * first handler.
 */
package interception;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Single;

/**
 * An intent handler after the first one registered with ExternalLinkOpener; runs once the earlier
 * ones let the start go on.
 */
public interface Interceptor {
    Single intercept(Activity activity, Intent intent);
}
