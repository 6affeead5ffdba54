/*
 * Any screen that implements updateRebate can take each loaded info together with its loading
 * flag.
 */
package agent;

import com.calvenia.datacenter.http.modules.base.user.agent.beans.InfoBean;

/**
 * The agent screen as AgentManager sees it: receives each agent info that AgentManager loads.
 */
public interface AgentView {
    void updateRebate(InfoBean infoBean, boolean loading);
}
