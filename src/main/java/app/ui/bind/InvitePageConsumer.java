/*
 * Changes the activity's paging state directly: it records the page it was built for, then updates
 * the adapter and the refresh layout's no-more-data flag. Each instance is bound to one page
 * number, so every load needs its own instance.
 */
package app.ui.bind;

import com.calvenia.datacenter.http.modules.base.user.invite.beans.ListBean;
import com.calvenia.vpn.ui.InviteDetailActivity;

import io.reactivex.functions.Consumer;

/**
 * Takes one loaded page of the invite records into InviteDetailActivity's list (the success step of
 * its loadPage). Page 1 replaces the list, later pages append; a page of fewer than 20 users ends
 * loading more.
 *
 * It is the app's half of the merged app.sidesheet.CommandCallback, whose other half is material's
 * SideSheetBehavior accessibility command over that behaviour's hidden fields, so it stays out.
 */
public final class InvitePageConsumer implements Consumer<ListBean> {
    public final InviteDetailActivity activity;
    public final int page;

    public InvitePageConsumer(InviteDetailActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void accept(ListBean bean) {
        // The page counter is set before any list change, even when the page holds no users.
        activity.currentPage = page;
        if (page == 1) {
            activity.inviteAdapter.setList(bean.getUsers());
        } else if (!bean.getUsers().isEmpty()) {
            // Taken before addData so it points at the old last item. For example, 5 old items
            // give index 4, and that item is refreshed after the new users are appended.
            int index = activity.inviteAdapter.getData().size() - 1;
            activity.inviteAdapter.addData(bean.getUsers());
            // Index is -1 when the list was empty, so there is no old last item to refresh.
            if (index > -1) {
                activity.inviteAdapter.notifyItemChanged(index);
            }
        }
        // Example: a page of 12 users marks no more data, a page of exactly 20 leaves loading on,
        // and an empty later page also ends it.
        activity.refreshLayout.setNoMoreData(bean.getUsers().size() < 20);
    }
}
