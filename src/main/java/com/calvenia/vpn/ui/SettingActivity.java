/*
 * Drives the settings screen: the battery optimization exemption, the proxy mode picker, app
 * access control, about, a timed speed test row and the fake-ip toggle. checkLaunchState creates
 * the ModeProvider before initViews uses it to label the current mode. initViews binds the rows,
 * sets the toggle from the stored enhanced mode and registers on the VpnRepository event bus, and
 * onViewDestroy unregisters. Enhanced-mode events later keep the toggle in step. Clicks pass
 * through ExceptionFactory.handleClick and are branched by view id in onThrottleClick.
 */
package com.calvenia.vpn.ui;

import app.holder.StringHolder;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.Single;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.account.ActionHandler;
import app.account.VpnRepository;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.Lifecycle;

import androidx.activity.result.ActivityResultLauncher;

import com.calvenia.uikit.view.IosLikeToggleButton;
import com.calvenia.vpn.R;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.billing.dialog.OptionPickerDialog;

import app.support.ExternalLinkOpener;

import app.di.ServiceLocator;

import app.handlers.AppHandler;

import app.ui.bind.SettingResultHandler;

import app.startup.ErrorHandler;

import util.ExceptionFactory;

import widget.ResultAction;
import listener.ThrottleClickListener;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import prefs.ModeProvider;

import clash.ProxyMode;

import app.datacenter.store.AppSettings;

import app.core.AppContext;

import app.dispatch.ActionDispatcher;

import app.activity.InitGuardActivity;

public class SettingActivity extends InitGuardActivity implements ThrottleClickListener {

    public static final int DEFAULT_FLAGS;
    /**
     * Registered in a field initializer, which runs before the activity is started, as AndroidX
     * requires for registerForActivityResult. Results are handled by SettingResultHandler.
     */
    public final ActivityResultLauncher accessControlLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SettingResultHandler(this));
    public ConstraintLayout accessControlRow;
    public ConstraintLayout aboutRow;
    /**
     * Set in checkLaunchState; initViews and the mode dialog read it, so it must exist before
     * views are built.
     */
    public ModeProvider modeProvider;
    public TextView modeLabel;
    public IosLikeToggleButton fakeIpToggle;
    public ConstraintLayout batteryRow;
    public ConstraintLayout modeRow;
    public ConstraintLayout moreRow;
    public ConstraintLayout speedTestRow;

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public void onClick(View v) {
        ExceptionFactory.handleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bt_battery) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // A missing PowerManager is treated like an app that is already exempt: a toast is
            // shown and no settings screen opens.
            if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                ServiceLocator.getInstance(ErrorHandler.class);
                ErrorHandler.showToastRes(R.string.battery_optimization_ignored);
                return;
            }
            Intent batteryIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The request targets this app through a package: URI built from its own package name.
            batteryIntent.setData(Uri.parse("package:" + getPackageName()));
            // If no activity can handle the request, the click does nothing instead of throwing
            // ActivityNotFoundException.
            if (batteryIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(batteryIntent);
            }
        } else if (viewId == R.id.bt_mode) {
            // The dialog opens with the current mode key, and the choice is handled by a
            // ModeChangeHandler bound to this activity.
            OptionPickerDialog modeDialog = new OptionPickerDialog(this, modeProvider.currentKey());
            modeDialog.optionHelper = new app.ui.bind.ModeChangeHandler(this);
            modeDialog.show();
        } else if (viewId == R.id.bt_control) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), AccessControlPackageActivity.class);
            // Access control passes accessControlLauncher so its result comes back to this screen;
            // about and more pass null because they return nothing.
            opener.open(AppContext.getCurrentActivity(), intent, accessControlLauncher);
        } else if (viewId == R.id.bt_about) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), AboutActivity.class);
            opener.open(AppContext.getCurrentActivity(), intent, null);
        } else if (viewId == R.id.bt_speedtest) {
            // The speed test row waits only for a 1500 ms timer here. ActionHandler runs when the
            // timer is subscribed and ResultAction runs once it ends, and after 1.5 s
            // SettingResultHandler receives the value.
            Single timeout = Single.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
            ActionHandler actionHandler = new ActionHandler(26);
            Single handled = timeout.doOnSubscribe(actionHandler);
            ResultAction transformer = new ResultAction(0);
            Single single = handled.doFinally(transformer).observeOn(AndroidSchedulers.mainThread());
            AutoDisposeConverter scope = AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getLifecycle(), Lifecycle.Event.ON_DESTROY));
            // The same handler class also serves as the access control result callback.
            SettingResultHandler onSuccess = new SettingResultHandler(this);
            ErrorHandler errorHandler = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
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
        } else if (viewId == R.id.bt_more) {
            ExternalLinkOpener opener = ExternalLinkOpener.getInstance();
            Intent intent = new Intent(AppContext.getContext(), MoreActivity.class);
            opener.open(AppContext.getCurrentActivity(), intent, null);
        }
    }

    @Override
    public final boolean checkLaunchState(Bundle savedInstanceState) {
        if (!super.checkLaunchState(savedInstanceState)) {
            return false;
        }
        // Created here rather than in initViews because initViews already reads the current mode
        // from it.
        modeProvider = new ModeProvider(this);
        return true;
    }

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        batteryRow = findViewById(R.id.bt_battery);
        fakeIpToggle = findViewById(R.id.bt_fake_ip);
        modeRow = findViewById(R.id.bt_mode);
        modeLabel = findViewById(R.id.tv_mode);
        accessControlRow = findViewById(R.id.bt_control);
        aboutRow = findViewById(R.id.bt_about);
        speedTestRow = findViewById(R.id.bt_speedtest);
        moreRow = findViewById(R.id.bt_more);

        batteryRow.setVisibility(View.VISIBLE);
        // The More row is hidden here, though its listener is still attached below.
        moreRow.setVisibility(View.GONE);
        batteryRow.setOnClickListener(this);
        fakeIpToggle.setToggleChangedListener(new AppHandler(10));
        modeRow.setOnClickListener(this);
        accessControlRow.setOnClickListener(this);
        aboutRow.setOnClickListener(this);
        speedTestRow.setOnClickListener(this);
        moreRow.setOnClickListener(this);


        VpnRepository.getInstance();
        // "fake-ip" turns the toggle on and any other value turns it off; both calls pass false.
        String enhancedMode = AppSettings.getAppInfoStore().appInfo.getEnhancedMode();
        if (enhancedMode.equals("fake-ip")) {
            fakeIpToggle.turnOn(false);
        } else {
            fakeIpToggle.turnOff(false);
        }
        // The label is drawn once here; ProxyMode ordinals map to strings in updateModeLabel.
        updateModeLabel(modeProvider.currentMode());
        // Registered only after the toggle is bound, so an event never reaches a null view;
        // onViewDestroy unregisters.
        VpnRepository.getInstance().getEventBus().register(this);
    }

    @Override
    public final void onViewDestroy() {
        // Pairs with the register call in initViews so the bus no longer holds this activity after
        // its views are gone.
        VpnRepository.getInstance().getEventBus().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where the toggle may be changed; it
     * applies the same "fake-ip" rule as initViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnhancedModeChanged(StringHolder holder) {
        if (holder.value.equals("fake-ip")) {
            fakeIpToggle.turnOn(false);
        } else {
            fakeIpToggle.turnOff(false);
        }
    }

    @Override
    public final int getBottomInsetViewId() {
        return R.id.root_layout;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public final int getTopInsetViewId() {
        return R.id.title_bar;
    }

    /**
     * Maps ordinal 1 to acc_mode1_name and ordinal 2 to acc_mode2_name. Ordinal 0 and any other
     * value get acc_mode_unknown_name; for example, ordinal 2 shows the mode 2 name.
     */
    public final void updateModeLabel(ProxyMode mode) {
        int labelRes;
        switch (mode.ordinal()) {
            case 1:
                labelRes = R.string.acc_mode1_name;
                break;
            case 2:
                labelRes = R.string.acc_mode2_name;
                break;
            default:
                labelRes = R.string.acc_mode_unknown_name;
                break;
        }

        String text = getString(labelRes);
        modeLabel.setText(text);
    }

}
