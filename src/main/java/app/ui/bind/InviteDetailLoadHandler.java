/*
 * Drives paging on the invite-detail screen: refresh resets the activity's page counter to 0 and
 * asks for page 1, and load-more asks for currentPage + 1, so with currentPage 2 it asks for page
 * 3.
 */
package app.ui.bind;

import com.calvenia.vpn.ui.InviteDetailActivity;

import app.refresh.LoadMoreListener;
import app.refresh.RefreshListener;

public final class InviteDetailLoadHandler implements RefreshListener, LoadMoreListener {
    public final InviteDetailActivity activity;

    public InviteDetailLoadHandler(InviteDetailActivity inviteDetailActivity) {
        this.activity = inviteDetailActivity;
    }

    @Override
    public void onRefresh() {
        InviteDetailActivity activity = this.activity;
        activity.currentPage = 0;
        activity.loadPage(1);
    }

    @Override
    public void onLoadMore() {
        InviteDetailActivity activity = this.activity;
        activity.loadPage(activity.currentPage + 1);
    }
}
