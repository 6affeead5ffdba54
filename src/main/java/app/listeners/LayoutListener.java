/*
 * Each listener runs after its screen's first layout pass, when view sizes are known, and adjusts
 * that screen's views from them. Every branch casts target to the type its action expects, so a
 * target of the wrong type throws ClassCastException. Each branch also unregisters itself from
 * that view's tree observer before measuring, so later layout passes do not run it again.
 */
package app.listeners;

import android.view.ViewGroup;
import android.widget.TextView;

import android.view.ViewTreeObserver;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.billing.dialog.PaymentOptionsDialog;
import app.login.LoginModePage;
import app.util2.CommonUtils;

import com.calvenia.vpn.ui.AgentActivity;
import com.calvenia.vpn.ui.ForgetPasswordActivity;
import com.calvenia.vpn.ui.main.HomeFragment;

/**
 * The app's global-layout listeners, one per screen, chosen by action: 0 the login page's tabs, 1 the
 * home screen's minimum height, 6 the agent screen's content and buttons, 7 the forgot-password tabs,
 * any other the payment options list's height. Each one measures its screen after the first layout
 * pass and detaches itself.
 *
 * The merged app.login.LayoutListener also holds appcompat's own popup and spinner listeners, which
 * need that library's hidden members, so it stays out of the build; its callers use this class.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int action;
    public final Object target;

    public LayoutListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        switch (action) {
            case 0 -> {
                LoginModePage owner = (LoginModePage) target;
                owner.passwordTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextView anchor = owner.smsTab;
                // The width is only nonzero after layout, which is why this runs here. With a
                // 200px tab and a 52dp gap of 156px, the SMS tab's start margin becomes 356px.
                int width = owner.passwordTab.getWidth();
                // The second tab starts 52dp past the first tab's measured width.
                CommonUtils.setMarginStart(CommonUtils.dp2px(52.0F) + width, anchor);
            }
            case 1 -> {
                HomeFragment owner = (HomeFragment) target;
                owner.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The top container becomes at least as tall as the visible scroll area, so short
                // content still fills the screen.
                owner.topContainer.setMinHeight(owner.scrollView.getHeight());
            }
            case 6 -> {
                AgentActivity owner = (AgentActivity) target;
                owner.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Short content is stretched to the scroll view's height and the copy and share
                // buttons are pinned to the bottom (updateLayout anchored them under the code text).
                if (owner.contentLayout.getHeight() < owner.scrollView.getHeight()) {
                    CommonUtils.setHeight(owner.scrollView.getHeight(), owner.contentLayout);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) owner.copyButton.getLayoutParams();
                    // In ConstraintLayout, 0 is the parent id and -1 is the unset value: the
                    // button is tied to the parent's bottom and is no longer placed below another
                    // view.
                    layoutParams.bottomToBottom = 0;
                    layoutParams.topToBottom = -1;
                    owner.copyButton.setLayoutParams(layoutParams);
                    layoutParams = (ConstraintLayout.LayoutParams) owner.shareButton.getLayoutParams();
                    layoutParams.bottomToBottom = 0;
                    layoutParams.topToBottom = -1;
                    owner.shareButton.setLayoutParams(layoutParams);
                }
            }
            case 7 -> {
                ForgetPasswordActivity owner = (ForgetPasswordActivity) target;
                owner.phoneTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TextView emailTab = owner.emailTab;
                int width = owner.phoneTab.getWidth();
                // This follows the same rule as action 0: the email tab starts 52dp past the phone
                // tab's measured width.
                CommonUtils.setMarginStart(CommonUtils.dp2px(52.0F) + width, emailTab);
            }
            default -> {
                PaymentOptionsDialog owner = (PaymentOptionsDialog) target;
                owner.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup.LayoutParams layoutParams = owner.recyclerView.getLayoutParams();
                int maxHeight = CommonUtils.dp2px(300.0F);
                // Lists up to 300dp wrap their content; taller ones are fixed at 300dp and scroll.
                layoutParams.height = owner.recyclerView.getHeight() <= maxHeight ? -2 : maxHeight;
                owner.recyclerView.setLayoutParams(layoutParams);
            }
        }
    }
}
