/*
 * Keeps a small JSON object with inviteCode and packageName fields on the system clipboard, read
 * and rewritten through Gson. Each method fetches the clipboard text anew and parses it into
 * ClipboardBean. Missing text, unparseable text or an empty field all count as no value. The write
 * and clear methods serialize the whole bean, so they replace the clipboard text. formatBytes is a
 * separate size formatter built on the app's string resources.
 */
package com.calvenia.vpn.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import app.util.UrlUtils;

import app.core.AppContext;

import app.text.StringUtils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.calvenia.vpn.R;

public abstract class ClipboardUtil {
	/**
	 * The clipboard is left untouched unless it parses and carries a non-empty packageName. Gson
	 * omits null fields by default, so the rewritten JSON keeps inviteCode but drops the
	 * packageName key.
	 */
	public static void clearPackageName() {
		CharSequence charSequence = UrlUtils.getClipboardText();
		if (charSequence == null) return;
		try {
			ClipboardBean clipboardBean = (ClipboardBean) new Gson().fromJson(charSequence.toString(), ClipboardBean.class);
			if (clipboardBean == null || TextUtils.isEmpty(clipboardBean.getPackageName())) return;
			clipboardBean.setPackageName(null);
			UrlUtils.setClipboardText(new Gson().toJson(clipboardBean));
		} catch (JsonSyntaxException ignore) {
		}
	}
	
	/**
	 * Picks the largest unit whose threshold the size reaches and divides by the matching power of
	 * 1024. For example, 1536 is at least 0x400 but below 0x100000, so the kib string is formatted
	 * with 1.5. Sizes below 1024, including negative ones, go to the bytes string unscaled.
	 */
	public static String formatBytes(long size) {
		return size >= 0x4000000000000L ? StringUtils.format(AppContext.get().getString(R.string.pib), (size / 1D) / (1024D * 1024D * 1024D * 1024L * 1024D)) : size >= 0x10000000000L ? StringUtils.format(AppContext.get().getString(R.string.tib), (size / 1D) / (1024 * 1024D * 1024D * 1024L)) : size >= 0x40000000L ? StringUtils.format(AppContext.get().getString(R.string.gib), (size / 1D) / (1024 * 1024D * 1024L)) : size >= 0x100000L ? StringUtils.format(AppContext.get().getString(R.string.mib), (size / 1D) / (1024 * 1024L)) : size >= 0x400L ? StringUtils.format(AppContext.get().getString(R.string.kib), (size / 1D) / 1024L) : StringUtils.format(AppContext.get().getString(R.string.bytes), size / 1D);
	}
	
	public static String readInviteCode() {
		CharSequence charSequence = UrlUtils.getClipboardText();
		if (charSequence == null) return null;
		try {
			ClipboardBean clipboardBean = (ClipboardBean) new Gson().fromJson(charSequence.toString(), ClipboardBean.class);
			// TextUtils.isEmpty catches both null and an empty string, so callers get null rather
			// than an empty string and need only a null check.
			if (clipboardBean == null || TextUtils.isEmpty(clipboardBean.getInviteCode())) return null;
			return clipboardBean.getInviteCode();
		} catch (JsonSyntaxException ignore) {
			return null;
		}
	}
	
	public static String readPackageName() {
		CharSequence charSequence = UrlUtils.getClipboardText();
		if (charSequence == null) return null;
		try {
			ClipboardBean clipboardBean = (ClipboardBean) new Gson().fromJson(charSequence.toString(), ClipboardBean.class);
			if (clipboardBean == null || TextUtils.isEmpty(clipboardBean.getPackageName())) return null;
			return clipboardBean.getPackageName();
		} catch (JsonSyntaxException ignore) {
			return null;
		}
	}
	
	/**
	 * Any inviteCode already on the clipboard is kept. When the text is absent or unparseable, the
	 * method starts from an empty bean and replaces that text.
	 */
	public static void writePackageName(String packageName) {
		CharSequence charSequence = UrlUtils.getClipboardText();
		ClipboardBean clipboardBean;
		if (charSequence != null) {
			try {
				clipboardBean = (ClipboardBean) new Gson().fromJson(charSequence.toString(), ClipboardBean.class);
			} catch (JsonSyntaxException ignore) {
				clipboardBean = null;
			}
		} else {
			clipboardBean = null;
		}
		if (clipboardBean == null) clipboardBean = new ClipboardBean();
		clipboardBean.setPackageName(packageName);
		UrlUtils.setClipboardText(new Gson().toJson(clipboardBean));
	}
	
	@Keep
	static class ClipboardBean {
		private String inviteCode;
		
		private String packageName;
		
		private ClipboardBean() {
		}
		
		public String getInviteCode() {
			return inviteCode;
		}
		
		public String getPackageName() {
			return packageName;
		}
		
		public void setInviteCode(String inviteCode) {
			this.inviteCode = inviteCode;
		}
		
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
	}
}
