// Stand-in for the Aliyun one-tap login SDK's PreLoginResultListener (login page preload result).
package com.mobile.auth.gatewayauth;

/** Outcome of preloading the login page for a carrier. */
public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
