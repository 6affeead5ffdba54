/*
 * Builds the custom invite card inside the poster layout. It hides the default content, inflates
 * its own view, and fills in the invite code, the invite count and a QR code of the invite link.
 * Clicks on all five controls are routed to onThrottleClick. The rules dialog opens during
 * construction unless the stored user setting says it was already shown. showRuleDialog then sets
 * that flag and writes the setting as JSON to per-user MMKV storage, so later visits skip the
 * dialog.
 */
package ui.invite;

import com.google.gson.Gson;

import app.account.ActionHandler;
import app.account.VpnRepository;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean;
import com.calvenia.datacenter.proxy.beans.UserSettingInfo;
import com.calvenia.uikit.view.IconButton;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.InviteDetailActivity;
import com.calvenia.vpn.ui.invite.InviteActivity;
import com.tencent.mmkv.MMKV;

import app.widget.TextSpanBuilder;

import app.support.ExternalLinkOpener;

import app.text.StringUtils;

import app.startup.ErrorHandler;

import app.billing.dialog.InviteInfoDialog;

import app.di.ServiceLocator;

import app.model.FlagItems;

import app.core.AppContext;

import app.datacenter.store.ServerConfigStore;

import app.util.UrlUtils;

public final class InviteCardHolder extends InvitePoster {
    public final FlagItems callback;

    public InviteCardHolder(InviteActivity inviteActivity, InfoBean infoBean, FlagItems flagItems) {
        super(inviteActivity, infoBean);
        this.callback = flagItems;
        // 8 and 0 are View.GONE and View.VISIBLE, which swap the default content for this card.
        this.defaultContent.setVisibility(8);
        this.customContent.setVisibility(0);
        // With contentContainer as root the layout is attached to it and the container is
        // returned, so the lookups below search inside it.
        View inflate = LayoutInflater.from(inviteActivity).inflate(R.layout.main2, this.contentContainer);
        TextView textView = (TextView) inflate.findViewById(R.id.title);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.invite_qrcode);
        TextView textView2 = (TextView) inflate.findViewById(R.id.invite_code_tv);
        TextView textView3 = (TextView) inflate.findViewById(R.id.invite_num_tv);
        ImageView imageView2 = (ImageView) inflate.findViewById(R.id.iv_copy);
        TextView textView4 = (TextView) inflate.findViewById(R.id.total_info);
        IconButton iconButton = (IconButton) inflate.findViewById(R.id.imageButton1);
        IconButton iconButton2 = (IconButton) inflate.findViewById(R.id.imageButton2);
        TextSpanBuilder spanBuilder = TextSpanBuilder.with(textView);
        spanBuilder.append(inviteActivity.getString(R.string.mine_invite_code));
        spanBuilder.append(infoBean.getInvite_code());
        spanBuilder.foregroundColor = ContextCompat.getColor(inviteActivity, R.color.a100);
        spanBuilder.append(inviteActivity.getString(R.string.mine_invite_rule));
        spanBuilder.create();
        // The QR bitmap is built from getInviteUrl only when none exists yet, and is reused
        // otherwise.
        if (qrBitmap == null) {
            qrBitmap = StringUtils.createQrCode(getInviteUrl());
        }
        imageView.setImageBitmap(qrBitmap);
        textView2.setText(infoBean.getInvite_code());
        textView3.setText(String.valueOf(infoBean.getInvite_num()));
        // Five views share this listener, and onThrottleClick tells them apart by id.
        textView2.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        textView4.setOnClickListener(this);
        iconButton.setOnClickListener(this);
        iconButton2.setOnClickListener(this);
        VpnRepository.getInstance().getClass();
        UserSettingInfo settingInfo = (UserSettingInfo) ServerConfigStore.getInstance().value;
        // The rules dialog opens until it has been marked as shown.
        if (settingInfo == null || !settingInfo.isInviteActivityRuleShowed()) {
            showRuleDialog();
        }
    }

    /**
     * The dialog is shown before the flag is saved, so it still appears even when persisting is
     * skipped.
     */
    public final void showRuleDialog() {
        FlagItems callback = this.callback;
        InviteActivity inviteActivity = this.activity;
        InfoBean infoBean = this.info;
        InviteInfoDialog inviteInfoDialog = new InviteInfoDialog(inviteActivity, infoBean, callback);
        inviteInfoDialog.callback = new ActionHandler(3);
        inviteInfoDialog.show();
        VpnRepository.getInstance().getClass();
        ServerConfigStore configStore = ServerConfigStore.getInstance();
        // Nothing is saved when no user id is known, no settings are loaded, or the flag is
        // already set.
        if (configStore.userId == null || configStore.value == null || ((UserSettingInfo) configStore.value).isInviteActivityRuleShowed()) {
            return;
        }
        ((UserSettingInfo) configStore.value).setInviteActivityRuleShowed(true);
        // The MMKV instance name includes the user id, so each account keeps its own copy of the
        // settings.
        MMKV.l("data_center_" + ((Long) configStore.userId).longValue()).i("data_center_user_setting_info", new Gson().toJson((UserSettingInfo) configStore.value));
    }

    @Override
    public final void onThrottleClick(View view) {
        // A view with this numeric id opens the invite detail screen, and the id checks below
        // still run afterwards for the same view.
        if (view.getId() == 2131297074) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), InviteDetailActivity.class);
            opener.open(AppContext.getTopActivity(), intent, null);
        }
        int id = view.getId();
        if (id == R.id.invite_rule) {
            showRuleDialog();
        } else if (id == R.id.invite_code_tv || id == R.id.iv_copy) {
            // Copies the invite code to the clipboard, then shows the copy-success message string.
            UrlUtils.copyText(this.info.getInvite_code());
            ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
            ErrorHandler.showErrorRes(R.string.invite_copy_success);
        } else if (id == R.id.total_info) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), InviteDetailActivity.class);
            opener.open(AppContext.getTopActivity(), intent, null);
        } else if (id == R.id.imageButton1) {
            // The two icon buttons hand off to onFirstButtonClick and onSecondButtonClick.
            onFirstButtonClick();
        } else if (id == R.id.imageButton2) {
            onSecondButtonClick();
        }
    }
}
