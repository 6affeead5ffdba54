/*
 * Wraps a HomeFragment so it can be passed wherever a NoticeListener is expected.
 */
package app.home;

import notices.NoticeListener;

import com.calvenia.vpn.ui.main.HomeFragment;

public final class HomeFragmentHolder implements NoticeListener {
    public final HomeFragment fragment;
    public HomeFragmentHolder(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
