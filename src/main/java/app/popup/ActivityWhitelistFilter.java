/*
 * Answers every intent at once with a Single of ApiResponse.EMPTY without looking at it, so this
 * handler never holds an intent back.
 */
package app.popup;

import android.content.Intent;

import app.util4.ApiResponse;
import intents.IntentHandler;
import io.reactivex.Single;

/**
 * The intent handler VPNProvider registers first with ExternalLinkOpener: a start of one of the
 * app's own screens, or a link opened outside the app, goes on at once.
 */
public final class ActivityWhitelistFilter implements IntentHandler {
    @Override
    public Single filter(Intent intent) {
        return Single.just(ApiResponse.EMPTY);
    }
}
