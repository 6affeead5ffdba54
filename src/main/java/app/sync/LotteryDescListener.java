/*
 * Two callbacks for a lottery manager's listeners; LotteryDescNotifier calls onStart on each of
 * them when a draw begins.
 */
package app.sync;

import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.DescBean;

/**
 * Listener of the lottery manager (app.lottery.ResultLoader): told when a lottery draw starts and
 * when the lottery description changes.
 */
public interface LotteryDescListener {
    void onStart();

    void onDescChanged(DescBean desc);
}
