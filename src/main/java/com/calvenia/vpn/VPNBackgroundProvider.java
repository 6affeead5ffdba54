/*
 * Performs minimal startup: if the guarded base onCreate succeeds, it initializes and registers
 * the logger, sets a ToastManager interceptor and creates the StatisticsManager singleton only if
 * none exists.
 */
package com.calvenia.vpn;

import app.util2.ToastManager;

import app.util2.CommonUtils;

import app.core.GuardedContentProvider;

import app.di.ServiceLocator;

import app.support.AppLogger;

import app.telemetry.StatisticsManager;

public class VPNBackgroundProvider extends GuardedContentProvider {

    @Override
    public final boolean onCreate() {
        if (!super.onCreate()) {
            return false;
        }

        AppLogger.initLogger();
        ServiceLocator.register(app.support.AppLogger.class, AppLogger.getInstance());
        CommonUtils.interceptor = new ToastManager(13);
        if (StatisticsManager.instance == null) {
            StatisticsManager.instance = new StatisticsManager();
        }

        return true;
    }

}
