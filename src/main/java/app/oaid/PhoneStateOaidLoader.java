/*
 * Reads the OAID through AppContext.getOaid and shares the outcome with every queued
 * PendingCallback; before Android 10 it first asks for the phone state permission. complete and
 * fail each set finished, unregister the activity lifecycle callbacks and answer every queued
 * emitter. Subscribers who arrive later read value through OaidStepConsumer. While the lookup is
 * unfinished, each newly created InitGuardActivity triggers a retry. The static instance field
 * holds the shared loader, which CacheResultConsumer creates lazily.
 */
package app.oaid;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.core.AppContext;
import app.di.ServiceLocator;
import mapping.ResultMapper;
import app.support.PermissionRequester;
import app.activity.InitGuardActivity;

import com.hjq.permissions.XXPermissions;
import com.tencent.mmkv.MMKV;

import util.ExceptionFactory;

import java.util.ArrayList;
import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.ScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.SingleEmitter;

public final class PhoneStateOaidLoader implements Application.ActivityLifecycleCallbacks {
    public static PhoneStateOaidLoader instance;
    /**
     * OaidStepConsumer sets this before the first request, so later subscribers only queue.
     * Nothing here resets it; further attempts come only from onActivityCreated.
     */
    public boolean started = false;
    /**
     * Starts as false, so before the first request subscribers wait for the value to be
     * loaded.
     */
    public boolean finished = false;
    public final ArrayList<PendingCallback> observers = new ArrayList<>();
    /**
     * Null until complete succeeds. fail leaves it unset, so subscribers after a failure see an
     * empty value and get the error.
     */
    public String value;

    public PhoneStateOaidLoader() {
    }


    public final void complete() {
        // getOaid(true) is preferred, and getOaid(false) is used only when the first is empty. If
        // both are empty, the whole lookup fails.
        String oaid = AppContext.getOaid(true);
        if (TextUtils.isEmpty(oaid)) {
            oaid = AppContext.getOaid(false);
        }
        if (TextUtils.isEmpty(oaid)) {
            fail();
            return;
        }
        finished = true;
        // Unregistering stops onActivityCreated from calling complete or requestOaid again once
        // the outcome is known.
        AppContext.getApplication().unregisterActivityLifecycleCallbacks(this);
        value = oaid;
        // The loop runs over a copy because each pair is removed from the live list inside it.
        ArrayList<PendingCallback> pairSnapshot = new ArrayList<>(observers);
        for (PendingCallback pair : pairSnapshot) {
            pair.owner.observers.remove(pair);
            ((SingleEmitter) pair.observer).onSuccess(oaid);
        }
    }


    public final void fail() {
        finished = true;
        AppContext.getApplication().unregisterActivityLifecycleCallbacks(this);
        ArrayList<PendingCallback> pairSnapshot = new ArrayList<>(observers);
        for (PendingCallback pair : pairSnapshot) {
            pair.owner.observers.remove(pair);
            ((SingleEmitter) pair.observer).onError(new Throwable(AppContext.getApplication().getString(2131820923)));
        }
    }


    public final void requestOaid() {
        // On API level 29 and later no permission is requested, and the OAID is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            complete();
        } else {
            final PermissionRequester permissionService = (PermissionRequester) ServiceLocator.getInstance(PermissionRequester.class);
            String[] permissions = {Manifest.permission.READ_PHONE_STATE};
            if (permissions.length == 0 || XXPermissions.isGranted(AppContext.getApplication(), permissions)) {
                // phone state permission already granted
                complete();
            } else {
                // When MMKV.l("common").a() returns true, the lookup fails without showing a
                // permission request.
                if (MMKV.l("common").a()) {
                    fail();
                } else {
                    // The request's result only triggers the next step: success calls complete,
                    // which reads the OAID whether or not permission was granted and fails if
                    // nothing is returned. An error calls fail.
                    Single request = permissionService.requestPermissions(Manifest.permission.READ_PHONE_STATE, null, null).observeOn(AndroidSchedulers.mainThread());
                    ResultMapper mapper = new ResultMapper(1);
                    AutoDisposeConverter autoDispose = AutoDispose.autoDisposable(ScopeProvider.UNBOUND);
                    OaidStepConsumer onResult = new OaidStepConsumer(this, 1);
                    OaidStepConsumer onError = new OaidStepConsumer(this, 2);
                    ConsumerSingleObserver consumerObserver = new ConsumerSingleObserver(onResult, onError);
                    // A NullPointerException propagates unchanged. Any other Throwable is rethrown
                    // as a NullPointerException that carries the original as its cause.
                    try {
                        try {
                            ((SingleSubscribeProxy) request.doFinally(mapper).as(autoDispose)).subscribe(consumerObserver);
                        } catch (NullPointerException e) {
                            throw e;
                        } catch (Throwable e) {
                            io.reactivex.exceptions.Exceptions.throwIfFatal(e);
                            NullPointerException npe = new NullPointerException("subscribeActual failed");
                            npe.initCause(e);
                            throw npe;
                        }
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        throw ExceptionFactory.npeWithCause(e, "subscribeActual failed", e);
                    }
                }
            }
        }
    }

    /**
     * Receives callbacks only between the first subscribe and complete or fail, since those calls
     * register and unregister this loader.
     */
    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // Only InitGuardActivity instances retry, and complete runs directly when permission is now
        // granted.
        if (activity instanceof InitGuardActivity) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED) {
                complete();
            } else {
                requestOaid();
            }
        }
    }

    /**
     * The remaining lifecycle hooks are required by the interface and do nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
