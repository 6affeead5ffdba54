/*
 * Login page with only LoginBasePage's shared view lookup and its login and navigation methods,
 * and no click handling of its own.
 */
package app.login;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.vpn.ui.login.LoginActivity;

public final class PlainLoginPage extends LoginBasePage {
    public PlainLoginPage(LoginActivity activity, PageOwner host, ConfigBean config) {
        super(activity, host, config);
    }
}
