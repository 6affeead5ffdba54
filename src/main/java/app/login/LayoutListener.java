/*
 * Applies layout fixes once views have been measured: the action code chosen at construction
 * decides what the target is and what gets adjusted. Most branches remove this listener from the
 * view tree observer, so they act after the first layout pass only. The menu, dropdown and dialog
 * popup branches stay registered and re-check their anchor on every layout pass, dismissing the
 * popup when the anchor is gone or hidden and calling show again otherwise.
 */
package app.login;

import app.util2.CommonUtils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvenia.vpn.ui.AgentActivity;
import com.calvenia.vpn.ui.ForgetPasswordActivity;
import com.calvenia.vpn.ui.main.HomeFragment;

import java.util.ArrayList;
import java.util.Iterator;

import app.dialog.ScrollContainer;
import app.listpopup.DialogPopup;
import app.menu.DropdownPopup;
import app.menu.MenuItemPopup;
import app.menu.MenuPopup;

import app.billing.dialog.PaymentOptionsDialog;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int action;
    public final Object target;

    public LayoutListener(Object target, int action) {
       this.action = action;
       this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
       switch (this.action) {
          case 0 -> {
             LoginModePage owner = (LoginModePage)this.target;
             owner.passwordTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
             TextView anchor = owner.smsTab;
             int width = owner.passwordTab.getWidth();
             // A tab's width is known only after layout, which is why this waits for a layout
             // pass; the SMS tab then starts 52 dp past the password tab's measured width.
             CommonUtils.setMarginStart(CommonUtils.dp2px(52.0F) + width, anchor);
          }
          case 1 -> {
             HomeFragment owner = (HomeFragment)this.target;
             owner.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
             // The top container's minimum height becomes the scroll view's height, so the content
             // fills at least the visible area.
             owner.topContainer.setMinHeight(owner.scrollView.getHeight());
          }
          case 2 -> {
             MenuPopup owner = (MenuPopup)this.target;
             if (owner.isShowing()) {
                ArrayList items = owner.items;
                // Nothing happens when the menu has no items or its first item's dialog is already
                // dismissed; only the first item is checked.
                if (items.size() <= 0 || ((MenuItemPopup)items.get(0)).dialog.dismissed) {
                   return;
                }

                View anchor = owner.anchor;
                // An anchor that is null or not shown dismisses the menu; otherwise every item's
                // dialog is shown again for the new layout.
                if (anchor == null || !anchor.isShown()) {
                   owner.dismiss();
                   return;
                }

                Iterator iterator = items.iterator();

                while(iterator.hasNext()) {
                   ((MenuItemPopup)iterator.next()).dialog.show();
                }
             }
          }
          case 3 -> {
             DropdownPopup owner = (DropdownPopup)this.target;
             if (owner.isShowing()) {
                if (owner.dialog.dismissed) {
                   return;
                }

                View anchor = owner.anchor;
                if (anchor == null || !anchor.isShown()) {
                   owner.dismiss();
                   return;
                }

                owner.dialog.show();
             }
          }
          case 4 -> {
             androidx.appcompat.widget.b_2 spinner = (androidx.appcompat.widget.b_2)this.target;
             // Text direction and alignment are passed on only under the internal popup check; the
             // listener then removes itself, and this is the only branch that guards against a
             // null observer.
             if (!spinner.getInternalPopup().a()) {
                int textDirection = spinner.getTextDirection();
                int textAlignment = spinner.getTextAlignment();
                spinner.f.l(textDirection, textAlignment);
             }

             ViewTreeObserver observer = spinner.getViewTreeObserver();
             if (observer != null) {
                observer.removeOnGlobalLayoutListener(this);
             }
          }
          case 5 -> {
             DialogPopup owner = (DialogPopup)this.target;
             View anchor = owner.anchor;
             owner.getClass();
             // The popup stays up only while its anchor is attached and has a visible rectangle,
             // which is written into the owner's bounds before the position is refreshed;
             // otherwise the popup is dismissed.
             if (anchor.isAttachedToWindow() && anchor.getGlobalVisibleRect(owner.bounds)) {
                owner.refreshPosition();
                owner.show();
             } else {
                owner.dismiss();
             }
          }
          case 6 -> {
             AgentActivity owner = (AgentActivity)this.target;
             owner.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
             // When the content is shorter than the scroll view, it is stretched to the scroll
             // view's height, and the copy button and footer are re-anchored with bottomToBottom
             // set to the parent id 0 and topToBottom set to unset (-1). This pins them to the
             // bottom instead of placing them below the content.
             if (owner.contentLayout.getHeight() < owner.scrollView.getHeight()) {
                ConstraintLayout layout = owner.contentLayout;
                CommonUtils.setHeight(owner.scrollView.getHeight(), layout);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)owner.copyButton.getLayoutParams();
                layoutParams.bottomToBottom = 0;
                layoutParams.topToBottom = -1;
                owner.copyButton.setLayoutParams(layoutParams);
                layoutParams = (ConstraintLayout.LayoutParams)owner.footerView.getLayoutParams();
                layoutParams.bottomToBottom = 0;
                layoutParams.topToBottom = -1;
                owner.footerView.setLayoutParams(layoutParams);
             }
          }
          case 7 -> {
             ForgetPasswordActivity owner = (ForgetPasswordActivity)this.target;
             owner.phoneTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
             TextView emailTab = owner.emailTab;
             int width = owner.phoneTab.getWidth();
             // Same spacing rule as the login page: the email tab starts 52 dp past the phone
             // tab's measured width.
             CommonUtils.setMarginStart(CommonUtils.dp2px(52.0F) + width, emailTab);
          }
          case 8 -> {
             ScrollContainer owner = (ScrollContainer)this.target;
             owner.content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
             // Content taller than 300 dp is capped at 300 dp; shorter content keeps its height.
             if (owner.content.getHeight() > CommonUtils.dp2px(300.0F)) {
                CommonUtils.setHeightDp(owner.content, 300.0F);
             }
          }
          default -> {
             PaymentOptionsDialog owner = (PaymentOptionsDialog)this.target;
             owner.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
             ViewGroup.LayoutParams layoutParams = owner.recyclerView.getLayoutParams();
             int maxHeight = CommonUtils.dp2px(300.0F);
             // Height becomes WRAP_CONTENT (-2) when the list fits in 300 dp and exactly 300 dp
             // otherwise; if 300 dp is 450 px, a 500 px list is set to 450 px and a 400 px list
             // wraps.
             layoutParams.height = owner.recyclerView.getHeight() <= maxHeight ? -2 : maxHeight;
             owner.recyclerView.setLayoutParams(layoutParams);
          }
       }

    }
}
