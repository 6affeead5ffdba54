/*
 * Bundles many small RxJava and AutoDispose callbacks into one class, and the kind field, fixed at
 * construction, picks the branch each interface method runs. apply maps results along the login,
 * register, shop and invite flows: it stores returned tokens, joins plans with activity
 * descriptions, and turns a Google ID credential into a Firebase ID token through kinds 21, 22 and
 * 23. combine pairs or merges results of zipped Singles. subscribe refreshes the install files
 * copied from assets. accept logs errors or counts loading requests to show a dialog. Kind 24 and
 * apply's default branch give AutoDispose the end event of a lifecycle.
 */
package app.account;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.hall.activity.beans.BuyVipActivityBean;
import com.calvenia.datacenter.http.modules.base.hall.activity.beans.InviteActivityBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansBean;
import com.calvenia.datacenter.http.modules.base.trans.shop.beans.PlansByIdBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByAccountBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByGoogleBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.LoginByPhoneCodeBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterByDypnsBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterByGoogleBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterByPhoneBean;
import com.calvenia.datacenter.http.modules.base.user.passport.beans.RegisterByPhoneCodeBean;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GoogleAuthCredential;
import com.google.firebase.auth.internal.zzad;
import com.google.firebase.auth.internal.zzx;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

import app.util4.ApiResponse;
import androidx.credentials.Credential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.CustomCredential;
import app.combine.Combiner;
import app.compat.BundleCompat;
import app.credentials.CredentialException;
import app.di.ServiceLocator;
import app.events.EventHub;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import app.helper.AutoDisposeHelper;
import com.google.gson.Gson;
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleEndedException;
import io.reactivex.disposables.Disposable;
import app.support.AppLogger;
import app.login.DispatchingCallback;
import app.model.FlagItems;
import app.model.ItemHolder;
import app.model.PlanGoodsKey;
import app.network.ApiRequest;
import app.pending.PendingItem;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.SingleEmitter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import com.google.firebase.auth.GetTokenResult;
import app.startup.ErrorHandler;
import app.datacenter.store.AppConfig;
import app.datacenter.store.ServerConfigStore;
import app.sync.ServerTask;
import app.task.DispatchTask;
import androidx.lifecycle.LifecycleOwner;
import app.dialog.LoadingDialog;
import app.ui.loading.LoadingCounter;
import app.core.AppContext;
import util.FilePathUtils;
import app.util.PathUtils;
import app.state.ViewModelState;

public final class ActionHandler implements Action, Consumer, Function, CorrespondingEventsFunction, Combiner, SingleOnSubscribe {
    /**
     * Selects the branch in apply, combine and accept; run and subscribe ignore it. A kind not
     * listed in a switch falls to that switch's default branch.
     */
    public final int kind;

    public ActionHandler(int i2) {
        this.kind = i2;
    }

    @Override
    public Object apply(Object obj) throws CredentialException {
        switch (this.kind) {
            case 2: {
                // Only the arrival of the config matters here: the bean is discarded and the
                // shared ApiResponse.KIND value is returned.
                ConfigBean configBean = (ConfigBean) obj;
                return ApiResponse.KIND;
            }
            case 5: {
                // The pair comes from combine's default branch: first is the plan list, second the
                // buy-VIP activity.
                Pair pair = (Pair) obj;
                HashMap hashMap = new HashMap<>();
                // Descriptions are indexed by target only when the activity is on and has content;
                // otherwise every plan gets a null code.
                if (((BuyVipActivityBean) pair.second).isStatus()
                        && ((BuyVipActivityBean) pair.second).getContent() != null) {
                    for (BuyVipActivityBean.ContentBean contentBean : ((BuyVipActivityBean) pair.second).getContent()) {
                        hashMap.put(contentBean.getTarget(), contentBean);
                    }
                }
                int size = ((PlansBean) pair.first).getPlans().size();
                ArrayList arrayList = new ArrayList<>(size);
                // Keeps plan order. For example, plans A and B with one activity entry targeting
                // A's product id give [A with that desc, B with null].
                for (PlansBean.PlanGoodsBean planGoodsBean : ((PlansBean) pair.first).getPlans()) {
                    BuyVipActivityBean.ContentBean activityBean = (BuyVipActivityBean.ContentBean) hashMap.get(planGoodsBean.getProduct_id());
                    String desc = activityBean == null ? null : activityBean.getDesc();
                    PlanGoodsKey planItem = new PlanGoodsKey();
                    planItem.goods = planGoodsBean;
                    planItem.code = desc;
                    arrayList.add(planItem);
                }
                ItemHolder itemHolder = new ItemHolder();
                itemHolder.items = arrayList;
                return itemHolder;
            }
            case 6: {
                InviteActivityBean inviteActivityBean = (InviteActivityBean) obj;
                FlagItems flagItems = new FlagItems();
                // flagged mirrors the activity status whichever path is taken below.
                flagItems.flagged = inviteActivityBean.isStatus();
                if (inviteActivityBean.isStatus()) {
                    List<InviteActivityBean.ContentBean> content = inviteActivityBean.getContent();
                    if (content != null && !content.isEmpty()) {
                        LinkedList linkedList = new LinkedList<>();
                        for (InviteActivityBean.ContentBean contentBean : content) {
                            // Each invite target becomes a product id for the plansById request.
                            linkedList.add(Long.valueOf(contentBean.getTarget()));
                        }
                        ShopPlansRepository.getInstance().getClass();
                        Single plans;
                        if (linkedList.isEmpty()) {
                            plans = Single.just(Collections.emptyList());
                        } else {
                            HashMap hashMap = new HashMap<>();
                            // The ids are sent as one JSON array string under product_ids, e.g. a
                            // list of 3 and 7 becomes [3,7].
                            hashMap.put("product_ids", new Gson().toJson(linkedList));
                            ApiRequest apiRequest = new ApiRequest("/api/trans/shop/plansById");
                            apiRequest.params = hashMap;
                            Single response = apiRequest.createService(PlansByIdBean.class);
                            ServerTask serverTask = new ServerTask(1, linkedList);
                            plans = response.map(serverTask);
                        }
                        // The fetched plans are handed to DispatchTask together with the invite
                        // content and this flagItems.
                        DispatchTask dispatchTask = new DispatchTask(4, content, flagItems);
                        return plans.map(dispatchTask);
                    }
                }
                // Status off, or no content: no request is made and the flags alone are emitted.
                return Single.just(flagItems);
            }
            case 7:
                // Register and login replies (kinds 7, 9 to 13, 16 and 18) differ only in bean
                // type. Each saves the returned token in the self-info store, then yields
                // ApiResponse.KIND.
                AppConfig.getSelfInfoStore().setToken(((RegisterByGoogleBean) obj).getToken());
                return ApiResponse.KIND;
            case 8: {
                ApiResponse apiResponse = (ApiResponse) obj;
                ServerConfigStore serverConfigStore = ServerConfigStore.getCurrentStore();
                // Clears the current store's token and listener and passes the response through
                // unchanged.
                serverConfigStore.token = null;
                serverConfigStore.listener = null;
                return apiResponse;
            }
            case 9:
                AppConfig.getSelfInfoStore().setToken(((RegisterByPhoneCodeBean) obj).getToken());
                return ApiResponse.KIND;
            case 10:
                AppConfig.getSelfInfoStore().setToken(((RegisterByDypnsBean) obj).getToken());
                return ApiResponse.KIND;
            case 11:
                AppConfig.getSelfInfoStore().setToken(((RegisterBean) obj).getToken());
                return ApiResponse.KIND;
            case 12:
                AppConfig.getSelfInfoStore().setToken(((RegisterByPhoneBean) obj).getToken());
                return ApiResponse.KIND;
            case 13:
                AppConfig.getSelfInfoStore().setToken(((LoginByAccountBean) obj).getToken());
                return ApiResponse.KIND;
            case 14: {
                ApiResponse apiResponse2 = (ApiResponse) obj;
                // The pending list is read once; with nothing pending the result is a single KIND.
                List list = (List) EventHub.getInstance().pending;
                ApiResponse apiResponse3 = ApiResponse.KIND;
                if (list == null || list.isEmpty()) {
                    return Single.just(apiResponse3);
                }
                Single result = null;
                // Builds one Single per pending item and folds them pairwise with combine kind 0.
                // Three items give zip(zip(a, b), c), which still emits one KIND. A null entry
                // makes getClass throw.
                for (PendingItem pendingItem : (List<PendingItem>) list) {
                    pendingItem.getClass();
                    if (result == null) {
                        result = Single.just(apiResponse3);
                    } else {
                        result = Single.zip(result, Single.just(apiResponse3), new ActionHandler(0));
                    }
                }
                return result;
            }
            case 15: {
                // The error is turned into KIND, so the chain continues as if it had succeeded.
                Throwable th = (Throwable) obj;
                return ApiResponse.KIND;
            }
            case 16:
                AppConfig.getSelfInfoStore().setToken(((LoginByGoogleBean) obj).getToken());
                return ApiResponse.KIND;
            case 18:
                AppConfig.getSelfInfoStore().setToken(((LoginByPhoneCodeBean) obj).getToken());
                return ApiResponse.KIND;
            case 21: {
                Credential credential = ((GetCredentialResponse) obj).credential;
                Single result;
                // Only a custom credential of the Google ID token type goes on; any other
                // credential ends the Single with an error.
                if (credential instanceof CustomCredential && ((String) credential.type).equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
                    Bundle bundle = (Bundle) credential.data;
                    String string2;
                    try {
                        String string = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID");
                        string2 = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN");
                        String string3 = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME");
                        String string4 = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME");
                        String string5 = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME");
                        // From API 33 the picture URI is read through BundleCompat; earlier
                        // versions use the untyped getParcelable.
                        Uri uri = Build.VERSION.SDK_INT >= 33 ? (Uri) BundleCompat.getProfilePictureUri(bundle) : (Uri) bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI");
                        String string6 = bundle.getString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER");
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID", string);
                        bundle2.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN", string2);
                        bundle2.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_DISPLAY_NAME", string3);
                        bundle2.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_FAMILY_NAME", string4);
                        bundle2.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GIVEN_NAME", string5);
                        bundle2.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PHONE_NUMBER", string6);
                        bundle2.putParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", uri);
                        // A missing id or token makes length() throw. That exception, like these
                        // two checks, is wrapped in CredentialException by the catch below.
                        if (string.length() <= 0) {
                            throw new IllegalArgumentException("id should not be empty");
                        }
                        if (string2.length() <= 0) {
                            throw new IllegalArgumentException("idToken should not be empty");
                        }
                    } catch (Exception e) {
                        throw new CredentialException(e);
                    }
                    // Only the ID token feeds the Firebase credential.
                    GoogleAuthCredential googleAuthCredential = new GoogleAuthCredential(string2, null);
                    DispatchingCallback signInCallback = new DispatchingCallback(googleAuthCredential, 20);
                    Scheduler scheduler = Schedulers.io();
                    DispatchingCallback callable = new DispatchingCallback(signInCallback, 22);
                    // The sign-in callback runs inside Single.create. Its AuthResult is observed
                    // on the IO scheduler before kind 22 takes it.
                    Single scheduled = Single.create(callable).observeOn(scheduler);
                    ActionHandler next = new ActionHandler(22);
                    result = scheduled.flatMap(next);
                } else {
                    result = Single.error(new Exception("Received an invalid credential type"));
                }
                return result;
            }
            case 22: {
                // The user is read from the concrete AuthResult type. A null user fails the chain
                // with an error instead of throwing.
                zzad user = ((zzx) ((AuthResult) obj)).a;
                Single result;
                if (user == null) {
                    result = Single.error(new Exception("Get user from AuthResult null"));
                } else {
                    // The user is wrapped the same way as the credential in kind 21. Kind 23 then
                    // maps the emitted GetTokenResult to its token string, which ends the chain.
                    DispatchingCallback userCallback = new DispatchingCallback(user, 21);
                    DispatchingCallback callable = new DispatchingCallback(userCallback, 22);
                    Single source = Single.create(callable);
                    ActionHandler next = new ActionHandler(23);
                    result = source.map(next);
                }
                return result;
            }
            case 23:
                return ((GetTokenResult) obj).getToken();
            case 24: {
                // Maps a lifecycle event to the event that ends it, so AutoDispose disposes there.
                // A subscription made in onResume ends at ON_PAUSE.
                Lifecycle.Event event = (Lifecycle.Event) obj;
                Lifecycle.Event endEvent;
                switch (event) {
                    case ON_CREATE:
                        endEvent = Lifecycle.Event.ON_DESTROY;
                        break;
                    case ON_START:
                        endEvent = Lifecycle.Event.ON_STOP;
                        break;
                    case ON_RESUME:
                        endEvent = Lifecycle.Event.ON_PAUSE;
                        break;
                    case ON_PAUSE:
                        endEvent = Lifecycle.Event.ON_STOP;
                        break;
                    // ON_STOP, ON_DESTROY and ON_ANY have no later end event, so binding at that
                    // point fails.
                    default: {
                        String message = "Lifecycle has ended! Last event was " + event;
                        throw new LifecycleEndedException(message);
                    }
                }
                return endEvent;
            }
            default:
                // ViewModel scope: only a CREATED model can be bound, and its end event is
                // CLEARED.
                if ((ViewModelState) obj != ViewModelState.CREATED) {
                    throw new LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.");
                }
                return ViewModelState.CLEARED;
        }
    }

    @Override
    public void subscribe(final SingleEmitter observer) throws IOException {
        // Resolves the install directory lazily under the app's files dir; with no files dir the
        // path is built from an empty base.
        if (TextUtils.isEmpty(AutoDisposeHelper.installPath)) {
            File filesDir = AppContext.getContext().getFilesDir();
            AutoDisposeHelper.installPath = PathUtils.join(filesDir == null ? "" : filesDir.getAbsolutePath(), "app/install");
        }
        // The old directory must be removed first. A failed delete fails the Single without
        // copying anything.
        if (!FilePathUtils.delete(FilePathUtils.getFile(AutoDisposeHelper.installPath))) {
            observer.onError(new Exception("remove old install files failed"));
            return;
        }
        // An empty or missing assets folder counts as success and leaves the target directory
        // deleted.
        String[] list = AppContext.getContext().getAssets().list("app/install");
        if (list == null || list.length <= 0) {
            observer.onSuccess(Boolean.TRUE);
            return;
        }
        if (TextUtils.isEmpty(AutoDisposeHelper.installPath)) {
            File filesDir = AppContext.getContext().getFilesDir();
            AutoDisposeHelper.installPath = PathUtils.join(filesDir != null ? filesDir.getAbsolutePath() : "", "app/install");
        }
        // Emits TRUE when copyAssetFile reports success, otherwise an error; the Single never
        // emits false.
        if (AppContext.copyAssetFile("app/install", AutoDisposeHelper.installPath)) {
            observer.onSuccess(Boolean.TRUE);
        } else {
            observer.onError(new Exception("copyFileFromAssets failed"));
        }
    }

    @Override
    public Object combine(Object obj, Object obj2) {
        switch (this.kind) {
            // Used by kind 14 to fold zipped results: both inputs are ignored and KIND is
            // returned.
            case 0:
                ApiResponse apiResponse = (ApiResponse) obj;
                ApiResponse apiResponse2 = (ApiResponse) obj2;
                return ApiResponse.KIND;
            default:
                // Pairs plans with the buy-VIP activity in the order that apply kind 5 reads them,
                // plans first.
                return new Pair<>((PlansBean) obj, (BuyVipActivityBean) obj2);
        }
    }

    /**
     * Kind 3 is the OK callback of the result dialogs (MessageDialog, SuccessAnimDialog,
     * InviteInfoDialog): closing the dialog is all there is to do, so it runs nothing more.
     */
    @Override
    public void run() {
    }

    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 1: {
                // Error consumers: kinds 1 and 17 log through AppLogger under their repository
                // tag, while kind 20 and the default branch write to Log.
                Throwable th = (Throwable) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.datacenter.repository.CommonRepository", "getApiConfig exception", th);
                return;
            }
            case 17: {
                Throwable th = (Throwable) obj;
                ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.datacenter.repository.VerifyRepository", "forceLogout exception", th);
                return;
            }
            case 20: {
                Throwable th = (Throwable) obj;
                Log.e("com.calvenia.core.utils.CommonUtil", th.getLocalizedMessage(), th);
                return;
            }
            case 26: {
                // The Disposable itself is unused; each subscription only bumps the shared loading
                // counter.
                Disposable loadingEvent = (Disposable) obj;
                ((ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class)).getClass();
                if (LoadingCounter.instance == null) {
                    LoadingCounter.instance = new LoadingCounter();
                }
                LoadingCounter loadingCounter = LoadingCounter.instance;
                int count = loadingCounter.count + 1;
                loadingCounter.count = count;
                // Only the first of nested loads shows a dialog. It appears only on a resumed top
                // activity that has none yet, and is kept in a WeakHashMap so the map does not
                // hold the activity alive.
                if (count == 1) {
                    Activity activity = AppContext.getTopActivity();
                    if (activity instanceof LifecycleOwner && ((LifecycleOwner) activity).getLifecycle().getCurrentState()
                            .isAtLeast(Lifecycle.State.RESUMED)) {
                        WeakHashMap dialogs = loadingCounter.dialogs;
                        if ((LoadingDialog) dialogs.get(activity) == null) {
                            Dialog dialog = new LoadingDialog(activity);
                            dialog.show();
                            dialogs.put(activity, dialog);
                        }
                    }
                } else if (count <= 0) {
                    ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logWarn("com.calvenia.uikit.manager.LoadingManager", "Loading not show");
                }
                return;
            }
            default: {
                Throwable th = (Throwable) obj;
                // Undeliverable errors are unwrapped so the log shows their cause; all other
                // errors go to Log.e.
                if (th instanceof UndeliverableException) {
                    Throwable cause = th.getCause();
                    ((AppLogger) ServiceLocator.getInstance(AppLogger.class)).logErrorWithCause("com.calvenia.vpn.VPNProvider", "Undeliverable exception received", cause);
                } else {
                    Log.e("com.calvenia.core.utils.CommonUtil", th.getLocalizedMessage(), th);
                }
                return;
            }
        }
    }
}
