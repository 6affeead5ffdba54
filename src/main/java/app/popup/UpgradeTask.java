/*
 * Drives an in-app upgrade through a PrivacyPolicyDialog as a small state machine: step and data
 * hold the current stage and its input, and proceed performs that stage. Steps 0 and 1 start Rx
 * work whose results return through UpgradeStepCallback, which stores the next step and its data
 * and calls proceed again. Step 2 hands the downloaded file to the system package installer. Every
 * stream is bound to the dialog's lifecycle and disposed at ON_DESTROY, and proceed changes the
 * dialog, so it belongs on the main thread.
 */
package app.popup;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import app.account.CommonRepository;
import util.ExceptionFactory;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.billing.dialog.PrivacyPolicyDialog;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.helper.AutoDisposeHelper;
import app.error.ApiException;
import app.text.StringUtils;
import kotlin.jvm.internal.Ref.ObjectRef;
import io.reactivex.android.schedulers.AndroidSchedulers;


import app.startup.ErrorHandler;
import app.startup.NoOpImpl;
import app.sync.ServerTask;
import app.web.handlers.MultiTaskHandler;

import com.calvenia.centralhub.services.config.beans.AndroidBean;
import com.calvenia.vpn.R;
import com.calvenia.vpn.util.ClipboardUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.List;

public final class UpgradeTask {
    /**
     * Held as Object; proceed and the callbacks cast it to PrivacyPolicyDialog.
     */
    public final Object view;
    /**
     * Cast to AndroidBean wherever it is read.
     */
    public final Object bean;
    /**
     * Input for the current step: null at step 0, the download URL at step 1, and the APK path at
     * step 2.
     */
    public Object data;
    /**
     * Starts at 0 from the first constructor; it changes only in UpgradeStepCallback and in step
     * 2's reset when the file is missing.
     */
    public int step;

    public UpgradeTask(PrivacyPolicyDialog view, AndroidBean bean) {
        this.view = view;
        this.bean = bean;
    }

    // Steps: 0 = resolve the download URL, 1 = download the APK, 2 = install it
    public void proceed(final boolean showProgress) {
        AndroidBean bean = (AndroidBean) this.bean;
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) this.view;
        switch (step) {
            case 0: {
                // While work runs, a non-mandatory upgrade hides its later button, and confirm is
                // disabled so a second tap cannot start a parallel run.
                if (!bean.getMust()) {
                    dialog.setLaterVisible(false);
                }
                dialog.confirmButton.setEnabled(false);
                dialog.setConfirmText("0%");
                if (showProgress) {
                    LocalNotifier.getInstance().showNotification(AppContext.get().getString(R.string.notice_download_apk), StringUtils.format(AppContext.get().getString(R.string.notice_download_apk_progress), 0));
                }
                List<String> downloadUrls = bean.getDownloadUrls();
                Single url;
                // No URLs fails at once with an ApiException of code 0, which the error callback
                // turns into the generic failure message; a single URL is used directly; several
                // go through a ServerTask of kind 3, whose emission becomes the URL.
                if (downloadUrls.isEmpty()) {
                    url = Single.error(new ApiException("Urls is empty", 0, null));
                } else if (downloadUrls.size() == 1) {
                    url = Single.just(downloadUrls.get(0));
                } else {
                    ServerTask urlTask = new ServerTask(3, downloadUrls);
                    url = Single.create(urlTask).subscribeOn(AndroidSchedulers.mainThread());
                }
                Single observedUrl = url.observeOn(AndroidSchedulers.mainThread());
                // Clears the notification when the lookup ends, if progress is shown.
                DismissLoadingAction finish = new DismissLoadingAction(0, showProgress);
                // Disposing when the dialog is destroyed stops callbacks from touching a dialog
                // that is gone.
                AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(dialog.getLifecycle(), Lifecycle.Event.ON_DESTROY));
                UpgradeStepCallback onSuccess = new UpgradeStepCallback(this, showProgress, 0);
                UpgradeStepCallback onError = new UpgradeStepCallback(this, showProgress, 1);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                try {
                    // A failure while subscribing is reported through AutoDisposeHelper and leaves
                    // as a NullPointerException that carries the original as its cause.
                    try {
                        ((SingleSubscribeProxy) observedUrl.doFinally(finish).as(converter)).subscribe(observer);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        AutoDisposeHelper.report(e);
                        NullPointerException failure = new NullPointerException("subscribeActual failed");
                        failure.initCause(e);
                        throw failure;
                    }
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
                }
                break;
            }
            case 1: {
                if (!bean.getMust()) {
                    dialog.setLaterVisible(false);
                }
                dialog.confirmButton.setEnabled(false);
                dialog.setConfirmText("0%");
                if (showProgress) {
                    LocalNotifier.getInstance().showNotification(AppContext.get().getString(R.string.notice_download_apk), StringUtils.format(AppContext.get().getString(R.string.notice_download_apk_progress), 0));
                }
                // The URL stored by the kind 0 callback.
                String path = (String) data;
                ProgressConsumer2 progress = new ProgressConsumer2(this, showProgress);
                CommonRepository repository = CommonRepository.getInstance();
                // ProgressConsumer forwards download progress to ProgressConsumer2, which writes
                // the percent to the dialog and, if enabled, the notification.
                ProgressConsumer progressBridge = new ProgressConsumer(progress);
                // Kind 2 handler on CommonRepository downloads path; its emitted value is taken as
                // the saved file's path by the kind 2 callback.
                MultiTaskHandler download = new MultiTaskHandler(repository, path, progressBridge, 2);
                Single apk = Single.create(download).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
                DismissLoadingAction finish = new DismissLoadingAction(1, showProgress);
                AutoDisposeConverter converter = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(dialog.getLifecycle(), Lifecycle.Event.ON_DESTROY));
                UpgradeStepCallback onSuccess = new UpgradeStepCallback(this, showProgress, 2);
                UpgradeStepCallback onError = new UpgradeStepCallback(this, showProgress, 3);
                ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
                try {
                    try {
                        ((SingleSubscribeProxy) apk.doFinally(finish).as(converter)).subscribe(observer);
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        AutoDisposeHelper.report(e);
                        NullPointerException failure = new NullPointerException("subscribeActual failed");
                        failure.initCause(e);
                        throw failure;
                    }
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
                }
                break;
            }
            case 2: {
                final String filename = (String) data;
                // An empty path or a missing file, for example one deleted after download,
                // restarts from step 0 with a fresh URL lookup instead of failing.
                if (TextUtils.isEmpty(filename) || !new File(filename).exists()) {
                    ServiceLocator.getInstance(ErrorHandler.class).showToast(AppContext.get().getString(R.string.apk_not_found));
                    step = 0;
                    data = null;
                    proceed(showProgress);
                    break;
                } else {
                    ClipboardUtil.writePackageName(AppContext.get().getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    Context context = AppContext.get();
                    // The file is shared through the FileProvider at authority package name plus
                    // ".provider"; for package a.b that is a.b.provider, which must match the
                    // provider declared in the manifest.
                    final Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(filename));
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // setFlags replaces any earlier flags and addFlags then adds NEW_TASK, so the
                    // installer gets read access to the content URI and can start outside an
                    // activity task.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // With no app able to handle the install intent, the user sees a toast instead
                    // of a failed start.
                    if (intent.resolveActivity(context.getPackageManager()) == null) {
                        ServiceLocator.getInstance(ErrorHandler.class).showToast(AppContext.get().getString(R.string.no_handler_for_install));
                    } else {
                        NoOpImpl.getDefault().dispatchIntent(intent);
                    }
                    break;
                }
            }
            default:
                // Any step other than 0, 1 or 2 ends here, with a message naming the step value.
                com.bumptech.glide.d_2.M("Wrong step: " + step);
                break;
        }
    }

    /**
     * Sets all four fields directly, including data and step.
     */
    public UpgradeTask(ObjectRef view, ObjectRef bean, ObjectRef data, int step) {
        this.view = view;
        this.bean = bean;
        this.data = data;
        this.step = step;
    }
}
