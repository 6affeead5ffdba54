/*
 * Trampoline screen that, on each resume, disables ExternalLinkOpener once InitManager reports
 * finished and then always closes itself.
 */
package com.calvenia.vpn.ui;

import app.activity.InitGuardActivity;

import app.support.ExternalLinkOpener;

import com.calvenia.vpn.manager.init.InitManager;

public class LocalNotificationActivity extends InitGuardActivity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onResume() {
        super.onResume();
        if (InitManager.getInstance().finished) {
            ExternalLinkOpener.getInstance().setEnabled(false);
        }
        finish();
    }

}
