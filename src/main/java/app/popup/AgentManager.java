/*
 * Keeps one shared agent-data holder, created on first use and registered on the account bus at
 * the same moment, so registration happens exactly once. Each request disposes its predecessor and
 * delivers its result on the main thread. Failures are ignored, which leaves the previous value in
 * place.
 */
package app.popup;

import agent.AgentView;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.account.AccountApi;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.network.ApiRequest;

import com.calvenia.datacenter.http.modules.base.user.agent.beans.InfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Holds the agent data of the signed-in user: the rebate ratios (/api/user/agent/info) and the
 * invite code shown beside them (/api/user/invite/info). Each load replaces the held value and
 * pushes it to the attached agent screen, if any. VPNProvider registers it for the activities'
 * callbacks, so a destroyed agent screen is detached; it listens for login and
 * logout on the account repository's bus (a login loads the invite code, a logout drops it all).
 */
public final class AgentManager implements Application.ActivityLifecycleCallbacks {
    public static AgentManager instance;

    public AgentView agentView;
    public InfoBean info;
    public String description;
    public Disposable infoRequest;
    public Disposable descRequest;

    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
            AccountApi.getInstance().getEventBus().register(instance);
        }
        return instance;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // A login fetches only the invite code; the rebate ratios load only when subscribeInfo is
        // called.
        subscribeDesc();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Both requests are disposed first, so a reply still in flight cannot restore data for the
        // user who just logged out.
        if (infoRequest != null) {
            infoRequest.dispose();
            infoRequest = null;
        }
        if (descRequest != null) {
            descRequest.dispose();
            descRequest = null;
        }
        info = null;
        description = null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // This compares references: only the destroyed activity that is the attached agent view
        // gets detached, so later replies are not pushed to a dead screen.
        if (activity == agentView) {
            agentView = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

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
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public void subscribeInfo() {
        // Disposing the previous request means only the latest reply updates info and the screen.
        if (infoRequest != null) {
            infoRequest.dispose();
        }
        infoRequest = new ApiRequest("/api/user/agent/info").createService(InfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    info = (InfoBean) bean;
                    // With no agent screen attached, the ratios are only kept in info.
                    if (agentView != null) {
                        agentView.updateRebate(info, false);
                    }
                }, error -> { });
    }

    public void subscribeDesc() {
        if (descRequest != null) {
            descRequest.dispose();
        }
        // The invite code is stored but, unlike the rebate info, not pushed to the agent screen.
        descRequest = new ApiRequest("/api/user/invite/info")
                .createService(com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> description = ((com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean) bean).getInvite_code(),
                        error -> { });
    }
}
