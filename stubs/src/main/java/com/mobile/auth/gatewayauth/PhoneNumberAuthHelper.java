// Stand-in for the Aliyun one-tap login SDK (carrier number login): no carrier gateway here, so every step fails unless a test sets a token.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * The SDK's entry point. Without a carrier network the environment check and the token request
 * fail (code 600008 "no SIM / no mobile data"); a login page wasn't shown, so a login is "cancelled".
 * A test that sets {@link #testToken} gets the SDK's success answers (600024 environment ok, 600000
 * token) with that token, which the replacement server accepts as a carrier token.
 */
public class PhoneNumberAuthHelper {
    public static final String CODE_SUCCESS = "600000";
    public static final String CODE_ENV_CHECK_SUCCESS = "600024";
    public static final String CODE_ERROR_NO_MOBILE_NETWORK = "600008";
    public static final String CODE_ERROR_NO_SDK_INFO = "600017";

    /** Set by a test: the token a carrier would hand out for this device's number. */
    public static volatile String testToken;

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;
    private String sdkInfo;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(listener);
        } else {
            instance.listener = listener;
        }
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String secret) {
        this.sdkInfo = secret;
    }

    /** Answers on the listener whether one-tap login can work here. */
    public void checkEnvAvailable(int type) {
        final String ret = failure();
        if (ret != null) {
            answer(false, ret);
        } else {
            answer(true, TokenRet.of(CODE_ENV_CHECK_SUCCESS, "environment ok", null));
        }
    }

    /** Preloads the login page; answers on the given listener. */
    public void accelerateLoginPage(int timeoutMillis, final PreLoginResultListener preLogin) {
        // The timeout is ignored and the answer is posted at once, and the vendor handed back is
        // always empty, where the SDK names the carrier.
        final String ret = failure();
        main.post(() -> {
            if (ret != null) {
                preLogin.onTokenFailed("", ret);
            } else {
                preLogin.onTokenSuccess("");
            }
        });
    }

    /** Asks for the login token of this device's number; answers on the listener. */
    public void getLoginToken(Context context, int timeoutMillis) {
        // Answers at once with the token or failure, without opening the authorization page the
        // SDK shows before it hands out a token; the timeout is ignored.
        final String ret = failure();
        if (ret != null) {
            answer(false, ret);
        } else {
            answer(true, TokenRet.of(CODE_SUCCESS, "token ok", testToken));
        }
    }

    /**
     * Does nothing here because no page is ever shown, where the SDK closes its authorization
     * page.
     */
    public void quitLoginPage() {
    }

    private String failure() {
        if (sdkInfo == null || sdkInfo.isEmpty()) {
            return TokenRet.of(CODE_ERROR_NO_SDK_INFO, "no SDK info set", null);
        }
        if (testToken == null) {
            return TokenRet.of(CODE_ERROR_NO_MOBILE_NETWORK, "no carrier network", null);
        }
        return null;
    }

    private void answer(final boolean success, final String ret) {
        final TokenResultListener target = listener;
        if (target == null) {
            return;
        }
        main.post(() -> {
            if (success) {
                target.onTokenSuccess(ret);
            } else {
                target.onTokenFailed(ret);
            }
        });
    }
}
