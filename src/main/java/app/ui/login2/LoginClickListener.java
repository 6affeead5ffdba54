/*
 * Passes raw login clicks, together with this listener, to ExceptionFactory.dispatchClick, while
 * onThrottleClick calls submit only for one view id.
 */
package app.ui.login2;

import android.view.View;

import com.calvenia.vpn.ui.login.LoginActivity;

import listener.ThrottleClickListener;

import util.ExceptionFactory;

import app.ui.base.LoginBase;

public final class LoginClickListener extends LoginBase implements ThrottleClickListener {
   public LoginClickListener(LoginActivity activity, LoginCallbacks callbacks) {
      super(activity, callbacks);
   }

   @Override
   public final void onClick(View view) {
      ExceptionFactory.dispatchClick(this, view);
   }

   @Override
   public final void onThrottleClick(View view) {
      // Clicks on any other view id fall through with no action.
      if (view.getId() == 2131296664) {
         this.submit();
      }

   }
}
