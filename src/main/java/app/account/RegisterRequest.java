/*
 * Builds the registration request once an upstream value arrives, ignoring that value. Type 0
 * sends email, password and the optional codes to the email endpoint as a RegisterBean call; any
 * other type sends the same fields, with the account under phone, to the phone endpoint as a
 * RegisterByPhoneBean call.
 */
package app.account;

import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterByPhoneBean;

import java.util.HashMap;

import app.network.ApiRequest;
import io.reactivex.functions.Function;

public final class RegisterRequest implements Function {
    public final int type;
    public final String account;
    public final String password;
    public final String verifyCode;
    public final String inviteCode;

public RegisterRequest(int type, String account, String password, String verifyCode, String inviteCode) {
        this.type = type;
        this.account = account;
        this.password = password;
        this.verifyCode = verifyCode;
        this.inviteCode = inviteCode;
    }

    @Override
    public final Object apply(Object value) {
        int type = this.type;
        switch (type) {
            case 0: {
                HashMap params = new HashMap<>();
                // The account string fills email here and phone in the other branch, so the caller
                // must pass the kind of identifier that matches the type.
                params.put("email", this.account);
                params.put("password", this.password);
                // Only null codes are left out of the map; any non-null value is sent as given.
                if (this.verifyCode != null) {
                    params.put("verify_code", this.verifyCode);
                }
                if (this.inviteCode != null) {
                    params.put("invite_code", this.inviteCode);
                }
                ApiRequest request = new ApiRequest("/api/user/passport/register");
                request.params = params;
                // The Single itself is returned, so a flatMap over this function subscribes to the
                // request.
                return (Object) request.createService(RegisterBean.class);
            }

            // Every other type registers with a phone number.
            default: {
                HashMap params = new HashMap<>();
                params.put("phone", this.account);
                params.put("password", this.password);
                if (this.verifyCode != null) {
                    params.put("verify_code", this.verifyCode);
                }
                if (this.inviteCode != null) {
                    params.put("invite_code", this.inviteCode);
                }
                ApiRequest request = new ApiRequest("/api/user/passport/registerByPhone");
                request.params = params;
                // Same body as the email branch apart from the phone key, the endpoint and the
                // reply type.
                return (Object) request.createService(RegisterByPhoneBean.class);
            }
        }
    }
}
