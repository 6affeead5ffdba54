/*
 * Shows one notice passed in the launch Intent under the extra key notification: its title,
 * formatted time, and HTML content with links that respond to taps. checkLaunchState reads the
 * notice or finishes the screen. initViews reads the notice field that checkLaunchState sets, so
 * that check must come first.
 */
package com.calvenia.vpn.ui;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.core.os.BundleCompat;
import androidx.core.text.HtmlCompat;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.vpn.R;

import app.core.AppContext;

import app.activity.InitGuardActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationActivity extends InitGuardActivity {

    public static final int DEFAULT_FLAG = 0;

    public NoticesBean.NoticeBean notice;

    public TextView titleView;
    public TextView timeView;
    public TextView contentView;

    @Override
    public final boolean checkLaunchState(Bundle bundleArgument) {
        // A false from the base check stops here, before any extras are read.
        if (!super.checkLaunchState(bundleArgument)) {
            return false;
        }
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the screen closes and reports false.
        if (bundle == null) {
            finish();
            return false;
        }
        notice = BundleCompat.getParcelable(bundle, "notification", NoticesBean.NoticeBean.class);
        return true;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        contentView = findViewById(R.id.tv_content);

        titleView.setText(notice.getTitle());
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", AppContext.getLocale());
        // notify_time is passed to Date as milliseconds since the epoch and printed as yyyy-MM-dd
        // HH:mm:ss in the app locale.
        timeView.setText(formatter.format(new Date(notice.getNotify_time())));
        // Mode 0 is HtmlCompat's legacy mode. LinkMovementMethod on the next line makes the
        // resulting links respond to taps.
        contentView.setText(HtmlCompat.fromHtml(notice.getContent(), 0));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.toolbar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_notification_detail;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.container;
    }

}
