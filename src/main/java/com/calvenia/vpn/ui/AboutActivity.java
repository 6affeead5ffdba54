/*
 * About screen. It shows the version name and code and links out to the website, user agreement
 * and privacy policy taken from the server config. Link visibility is set in initViews. The
 * website row is checked again whenever a TypedValueHolder event arrives on the repository's event
 * bus. The activity registers with that bus at the end of initViews and unregisters in
 * onViewDestroy. Click handlers read the config again at click time, so they use the newest values
 * instead of those read when the views were set up.
 */
package com.calvenia.vpn.ui;

import app.holder.TypedValueHolder;

import org.greenrobot.eventbus.Subscribe;

import app.account.CommonRepository;
import app.core.AppContext;
import app.activity.InitGuardActivity;
import app.ui.bind.AboutMenuItem;
import listener.ThrottleClickListener;
import util.ExceptionFactory;
import app.datacenter.store.ServerConfigStore;
import app.support.ExternalLinkOpener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;

import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends InitGuardActivity implements ThrottleClickListener {
   public static final int DEFAULT_FLAG;
   public ConstraintLayout websiteView;
   public ImageView logoView;
   public TextView agreementView;
   public TextView policyView;
   public TextView versionText;
   public TextView dividerView;

   static {
      DEFAULT_FLAG = 0;
   }

   /**
    * An empty or null official website hides the row as GONE; any other value shows it.
    */
   public final void updateWebsiteVisibility() {
      CommonRepository.getInstance().getClass();
      ConstraintLayout view;
      int visibility;
      if (TextUtils.isEmpty(((ServerConfigBean)ServerConfigStore.getServerConfigStore().value).getData().getOfficialWebsite())) {
         view = this.websiteView;
         visibility = 8;
      } else {
         view = this.websiteView;
         visibility = 0;
      }

      view.setVisibility(visibility);
   }

   /**
    * ThreadMode.MAIN delivers the event on the main thread, where changing view visibility is
    * allowed.
    */
   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public void onServerConfigChanged(TypedValueHolder event) {
      this.updateWebsiteVisibility();
   }

   @Override
   public final void onViewDestroy() {
      CommonRepository.getInstance().getEventBus().unregister(this);
   }

   @Override
   public final int getLayoutId() {
      return 2131492894;
   }

   @Override
   public final int getTopInsetViewId() {
      return 2131297191;
   }

   @Override
   public final int getBottomInsetViewId() {
      return 2131297185;
   }

   @Override
   public final void initViews(Bundle savedInstanceState) {
      super.initViews(savedInstanceState);
      this.logoView = (ImageView)this.findViewById(2131296673);
      this.websiteView = (ConstraintLayout)this.findViewById(2131296477);
      this.versionText = (TextView)this.findViewById(2131297147);
      this.agreementView = (TextView)this.findViewById(2131297027);
      this.dividerView = (TextView)this.findViewById(2131297129);
      this.policyView = (TextView)this.findViewById(2131297104);
      // The format string receives two arguments: the version name, then the version code as an
      // Integer.
      this.versionText.setText(String.format(this.getString(2131820576), AppContext.getVersionName(), Integer.valueOf(AppContext.getVersionCode())));
      CommonRepository.getInstance().getClass();
      String agreement = ((ServerConfigBean)ServerConfigStore.getServerConfigStore().value).getData().getUserAgreement();
      CommonRepository.getInstance().getClass();
      String policy = ((ServerConfigBean)ServerConfigStore.getServerConfigStore().value).getData().getPrivacyPolicy();
      // One visibility applies to the agreement, the divider and the policy views together. If
      // only the agreement is set, all three still show, and a tap on the policy link then opens
      // nothing because onThrottleClick returns early.
      if (TextUtils.isEmpty(agreement) && TextUtils.isEmpty(policy)) {
         this.agreementView.setVisibility(8);
         this.dividerView.setVisibility(8);
         this.policyView.setVisibility(8);
      } else {
         this.agreementView.setVisibility(0);
         this.dividerView.setVisibility(0);
         this.policyView.setVisibility(0);
      }

      this.logoView.setOnClickListener(new AboutMenuItem(0));
      this.versionText.setOnClickListener(new AboutMenuItem(1));
      // These three views use the activity as their click listener, so their clicks go through
      // onClick and then ExceptionFactory.dispatchClick.
      this.websiteView.setOnClickListener(this);
      this.agreementView.setOnClickListener(this);
      this.policyView.setOnClickListener(this);
      this.updateWebsiteVisibility();
      // Registration comes after websiteView is bound, because the event handler writes to that
      // view.
      CommonRepository.getInstance().getEventBus().register(this);
   }

   @Override
   public void onClick(View view) {
      ExceptionFactory.dispatchClick(this, view);
   }

   @Override
   public void onThrottleClick(View view) {
      int id = view.getId();
      if (id == 2131296477) {
         CommonRepository.getInstance().getClass();
         String website = ((ServerConfigBean)ServerConfigStore.getServerConfigStore().value).getData().getOfficialWebsite();
         if (!TextUtils.isEmpty(website)) {
            // The website opens with openLink; the agreement and policy below open with
            // openWebPage and a title taken from a string resource.
            ExternalLinkOpener.getInstance().openLink(website);
         }

      } else if (id == 2131297027) {
         CommonRepository.getInstance().getClass();
         String agreement = ((ServerConfigBean)ServerConfigStore.getServerConfigStore().value).getData().getUserAgreement();
         if (TextUtils.isEmpty(agreement)) {
            return;
         }

         ExternalLinkOpener.getInstance().openWebPage(agreement, this.getString(2131820629));
      } else if (id == 2131297104) {
         CommonRepository.getInstance().getClass();
         String policy = ((ServerConfigBean)ServerConfigStore.getServerConfigStore().value).getData().getPrivacyPolicy();
         if (TextUtils.isEmpty(policy)) {
            return;
         }

         ExternalLinkOpener.getInstance().openWebPage(policy, this.getString(2131820624));
      }
   }
}
