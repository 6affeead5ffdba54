/*
 * Returns a Single whose result decides whether the intent's start proceeds.
 */
package intents;

import android.content.Intent;

import io.reactivex.Single;

/**
 * The first intent handler registered with ExternalLinkOpener: decides whether a start may go on.
 */
public interface IntentHandler {
    Single filter(Intent intent);
}
