// Stand-in for the Aliyun one-tap login SDK's TokenResultListener: results as JSON text (see TokenRet).
package com.mobile.auth.gatewayauth;

/** Receives the SDK's answers; each is a TokenRet in JSON. */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
