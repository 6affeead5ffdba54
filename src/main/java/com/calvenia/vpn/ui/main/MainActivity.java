package com.calvenia.vpn.ui.main;

import homeui.DrawerController;
import homeui.DrawerListener;
import homeui.PendingCallbacks;
import homeui.VpnConsentLauncher;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;
import androidx.lifecycle.Lifecycle;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.tencent.bugly.proguard.F_2;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.home.TaskCallback;
import app.provider.ProviderHolder;
import app.startup.ErrorHandler;
import app.task.DispatchTask;
import upgrade.UpgradeChecker;


import app.account.VpnRepository;

import app.sync.AccountManager;
import app.datacenter.store.ServerConfigStore;
import com.calvenia.datacenter.proxy.beans.AccountInfoBean;

import app.activity.InitGuardActivity;

import android.content.Intent;
import android.os.Bundle;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;

import util.ExceptionFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;


public class MainActivity extends InitGuardActivity implements PendingCallbacks {
    public static final String REFRESH_ACCOUNT_EXTRA = ExceptionFactory.concatName(MainActivity.class.getName(), ".refreshAccount");
    public DrawerLayout drawerLayout;
    public FragmentContainerView fragmentContainer;
    public boolean refreshAccount;
    public final LinkedList pendingEmitters = new LinkedList();

    @Override
    public final boolean checkLaunchState(Bundle bundle) {
        if (!super.checkLaunchState(bundle)) {
            return false;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.refreshAccount = extras.getBoolean(REFRESH_ACCOUNT_EXTRA);
        }
        return true;
    }

    @Override
    public final void onReady() {
        releasePending();
    }

    @Override
    public final void initViews(Bundle bundle) {
        super.initViews(bundle);
        this.drawerLayout = findViewById(2131296526);
        this.fragmentContainer = findViewById(2131296567);
        getLifecycle().addObserver(new VpnConsentLauncher(this, 0));
        this.drawerLayout.addDrawerListener(new DrawerListener(this));
        ((HomeFragment) this.fragmentContainer.getFragment()).drawerController = new DrawerController(this);
        // A newer version that the server config offers (TaskCallback 28) is the main screen's first
        // popup (DispatchTask 17): the start's other popups queue behind it until it is closed.
        if (ProviderHolder.instance == null) {
            ProviderHolder.instance = new ProviderHolder(22);
        }
        UpgradeChecker upgradeChecker = new UpgradeChecker(this);
        Single upgradeStep = ((F_2) ProviderHolder.instance.provider).b(() -> Single.create(new DispatchTask(17, upgradeChecker,
                new TaskCallback(28).apply(ServerConfigStore.getServerConfigStore().value))).subscribeOn(AndroidSchedulers.mainThread()));
        ((SingleSubscribeProxy) upgradeStep.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
                .subscribe(Functions.emptyConsumer(), new ActionDispatcher(ServiceLocator.getInstance(ErrorHandler.class), 9));
        HomeFragment homeFragment = (HomeFragment) this.fragmentContainer.getFragment();
        if (this.refreshAccount) {
            this.refreshAccount = false;
            VpnRepository.getInstance();
            AccountManager.getInstance().loadAccount();
            VpnRepository.getInstance();
            homeFragment.showAccount((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
        }
    }

    public final Observable awaitReady() {
        DrawerController drawerController = new DrawerController(this);
        return Observable.create(drawerController).subscribeOn(AndroidSchedulers.mainThread());
    }

    public final void releasePending() {
        LinkedList linkedList = this.pendingEmitters;
        if (linkedList.isEmpty()) {
            return;
        }
        // Copy first so the queue is empty before any emitter is notified
        ArrayList arrayList = new ArrayList(linkedList);
        linkedList.clear();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((ObservableEmitter) ((ObservableEmitter) it.next())).onNext(Boolean.TRUE);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.refreshAccount = extras.getBoolean(REFRESH_ACCOUNT_EXTRA);
            HomeFragment homeFragment = (HomeFragment) this.fragmentContainer.getFragment();
            if (this.refreshAccount) {
                this.refreshAccount = false;
                VpnRepository.getInstance();
                AccountManager.getInstance().loadAccount();
                VpnRepository.getInstance();
                homeFragment.showAccount((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
            }
        }
    }

    @Override
    public final int getLayoutId() {
        return 2131492904;
    }
}
