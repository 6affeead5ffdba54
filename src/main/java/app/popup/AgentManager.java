package app.popup;

import agent.AgentView;

import app.network.ApiRequest;

import com.calvenia.datacenter.http.modules.base.user.agent.beans.InfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Holds the agent data of the signed-in user: the rebate ratios (/api/user/agent/info) and the
 * invite code shown beside them (/api/user/invite/info). Each load replaces the held value and
 * pushes it to the attached agent screen, if any.
 */
public final class AgentManager {
    public static AgentManager instance;

    public AgentView agentView;
    public InfoBean info;
    public String description;
    public Disposable infoRequest;
    public Disposable descRequest;

    public static AgentManager getInstance() {
        if (instance == null) {
            instance = new AgentManager();
        }
        return instance;
    }

    public void subscribeInfo() {
        if (infoRequest != null) {
            infoRequest.dispose();
        }
        infoRequest = new ApiRequest("/api/user/agent/info").createService(InfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    info = (InfoBean) bean;
                    if (agentView != null) {
                        agentView.updateRebate(info, false);
                    }
                }, error -> { });
    }

    public void subscribeDesc() {
        if (descRequest != null) {
            descRequest.dispose();
        }
        descRequest = new ApiRequest("/api/user/invite/info")
                .createService(com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> description = ((com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean) bean).getInvite_code(),
                        error -> { });
    }
}
