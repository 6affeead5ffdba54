/*
 * Sets up the login base for an activity and hides its two images at construction, using 8, the
 * Android value for GONE.
 */
package app.ui.login2;

import android.widget.ImageView;

import com.calvenia.vpn.ui.login.LoginActivity;

import app.ui.base.LoginBase;

public final class LoginImageHider extends LoginBase {
   public LoginImageHider(LoginActivity activity, LoginCallbacks callbacks) {
      super(activity, callbacks);
      ((ImageView)this.firstImage).setVisibility(8);
      ((ImageView)this.secondImage).setVisibility(8);
   }
}
