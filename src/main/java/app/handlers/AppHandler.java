/*
 * Bundles many small RxJava callbacks into one class. The kind field picks the behaviour inside
 * each interface method, so an instance can act as an error consumer, a mapper, a Single source, a
 * countdown formatter, a zip combiner or a toggle listener. In subscribe, kind 1 gathers up to
 * four sorted log files plus the statistics JSON and writes them, after a device-info entry, into
 * a new zip in the cache directory. It then emits the zip path or an ApiException. Other kinds
 * lazily create shared OaidCache instances wrapped in main-thread Singles, persist the installed
 * version code, or pair and pack combined results.
 */
package app.handlers;

import app.account.VpnRepository;
import app.account.VpnStateListener;
import app.core.AppContext;
import util.FilePathUtils;
import app.base.LogFileFilter;
import app.base.LogUtil;
import app.util.PathUtils;
import app.capture.EmitterTask;
import i2.Countdown;
import i2.CountdownTextGenerator;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.error.ApiException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.BiFunction;
import app.holder.StringHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.logfiles.LogFileComparator;
import app.logfiles.LogFileEntry;
import app.support.AppLogger;
import app.model.FlagItems;
import app.oaid.OaidCache;
import app.oaid.OaidResultConsumer;
import io.reactivex.SingleEmitter;
import app.permissions.PermissionException;
import app.util4.ApiResponse;
import io.reactivex.SingleOnSubscribe;
import app.datacenter.store.AppSettings;
import app.datacenter.store.ChangeListener;
import io.reactivex.Single;
import app.startup.ErrorHandler;
import paths.StatisticsPaths;
import app.task.DispatchTask;
import listeners.OnToggleChangedListener;
import app.util2.CommonUtils;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Pair;

import com.calvenia.datacenter.http.modules.base.beans.UploadOSSBean;
import com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean;
import com.calvenia.uikit.view.IosLikeToggleButton;
import com.calvenia.vpn.R;
import com.tencent.mmkv.MMKV;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class AppHandler implements Consumer, SingleOnSubscribe, Function, io.reactivex.functions.Function6, CountdownTextGenerator, BiFunction, OnToggleChangedListener {
    /**
     * Set once at construction and read by every switch below. A value with no case in a given
     * method takes that method's default branch; for example, kind 3 passed to apply treats its
     * input as a Bitmap.
     */
    public final int kind;

    public AppHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public void onToggleChanged(IosLikeToggleButton iosLikeToggleButton, boolean z) {
        VpnRepository.getInstance();
        // The toggle maps on to "fake-ip" and off to "none", and that string is what gets stored
        // as the enhanced mode.
        String str = z ? "fake-ip" : "none";
        AppSettings settings = AppSettings.getAppInfoStore();
        // Saving and notifying happen only on a real change, so switching to the mode already
        // stored does nothing, not even a save.
        if (!settings.appInfo.getEnhancedMode().equals(str)) {
            settings.appInfo.setEnhancedMode(str);
            settings.saveAppInfo();
            // If no listener is set, the new mode is stored but no event is posted. When one is
            // set it must be a VpnStateListener, whose repository event bus receives the mode
            // wrapped in a StringHolder.
            ChangeListener listenerHolder = settings.listener;
            if (listenerHolder != null) {
                VpnStateListener vpnStateListener = (VpnStateListener) listenerHolder;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logInfo("com.calvenia.datacenter.repository.VPNRepository", "onEnhancedModeChanged: ".concat(str));
                vpnStateListener.vpnRepository.getEventBus().post(new StringHolder(str));
            }
        }
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 only logs the failure with its cause and shows nothing to the user.
                Throwable th = (Throwable) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.common.CommonProvider", "OAIDSDKHelper init failed", th);
                return;
            case 8:
                ServiceLocator.getInstance(ErrorHandler.class);
                // Kind 8 ignores the value it receives and shows a fixed error string resource.
                ErrorHandler.showErrorRes(R.string.error_get_share_link);
                return;
            case 9:
                Throwable th2 = (Throwable) obj;
                // A PermissionException produces no message; every other throwable goes to
                // ErrorHandler.handleError.
                if (!(th2 instanceof PermissionException)) {
                    ServiceLocator.getInstance(ErrorHandler.class);
                    ErrorHandler.handleError(th2);
                    return;
                }
                return;
            default:
                Throwable th3 = (Throwable) obj;
                // The same rule as kind 9 applies to every kind without its own case.
                if (!(th3 instanceof PermissionException)) {
                    ServiceLocator.getInstance(ErrorHandler.class);
                    ErrorHandler.handleError(th3);
                    return;
                }
                return;
        }
    }

    @Override
    public Object apply(Object obj) throws Exception {
        switch (this.kind) {
            case 2:
                return ((UploadOSSBean) obj).getKey();
            case 6:
                // When the call returns false, the chain fails with this exception; otherwise it
                // emits ApiResponse.EMPTY as a plain success marker.
                if (!MMKV.mmkvWithID("common").j(AppContext.getVersionCode())) {
                    throw new Exception("save installed version code failed");
                }
                return ApiResponse.EMPTY;
            case 11:
                // Kinds 11, 12 and 13 each lazily create their own static OaidCache, with
                // constructor arguments 4, 0 and 2, so later calls reuse the same cache.
                if (OaidCache.quinaryInstance == null) {
                    OaidCache.quinaryInstance = new OaidCache(4);
                }
                // subscribeOn the main thread makes the Single's source run there when subscribed,
                // whatever thread the outer chain is on.
                return Single.create(new OaidResultConsumer(OaidCache.quinaryInstance, 0)).subscribeOn(AndroidSchedulers.mainThread());
            case 12:
                if (OaidCache.primaryInstance == null) {
                    OaidCache.primaryInstance = new OaidCache(0);
                }
                return Single.create(new ActionDispatcher(OaidCache.primaryInstance, 16)).subscribeOn(AndroidSchedulers.mainThread());
            case 13:
                if (OaidCache.tertiaryInstance == null) {
                    OaidCache.tertiaryInstance = new OaidCache(2);
                }
                return Single.create(new ActionDispatcher(OaidCache.tertiaryInstance, 17)).subscribeOn(AndroidSchedulers.mainThread());
            case 14:
                FlagItems flagItems = (FlagItems) obj;
                return new ApiResponse(flagItems);
            default:
                Bitmap bitmap = (Bitmap) obj;
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                // The bitmap is handed, with JPEG format, to DispatchTask kind 7 on the io
                // scheduler, keeping that work off the main thread.
                return Single.create(new DispatchTask(7, compressFormat, bitmap)).subscribeOn(Schedulers.io());
        }
    }

    @Override
    public String formatCountdown(final Countdown countdown) {
        // The current second is shown one higher, so second 0 reads "1s" and second 4 reads "5s".
        return (countdown.getCurrentSecond() + 1) + "s";
    }

    @Override
    public void subscribe(final SingleEmitter now) {
        switch (this.kind) {
            case 1: {
                // A missing log directory yields an empty list, which ends in the "Log file not
                // found." error below.
                File logDir = new File(LogUtil.config.logDir);
                ArrayList<File> localLogFiles;
                if (!logDir.exists()) {
                    localLogFiles = new ArrayList<>();
                } else {
                    File[] files = logDir.listFiles(new LogFileFilter(0));
                    localLogFiles = new ArrayList<>();
                    Collections.addAll(localLogFiles, files);
                }
                if (!localLogFiles.isEmpty()) {
                    ArrayList<LogFileEntry> entries = new ArrayList<>(localLogFiles.size());
                    for (File logFile : localLogFiles) {
                        // Names must split on underscores into at least four parts, with integers
                        // at indexes 1 to 3. For example, "log_5_10_2" gives 5, 10 and 2; any
                        // other shape throws from the indexing or from parseInt.
                        String[] parts = logFile.getName().split("_");
                        entries.add(new LogFileEntry(logFile, Integer.parseInt(parts[1]), Integer.parseInt(parts[2]),
                                Integer.parseInt(parts[3])));
                    }
                    Collections.sort(entries, new LogFileComparator(0));
                    // keep at most the first four files after sorting
                    int count = 4;
                    // With six entries, count stays 4; with three, it drops to 3, so the copy loop
                    // never reads past the end.
                    if (entries.size() <= 4) {
                        count = entries.size();
                    }
                    localLogFiles = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        localLogFiles.add(entries.get(i).file);
                    }
                }
                // Only log files count here: the statistics file is appended afterwards, so it can
                // never make the zip go ahead on its own.
                if (localLogFiles.isEmpty()) {
                    now.onError(new ApiException("Log file not found.", 0, null));
                    return;
                }
                // The statistics JSON is added whether or not it exists. If it cannot be opened,
                // the copy throws an IOException and the whole zip is reported as failed.
                localLogFiles.add(new File(StatisticsPaths.statCurrentJsonPath));
                String timestamp = new SimpleDateFormat("yyyyMMddHHmm", AppContext.getLocale()).format(new Date());
                // The minute-level timestamp, a random number from 0 to 9999 and the shared
                // counter together keep names apart. For example, random 4821 and sequence 0 give
                // a name ending "-4821-0.zip".
                int random = (int) (Math.random() * 10000.0d);
                int sequence = AppLogger.counter.getAndIncrement();
                String cachePath;
                File externalCacheDir;
                // The external cache is used only when storage is mounted and that directory
                // exists. Otherwise the internal cache directory is used, and an empty string
                // remains if that is null too.
                if ("mounted".equals(Environment.getExternalStorageState())
                        && (externalCacheDir = AppContext.getContext().getExternalCacheDir()) != null) {
                    cachePath = externalCacheDir.getAbsolutePath();
                } else {
                    cachePath = "";
                }
                if (TextUtils.isEmpty(cachePath)) {
                    File cacheDir = AppContext.getContext().getCacheDir();
                    cachePath = cacheDir != null ? cacheDir.getAbsolutePath() : "";
                }
                String format = String.format(Locale.getDefault(), "%s-%d-%d.zip", timestamp, Integer.valueOf(random), Integer.valueOf(sequence));
                String zipPath = PathUtils.joinPath(cachePath, format);
                if (FilePathUtils.createOrExistsFile(FilePathUtils.getFileByPath(zipPath))) {
                    // From API 26 on, the NIO Files streams are used, and older versions fall back
                    // to FileOutputStream. Try-with-resources closes the zip stream on success and
                    // on failure.
                    try (ZipOutputStream zipOutputStream = new ZipOutputStream(Build.VERSION.SDK_INT >= 26
                            ? Files.newOutputStream(Paths.get(zipPath)) : new FileOutputStream(zipPath))) {
                        // The first entry is always system.txt, holding AppLogger's device summary
                        // as UTF-8.
                        zipOutputStream.putNextEntry(new ZipEntry("system.txt"));
                        zipOutputStream.write(AppLogger.buildDeviceInfo().getBytes(StandardCharsets.UTF_8));
                        zipOutputStream.closeEntry();
                        for (File logFile : localLogFiles) {
                            try (InputStream inputStream = new BufferedInputStream(Build.VERSION.SDK_INT >= 26
                                    ? Files.newInputStream(logFile.toPath()) : new FileInputStream(logFile))) {
                                // Each file becomes one entry named by its bare file name and is
                                // copied in 8 KB chunks until read returns -1.
                                zipOutputStream.putNextEntry(new ZipEntry(logFile.getName()));
                                byte[] bArr = new byte[8192];
                                while (true) {
                                    int read = inputStream.read(bArr, 0, 8192);
                                    if (read == -1) {
                                        break;
                                    }
                                    zipOutputStream.write(bArr, 0, read);
                                }
                                zipOutputStream.closeEntry();
                            }
                        }
                        zipOutputStream.finish();
                    } catch (IOException e) {
                        // Any IOException, including one from opening a file, aborts the whole
                        // archive with a single error and skips onSuccess.
                        now.onError(new ApiException("Zip log files failed.", 0, null));
                        return;
                    }
                }
                now.onSuccess(zipPath);
                return;
            }
            default:
                // Every other kind passes the emitter to EmitterTask kind 1 and runs it through
                // CommonUtils.runWithActivity.
                CommonUtils.runWithActivity(new EmitterTask(now, 1));
                return;
        }
    }

    @Override
    public Object apply(Object obj, Object obj2) {
        // Combines two results into an Android Pair, InfoBean first and ApiResponse second; inputs
        // of other types throw ClassCastException.
        return new Pair<>((InfoBean) obj, (ApiResponse) obj2);
    }

    /** Single.zip's combiner of the six device-id sources (kinds 4 and 5). */
    @Override
    public Object apply(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        return packArgs(obj, obj2, obj3, obj4, obj5, obj6);
    }

    /**
     * Each of the six values must be a String or the cast throws. The result is an Object array in
     * argument order, with the first argument at index 0.
     */
    public Object packArgs(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6) {
        String str;
        String str2;
        String str3;
        String str4;
        String str5;
        String str6 = (String) obj;
        switch (this.kind) {
            case 4:
                str = (String) obj2;
                str2 = (String) obj3;
                str3 = (String) obj4;
                str4 = (String) obj5;
                str5 = (String) obj6;
                break;
            default:
                str = (String) obj2;
                str2 = (String) obj3;
                str3 = (String) obj4;
                str4 = (String) obj5;
                str5 = (String) obj6;
                break;
        }
        return new Object[]{str6, str, str2, str3, str4, str5};
    }
}
