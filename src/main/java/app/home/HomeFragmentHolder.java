package app.home;

import app.view.ViewCallback;

import com.calvenia.vpn.ui.main.HomeFragment;

/**
 * Holds the home fragment for view callbacks.
 */
public final class HomeFragmentHolder implements ViewCallback {
    public final HomeFragment fragment;
    public HomeFragmentHolder(HomeFragment fragment) {
        this.fragment = fragment;
    }
}
