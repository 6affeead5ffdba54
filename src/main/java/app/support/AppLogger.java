/*
 * Sends log calls at fixed levels to LogUtil and, while UrlUtils.debugMode is set, also to
 * BuglyLog at the matching severity. initLogger is what sets debugMode and configures LogUtil.
 * buildDeviceInfo turns storage sizes, ROM, package and version into a text summary, and counter
 * is a shared sequence used when naming log archives.
 */
package app.support;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import app.core.AppContext;
import app.base.LogConfig;
import app.base.LogUtil;
import app.util.UrlUtils;

import com.tencent.bugly.crashreport.BuglyLog;

import java.util.concurrent.atomic.AtomicInteger;

public final class AppLogger {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static AppLogger instance;
    /**
     * Starts at 0; callers advance it with getAndIncrement, so each archive name gets the next
     * number.
     */
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    public static String buildDeviceInfo() {
        StringBuilder builder = new StringBuilder("Rom: ").append(AppContext.getRom()).append("\nInternalTotalSize: ");
        String dataPath = Environment.getDataDirectory().getAbsolutePath();
        long availableExternal = 0L;
        long internalTotal;
        // Sizes are block count times block size; for example, 1,000,000 blocks of 4096 bytes give
        // 4096000000. An empty path leaves the size at 0.
        if (TextUtils.isEmpty(dataPath)) {
            internalTotal = 0L;
        } else {
            StatFs fs = new StatFs(dataPath);
            long blockSizeLong = fs.getBlockSizeLong();
            internalTotal = fs.getBlockCountLong() * blockSizeLong;
        }
        StringBuilder builder1 = builder.append(internalTotal).append(" bytes\nInternalAvailableSize: ");
        String dataPath1 = Environment.getDataDirectory().getAbsolutePath();
        long internalAvailable;
        if (TextUtils.isEmpty(dataPath1)) {
            internalAvailable = 0L;
        } else {
            StatFs fs = new StatFs(dataPath1);
            long blockSizeLong = fs.getBlockSizeLong();
            internalAvailable = fs.getAvailableBlocksLong() * blockSizeLong;
        }
        StringBuilder builder2 = builder1.append(internalAvailable).append(" bytes\nExternalTotalSize: ");
        String externalPath1 = "";
        String externalPath;
        // External figures are read only when storage reports "mounted"; otherwise both are
        // written as 0.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            externalPath = "";
        }
        long externalTotal;
        if (TextUtils.isEmpty(externalPath)) {
            externalTotal = 0L;
        } else {
            StatFs fs = new StatFs(externalPath);
            long blockSizeLong = fs.getBlockSizeLong();
            externalTotal = fs.getBlockCountLong() * blockSizeLong;
        }
        StringBuilder builder3 = builder2.append(externalTotal).append(" bytes\nExternalAvailableSize: ");
        if ("mounted".equals(Environment.getExternalStorageState())) {
            externalPath1 = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (!TextUtils.isEmpty(externalPath1)) {
            StatFs fs = new StatFs(externalPath1);
            long blockSizeLong = fs.getBlockSizeLong();
            availableExternal = fs.getAvailableBlocksLong() * blockSizeLong;
        }
        // The text has one "Key: value" line per item, with sizes in bytes. It ends with the
        // package name and the version name, followed by the code in parentheses.
        return builder3.append(availableExternal).append(" bytes\nApp package: ").append(AppContext.getContext().getPackageName())
                .append("\nApp version: ").append(AppContext.getVersionName()).append("(").append(AppContext.getVersionCode()).append(")\n").toString();
    }

    public static void initLogger() {
        // debugMode is true only in the process whose name equals the package name, so other
        // processes log locally without mirroring to BuglyLog.
        UrlUtils.debugMode = AppContext.getContext().getPackageName().equals(AppContext.getProcessName());
        LogConfig logConfig = LogUtil.config;
        logConfig.enabled = true;
        logConfig.fileOutput = false;
        logConfig.showThread = false;
        logConfig.showStack = false;
        logConfig.level = 7;
        // This startup line goes through LogUtil directly, so it is never mirrored to BuglyLog.
        LogUtil.log(4, "com.calvenia.logger.LogUtil", "App package: " + AppContext.getContext().getPackageName() + "\nApp version: " + AppContext.getVersionName() + "(" + AppContext.getVersionCode() + ")\n");
    }

    public final void logError(String str, String str2) {
        LogUtil.log(6, str, str2);
        if (UrlUtils.debugMode) {
            BuglyLog.e(str, str2);
        }
    }

    public final void logErrorWithCause(String str, String str2, Throwable th) {
        LogUtil.log(6, str, str2, th);
        if (UrlUtils.debugMode) {
            BuglyLog.e(str, str2, th);
        }
    }

    /**
     * An alias for logInfo.
     */
    public final void log(String str, String str2) {
        logInfo(str, str2);
    }

    public final void logInfo(String str, String str2) {
        LogUtil.log(4, str, str2);
        if (UrlUtils.debugMode) {
            BuglyLog.i(str, str2);
        }
    }

    public final void logVerbose(String str, String str2) {
        LogUtil.log(2, str, str2);
        if (UrlUtils.debugMode) {
            BuglyLog.v(str, str2);
        }
    }

    public final void logWarn(String str, String str2) {
        LogUtil.log(5, str, str2);
        if (UrlUtils.debugMode) {
            BuglyLog.w(str, str2);
        }
    }
}
