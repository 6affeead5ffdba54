/*
 * Holds only the two values given to its constructor, both final, so one instance stays tied to
 * one context and one helper. It has no behaviour of its own.
 */
package Y1;

import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * The one-tap (carrier number) login page's UI settings, made by VPNProvider for the SDK helper
 * once privacy is agreed; it keeps the application context the page is built with.
 */
public final class AuthUiConfig {
    public final Context context;
    public final PhoneNumberAuthHelper helper;

    public AuthUiConfig(Context context, PhoneNumberAuthHelper helper) {
        this.context = context;
        this.helper = helper;
    }
}
