/*
 * Ties a back callback to the drawer's open state. The callback starts disabled, is enabled when
 * the drawer opens and is disabled when it closes, so it takes back presses only while the drawer
 * is open.
 */
package homeui;

import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.drawerlayout.widget.DrawerLayout;

import com.calvenia.vpn.ui.main.MainActivity;

/**
 * While the main screen's drawer is open, back closes the drawer instead of the screen.
 */
public final class DrawerListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;
    /**
     * Starting disabled leaves back presses to the screen's other handlers until the drawer opens.
     */
    public final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            activity.drawerLayout.closeDrawers();
        }
    };

    public DrawerListener(MainActivity activity) {
        this.activity = activity;
        // Registering with the activity as lifecycle owner removes the callback when the activity
        // is destroyed.
        activity.getOnBackPressedDispatcher().addCallback(activity, backCallback);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        backCallback.setEnabled(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        backCallback.setEnabled(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
