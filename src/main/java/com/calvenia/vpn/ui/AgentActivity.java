/*
 * Shows the agent's rebate ratios and invite code, with buttons to copy or share the invite and a
 * link to rebate details. initViews renders AgentManager's cached description and info, then
 * registers itself as AgentManager.agentView. onViewDestroy clears that reference. Each onResume
 * calls subscribeDesc and subscribeInfo on AgentManager. updateRebate picks one of three layouts
 * depending on which ratios are present and re-runs updateLayout after each change.
 */
package com.calvenia.vpn.ui;

import app.popup.AgentManager;
import agent.AgentView;

import app.activity.InitGuardActivity;


import app.core.AppContext;

import app.helper.AutoDisposeHelper;

import app.listeners.LayoutListener;

import app.support.ExternalLinkOpener;

import app.lifecycle.UrlPatterns;

import util.ExceptionFactory;

import app.util2.CommonUtils;

import app.widget.TextSpanBuilder;
import listener.ThrottleClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.calvenia.datacenter.http.modules.base.user.agent.beans.InfoBean;
import com.calvenia.uikit.view.IconButton;

import java.util.Objects;

public class AgentActivity extends InitGuardActivity implements ThrottleClickListener, AgentView {

    public TextView rebateRatioText;
    public TextView detailLink;
    public TextView firstRebateText;
    public TextView secondRebateText;
    public TextView codeText;
    public IconButton copyButton;
    public IconButton shareButton;
    public Group singleRatioGroup;
    public Group dualRatioGroup;
    public ConstraintLayout contentLayout;
    public ScrollView scrollView;
    /**
     * The last info rendered by updateRebate, compared with each new value so that unchanged data
     * is not redrawn.
     */
    public InfoBean agentInfo;

    @Override
    public final int getLayoutId() {
        return 2131492897;
    }

    @Override
    public final int getBottomInsetViewId() {
        return 2131297185;
    }

    @Override
    public final int getTopInsetViewId() {
        return 2131297191;
    }

    @Override
    public final void onViewDestroy() {
        AgentManager.getInstance().agentView = null;
    }

    @Override
    public final void initViews(Bundle bundle) {
        super.initViews(bundle);
        detailLink = findViewById(2131297109);
        scrollView = findViewById(2131296962);
        contentLayout = findViewById(2131296441);
        rebateRatioText = findViewById(2131297110);
        singleRatioGroup = findViewById(2131296606);
        firstRebateText = findViewById(2131297111);
        secondRebateText = findViewById(2131297113);
        dualRatioGroup = findViewById(2131296607);
        codeText = findViewById(2131297070);
        copyButton = findViewById(2131296618);
        shareButton = findViewById(2131296619);

        detailLink.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        // The text shown in codeText comes from AgentManager's description field.
        String desc = AgentManager.getInstance().description;
        codeText.setText(desc);
        updateLayout();

        // Forces the first render. Without it, a null cached info would equal the initial null
        // agentInfo and nothing would be drawn.
        boolean loading = true;
        updateRebate(AgentManager.getInstance().info, loading);
        // Set after the first render, so AgentManager holds this view only once its views are
        // bound. onViewDestroy clears it again.
        AgentManager.getInstance().agentView = this;
    }

    /**
     * Anchors the copy and share buttons below codeText and clears their bottom constraint. It
     * then registers a LayoutListener, built with this activity, on the scroll view's view tree
     * observer. updateRebate calls it after every change.
     */
    public final void updateLayout() {
        CommonUtils.setHeight(-2, this.contentLayout);

        ConstraintLayout.LayoutParams copyParams = (ConstraintLayout.LayoutParams) copyButton.getLayoutParams();
        copyParams.bottomToBottom = -1;
        copyParams.topToBottom = 2131297070;
        copyButton.setLayoutParams(copyParams);

        ConstraintLayout.LayoutParams shareParams = (ConstraintLayout.LayoutParams) shareButton.getLayoutParams();
        shareParams.bottomToBottom = -1;
        shareParams.topToBottom = 2131297070;
        shareButton.setLayoutParams(shareParams);

        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 6));
    }

    public final void updateRebate(InfoBean infoBean, boolean loading) {
        // Unless forced, an unchanged agent info is not rendered again
        if (loading || !Objects.equals(this.agentInfo, infoBean)) {
            this.agentInfo = infoBean;

            // With null info or a null rebate ratio, the single group shows a placeholder string,
            // the copy button is hidden and the share button is shown.
            Float rebateRatio = infoBean != null ? infoBean.getRebate_ratio() : null;
            if (rebateRatio == null) {
                singleRatioGroup.setVisibility(View.VISIBLE);
                dualRatioGroup.setVisibility(View.GONE);

                rebateRatioText.setText(2131820587);
                copyButton.setVisibility(View.GONE);
                shareButton.setVisibility(View.VISIBLE);
            } else {
                Float firstRatio = infoBean.getFirst_rebate_ratio();
                // A first-level ratio switches to the dual layout. Both values are fractions
                // scaled by 100, so 0.15 gives 15 followed by "%". The second line uses
                // rebate_ratio.
                if (firstRatio != null) {
                    singleRatioGroup.setVisibility(View.GONE);
                    dualRatioGroup.setVisibility(View.VISIBLE);

                    TextSpanBuilder firstBuilder = TextSpanBuilder.of(firstRebateText);
                    // Multiplying unboxes the Float. The null checks on firstRatio and rebateRatio
                    // keep this from throwing.
                    firstBuilder.append(UrlPatterns.formatFloat(infoBean.getFirst_rebate_ratio() * 100.0f));
                    firstBuilder.append("%");
                    firstBuilder.fontSize = CommonUtils.dp2px(12.0f);
                    firstBuilder.bold = false;
                    firstBuilder.build();

                    TextSpanBuilder secondBuilder = TextSpanBuilder.of(secondRebateText);
                    secondBuilder.append(UrlPatterns.formatFloat(infoBean.getRebate_ratio() * 100.0f));
                    secondBuilder.append("%");
                    secondBuilder.fontSize = CommonUtils.dp2px(12.0f);
                    secondBuilder.bold = false;
                    secondBuilder.build();
                } else {
                    singleRatioGroup.setVisibility(View.VISIBLE);
                    dualRatioGroup.setVisibility(View.GONE);

                    TextSpanBuilder ratioBuilder = TextSpanBuilder.of(rebateRatioText);
                    ratioBuilder.append(UrlPatterns.formatFloat(infoBean.getRebate_ratio() * 100.0f));
                    ratioBuilder.append("%");
                    // With no first-level ratio, the single line uses a 20dp font size instead of
                    // the 12dp used by the dual lines.
                    ratioBuilder.fontSize = CommonUtils.dp2px(20.0f);
                    ratioBuilder.bold = false;
                    ratioBuilder.build();
                }
                // Whenever a rebate ratio exists, the copy button replaces the share button.
                copyButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
            }
            updateLayout();
        }
    }

    @Override
    public void onClick(View view) {
        ExceptionFactory.dispatchClick(this, view);
    }

    @Override
    public void onThrottleClick(View view) {
        int viewId = view.getId();
        if (viewId == 2131297109) {
            ExternalLinkOpener externalLinkOpener = ExternalLinkOpener.getInstance();
            externalLinkOpener.startActivity(AppContext.getTopActivity(), new Intent(AppContext.getContext(), RebateDetailActivity.class), null);
        } else if (viewId == 2131296618) {
            // Copying and sharing the invite are both delegated to ExternalLinkOpener.
            ExternalLinkOpener.getInstance().copyInviteCode();
        } else if (viewId == 2131296619) {
            ExternalLinkOpener.getInstance().shareInvite();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AgentManager agentManager = AgentManager.getInstance();
        // Both subscriptions start again on every resume.
        agentManager.subscribeDesc();
        agentManager.subscribeInfo();
    }
}
