/*
 * Listener for configuration results: loaded data arrives in onConfigLoaded, the end of loading in
 * onComplete, and failures in onError.
 */
package app.network;

import com.calvenia.centralhub.services.config.beans.AndroidBean;

public interface ConfigCallback {
    void onConfigLoaded(AndroidBean configData);

    void onComplete();

    void onError(ApiRequest configTask, String s);
}
