/*
 * Startup activity that shows the system splash screen, drives the shared InitManager startup
 * sequence and can later open MainActivity in a fresh task. checkLaunchState takes one of three
 * paths. It drops a duplicate launcher start, or posts a dispatch to the main thread once
 * initialization has finished, or attaches itself to InitManager and then resumes or starts the
 * step list. InitManager is a singleton, so its activity field, lifecycle observer and stepIndex
 * are shared by every splash instance that reaches that branch.
 */
package com.calvenia.vpn.ui;

import app.activity.InitGuardActivity;

import dispatch.InitStep;
import home.HomeStartTask;
import app.tasks.DispatchRunnable;
import app.support.ExternalLinkOpener;

import app.core.AppContext;
import app.util.ThreadUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.splashscreen.SplashScreen;

import com.calvenia.vpn.R;
import com.calvenia.vpn.manager.init.InitHost;
import com.calvenia.vpn.manager.init.InitManager;
import com.calvenia.vpn.ui.main.MainActivity;

import me.jessyan.autosize.internal.CancelAdapt;

public class SplashActivity extends InitGuardActivity implements CancelAdapt, InitHost {
    @Override
    public final boolean checkLaunchState(@Nullable Bundle savedInstanceState) {
        // When a splash that is not the task root is started from the launcher icon, the app task
        // already exists. Finishing it and returning false skips all initialization below.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            //从桌面图标进入且当前页面不是任务根时，关闭当前页面
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return false;
            }
        }
        InitManager initManager = InitManager.getInstance();
        if (initManager.finished) {
            // 初始化已完成，直接交给主线程分发
            DispatchRunnable runnable = new DispatchRunnable(12, initManager, this);
            ThreadUtils.mainHandler.postDelayed(runnable, 0L);
        } else {
            // Any previously attached activity is detached first, so InitManager releases its old
            // reference before it takes this one.
            initManager.detachActivity();
            // A finishing or destroyed activity is not attached and runs no step, yet true is
            // still returned.
            if (!isFinishing() && !isDestroyed()) {
                initManager.activity = this;
                getLifecycle().addObserver(initManager.lifecycleObserver);
                // A stepIndex of -1 means no step has started. Any other value re-executes the
                // step at that index with this activity, so an interrupted sequence resumes there
                // instead of restarting at step 0.
                int currentStep = initManager.stepIndex;
                // 有进行中的步骤则继续执行，否则从第一步开始
                if (currentStep != -1) {
                    ((InitStep) initManager.steps.get(currentStep)).execute(this);
                } else {
                    initManager.runStep(0);
                }
            }
        }
        return true;
    }


    //------------------------------------------------------------------------------------------------

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // installSplashScreen has to run before super.onCreate, so that the splash theme is
        // handled before the base class sets up the content.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.toolbar;
    }

    @Override
    public final int getThemeId() {
        return 0;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public final void initViews(@Nullable Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Queues HomeStartTask action 5 for this activity after the base view setup has run.
        getTaskQueue().post(new HomeStartTask(this, 5));
    }

    public final void openMainActivity() {
        ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
        Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the splash and everything else in the task, so
        // going back from MainActivity does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        opener.startActivity(AppContext.getTopActivity(), intent, null);
    }
}
