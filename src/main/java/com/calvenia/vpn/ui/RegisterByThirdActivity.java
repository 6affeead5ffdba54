/*
 * Collects an invite code, required or optional, to finish a registration that began through a
 * phone code, dypns or Google flow, then sends it as a LoginTask. The launch intent carries one of
 * three Parcelable beans under class-scoped extra keys. readRegisterBean stores the first one it
 * finds in registerBean, or finishes the activity if there is none. initViews reads the cached
 * server config to decide whether the code is forced, and that flag hides the skip tip and gates
 * the submit button through refreshSubmitState. A submit or tip click reaches submitCode, which
 * picks the request type from the bean's runtime class and subscribes on the main thread until
 * ON_DESTROY.
 */
package com.calvenia.vpn.ui;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.CommonRepository;
import app.account.LoginTask;

import app.util2.CommonUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.core.os.BundleCompat;
import androidx.lifecycle.Lifecycle;

import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.vpn.R;
import com.calvenia.vpn.util.ClipboardUtil;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import util.ExceptionFactory;

import widget.ResultAction;
import listener.ThrottleClickListener;

import app.dispatch.ActionDispatcher;

import app.di.ServiceLocator;

import app.startup.ErrorHandler;

import app.ui.bind.BackPressCallback;
import app.ui.bind.RegisterByThirdResultCallback;
import app.ui.bind.TextChangeWatcher;

import app.datacenter.store.ServerConfigStore;

import app.activity.InitGuardActivity;

public class RegisterByThirdActivity extends InitGuardActivity implements ThrottleClickListener {
    
/**
 * Intent extra keys, one per registration flow; readRegisterBean honours only one bean per intent
 * even if several keys are present.
 */
public static final String PHONE_CODE_EXTRA;
public static final String DYPNS_EXTRA;
public static final String GOOGLE_EXTRA;
public TextView tipView;
public EditText phoneInput;
public Button submitButton;
/**
 * Holds the bean chosen by readRegisterBean; submitCode branches on its runtime type, and a value
 * of none of the three types makes a submit do nothing.
 */
public Parcelable registerBean;
/**
 * Set once in initViews from the server config; a missing config counts as not forced.
 */
public boolean inviteForced;
/**
 * Guards the one-time clipboard fill in onWindowFocusChanged.
 */
public boolean clipboardFilled = false;

static {
    // Each key is built from the fully qualified class name plus a per-flow suffix, so it cannot
    // collide with extras used by other screens.
    String name = RegisterByThirdActivity.class.getName();
    PHONE_CODE_EXTRA = ExceptionFactory.concat(name, ".phonecode");
    DYPNS_EXTRA = ExceptionFactory.concat(name, ".dypns");
    GOOGLE_EXTRA = ExceptionFactory.concat(name, ".google");
}

/**
 * Builds the extras for the phone code flow; only PHONE_CODE_EXTRA is set, so readRegisterBean
 * takes its first branch for these extras.
 */
public static Bundle buildPhoneCodeBundle(String phone) {
    Bundle bundle = new Bundle();
    PhoneCodeRegisterBean phoneCodeRegisterBean = new PhoneCodeRegisterBean(phone);
    bundle.putParcelable(PHONE_CODE_EXTRA, phoneCodeRegisterBean);

    return bundle;
}

/**
 * The uid argument is stored in the bean's token field, which submitCode later sends as the
 * LoginTask identifier.
 */
public static Bundle buildGoogleBundle(String uid) {
    Bundle bundle = new Bundle();
    GoogleRegisterBean googleRegisterBean = new GoogleRegisterBean(uid);
    bundle.putParcelable(GOOGLE_EXTRA, googleRegisterBean);

    return bundle;
}

@Override
public final void initViews(Bundle savedInstanceState) {
    super.initViews(savedInstanceState);

    tipView = findViewById(R.id.tv_tip);
    phoneInput = findViewById(R.id.editText);
    submitButton = findViewById(R.id.submitButton);

    OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
    onBackPressedDispatcher.addCallback(new BackPressCallback(true));

    phoneInput.addTextChangedListener(new TextChangeWatcher(this, 1));
    CommonRepository.getInstance();
    ConfigBean configBean = (ConfigBean) ServerConfigStore.getApiConfigStore().value;
    // Example: a null config or a false flag gives inviteForced false, so the skip tip shows and
    // the hint marks the code optional; a true flag hides the tip and marks the code required.
    inviteForced = configBean != null && configBean.isIs_invite_force();
    tipView.setVisibility(inviteForced ? View.GONE : View.VISIBLE);
    phoneInput.setHint(inviteForced ? R.string.login_input_invite_code_must : R.string.login_input_invite_code_optional
    );

    tipView.setOnClickListener(this);
    submitButton.setOnClickListener(this);
    // Run once here so the button matches the initially empty field before any text change.
    refreshSubmitState();
}

@Override
public final void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    // Fill the field from the clipboard only on the first focus gain
    if (hasFocus && !clipboardFilled) {
        // The flag is set before the clipboard read, so a null result is not retried on later
        // focus gains and text the user has typed is never replaced.
        clipboardFilled = true;
        String clipboardText = ClipboardUtil.readInviteCode();
        if (clipboardText != null) {
            phoneInput.setText(clipboardText);
        }
    }
}

public final void refreshSubmitState() {
    // Example: forced with an empty field gives disabled; forced with text, or not forced at all,
    // gives enabled.
    submitButton.setEnabled(!inviteForced || !ExceptionFactory.isEmpty(phoneInput));
}

/**
 * Sends the invite code, which may be null, using the identifier held by registerBean. The three
 * branches build the same pipeline and differ only in the identifier field, the LoginTask type and
 * the callback variant.
 */
public final void submitCode(String inviteCode) {
    if (registerBean instanceof PhoneCodeRegisterBean) {
        String phone = ((PhoneCodeRegisterBean) registerBean).phone;
        AccountApi accountApi = AccountApi.getInstance();
        // The last argument selects the login type: 0 here, 1 for dypns and 3 for Google. The
        // callback's second argument (0, 1 or 2) tells the success handler which branch ran.
        LoginTask loginTask = new LoginTask(accountApi, phone, inviteCode, 0);
        Single stream = accountApi.execute(loginTask).observeOn(AndroidSchedulers.mainThread());
        ActionHandler actionHandler = new ActionHandler(26);
        Single handled = stream.doOnSubscribe(actionHandler);
        ResultAction transformer = new ResultAction(0);
        // ActionHandler runs when the request is subscribed and ResultAction runs once it
        // succeeds, fails or is disposed, so the two always come as a pair.
        Single single = handled.doFinally(transformer).observeOn(AndroidSchedulers.mainThread());
        // Disposing at ON_DESTROY drops a result that arrives after the activity is gone instead
        // of delivering it to a destroyed screen.
        AutoDisposeConverter scope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
        RegisterByThirdResultCallback onSuccess = new RegisterByThirdResultCallback(this, 0);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        // Failures go to the shared ErrorHandler through an ActionDispatcher with code 9, the same
        // error route that the other screens here use.
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        // Subscribe bound to the activity lifecycle; failures other than NPE are wrapped
        try {
            ((SingleSubscribeProxy) single.as(scope)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    } else if (registerBean instanceof DypnsRegisterBean) {
        // Same pipeline as the phone branch, keyed by the bean's account.
        String account = ((DypnsRegisterBean) registerBean).account;
        AccountApi accountApi = AccountApi.getInstance();
        LoginTask loginTask = new LoginTask(accountApi, account, inviteCode, 1);
        Single stream = accountApi.execute(loginTask).observeOn(AndroidSchedulers.mainThread());
        ActionHandler actionHandler = new ActionHandler(26);
        Single handled = stream.doOnSubscribe(actionHandler);
        ResultAction transformer = new ResultAction(0);
        Single single = handled.doFinally(transformer).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter scope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
        RegisterByThirdResultCallback onSuccess = new RegisterByThirdResultCallback(this, 1);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) single.as(scope)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    } else if (registerBean instanceof GoogleRegisterBean) {
        // token holds the uid that was passed to buildGoogleBundle.
        String uid = ((GoogleRegisterBean) registerBean).token;
        AccountApi accountApi = AccountApi.getInstance();
        LoginTask loginTask = new LoginTask(accountApi, uid, inviteCode, 3);
        Single stream = accountApi.execute(loginTask).observeOn(AndroidSchedulers.mainThread());
        ActionHandler actionHandler = new ActionHandler(26);
        Single handled = stream.doOnSubscribe(actionHandler);
        ResultAction transformer = new ResultAction(0);
        Single single = handled.doFinally(transformer).observeOn(AndroidSchedulers.mainThread());
        AutoDisposeConverter scope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
        RegisterByThirdResultCallback onSuccess = new RegisterByThirdResultCallback(this, 2);
        ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        ActionDispatcher onError = new ActionDispatcher(errorHandler, 9);
        ConsumerSingleObserver observer = new ConsumerSingleObserver(onSuccess, onError);
        try {
            ((SingleSubscribeProxy) single.as(scope)).subscribe(observer);
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            throw ExceptionFactory.wrapFailure(e, "subscribeActual failed", e);
        }
    }
}

@Override
public void onClick(View v) {
    // Clicks are passed with this listener to ExceptionFactory.handleClick; the per-view logic
    // lives in onThrottleClick.
    ExceptionFactory.handleClick(this, v);
}

@Override
public void onThrottleClick(View v) {
    String inviteCode;
    int viewId = v.getId();

    if (viewId == R.id.tv_tip) {
        // The tip link submits with no invite code. It is hidden when the code is forced, so this
        // path applies only when the code is optional.
        inviteCode = null;
    } else if (viewId == R.id.submitButton) {
        // The text is trimmed, so "  AB12 " is sent as "AB12", and an all-space entry becomes an
        // empty string, not null.
        inviteCode = phoneInput.getText().toString().trim();
    } else {
        // Any other view id returns here, so submitCode is never called for it.
        return;
    }
    submitCode(inviteCode);
}

@Override
public final boolean checkLaunchState(Bundle savedInstanceState) {
    // The && short-circuits, so the bean is read only if the base check passes; a false from
    // either side stops the launch.
    return super.checkLaunchState(savedInstanceState) && readRegisterBean();
}

@Override
public final void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    // Without setIntent, getIntent in readRegisterBean would still return the old intent and its
    // stale extras.
    setIntent(intent);
    // The result is ignored here: with no bean the activity finishes, and otherwise registerBean
    // is replaced by the new flow's bean.
    readRegisterBean();
}

/**
 * Checks the extras in the order phone code, Google, dypns, and the first bean found wins. Missing
 * extras or no matching bean finish the activity and return false.
 */
public final boolean readRegisterBean() {
    Bundle extras = getIntent().getExtras();
    if (extras == null) {
        finish();
        return false;
    }

    PhoneCodeRegisterBean phoneCodeRegisterBean = BundleCompat.getParcelable(extras, PHONE_CODE_EXTRA, PhoneCodeRegisterBean.class);
    if (phoneCodeRegisterBean != null) {
        registerBean = phoneCodeRegisterBean;
        return true;
    }

    GoogleRegisterBean googleRegisterBean = BundleCompat.getParcelable(extras, GOOGLE_EXTRA, GoogleRegisterBean.class);
    if (googleRegisterBean != null) {
        registerBean = googleRegisterBean;
        return true;
    }

    DypnsRegisterBean dypnsBean = BundleCompat.getParcelable(extras, DYPNS_EXTRA, DypnsRegisterBean.class);
    if (dypnsBean != null) {
        registerBean = dypnsBean;
        return true;
    }

    finish();
    return false;
}
    @Override
    public final int getTopInsetViewId() {
        return R.id.title_bar;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_register_by_third;
    }



/**
 * Carries the phone number through the intent; its parcel layout is a single string.
 */
public static class PhoneCodeRegisterBean implements Parcelable {

    public PhoneCodeRegisterBean(String phone) {
        this.phone = phone;
    }

    /**
     * Reads the single string in the same position that writeToParcel writes it; the two must stay
     * in step.
     */
    public PhoneCodeRegisterBean(Parcel in) {
        phone = in.readString();
    }

    public static final Creator<PhoneCodeRegisterBean> CREATOR = new PhoneCodeRegisterBeanCreator();

    public final String phone;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone);
    }
}

/**
 * Carries the Google flow identifier, stored as token, with the same single-string parcel layout.
 */
public static class GoogleRegisterBean implements Parcelable {
    public GoogleRegisterBean(String token) {
        this.token = token;

    }

    public GoogleRegisterBean(Parcel in) {
        token = in.readString();
    }

    public static final Creator<GoogleRegisterBean> CREATOR = new GoogleRegisterBeanCreator();

    public final String token;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(token);
    }
}

/**
 * Declares only the Parcel constructor, so in the code shown its instances come only from
 * unparceling intent extras.
 */
public static class DypnsRegisterBean implements Parcelable {


    public DypnsRegisterBean(Parcel in) {
        account = in.readString();
    }

    public static final Creator<DypnsRegisterBean> CREATOR = new DypnsRegisterBeanCreator();

    public final String account;

    @Override
    public final int describeContents() {
        return 0;
    }


    @Override
    public final void writeToParcel(Parcel dest, int flags) {
            dest.writeString(account);
    }
}

}
