/*
 * Launch gate for screens that need app initialization: it ends the task after a recent crash
 * restart, lets the screen build when initialization has finished or is underway, and otherwise
 * restarts the app from SplashActivity.
 */
package app.activity;

import android.content.Intent;
import android.os.Bundle;

import com.calvenia.vpn.manager.init.InitManager;
import com.calvenia.vpn.ui.SplashActivity;

import app.core.AppContext;
import delegates.EventDelegate;
import app.di.ServiceLocator;
import app.dispatch2.EventBus;
import app.files.AppFiles;
import app.support.AppLogger;
import app.support.ExternalLinkOpener;

import java.io.File;

public abstract class InitGuardActivity extends BaseActivity {
    @Override
    public boolean checkLaunchState(Bundle bundle) {
        // A lock file touched within the last four seconds marks a restart after a crash.
        long lastModified = System.currentTimeMillis() - new File(AppFiles.getCheckFilePath()).lastModified();
        // Elapsed milliseconds since the file was touched; a missing file has lastModified 0, so
        // the elapsed value is the current epoch time and passes. E.g. touched 2500 ms ago: 2500 ≤
        // 4000, so the whole task is finished and no views are built.
        if (lastModified <= 4000L) {
            AppLogger logger = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
            String str = "Detect crash restart. Will finishAffinity. Class name: " + getClass().getName();
            ((AppLogger) logger).logWarn("com.calvenia.uikit.activity.BaseActivity", str);
            finishAffinity();
            return false;
        }

        ((EventDelegate) EventBus.getSharedOne().delegate).getClass();
        if (InitManager.getInstance().finished) {
            return true;
        }
        ((EventDelegate) EventBus.getSharedOne().delegate).getClass();
        // A stepIndex other than -1 is taken as initialization in progress, which also lets the
        // screen build.
        if (InitManager.getInstance().stepIndex != -1) {
            return true;
        }

        AppLogger logger2 = (AppLogger) ServiceLocator.getInstance(AppLogger.class);
        String str2 = "Detect not init. Will jump to init activity. Class name: " + getClass().getName();
        ((AppLogger) logger2).logWarn("com.calvenia.uikit.activity.BaseActivity", str2);
        
        ((EventDelegate) EventBus.getSharedOne().delegate).getClass();
        ExternalLinkOpener.getInstance().getClass();
        Intent intent = new Intent(AppContext.getContext(), SplashActivity.class);
        // NEW_TASK with CLEAR_TASK drops the current task's activities so the splash starts alone;
        // finish then closes this one, and false skips view setup.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
        return false;
    }
}
