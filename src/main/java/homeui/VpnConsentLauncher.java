/*
 * Building one registers an activity-result launcher in the activity, with a TunServiceCallback
 * for the given kind as its callback. The launcher is stored in the Clash state manager's cache
 * under that activity. onDestroy removes the cache entry keyed by the lifecycle owner.
 */
package homeui;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.clash.config.ClashStateManager;
import app.clash.config.TunServiceCallback;

import com.calvenia.vpn.ui.main.MainActivity;

/**
 * Registers the main screen's launcher for the VPN consent screen with the Clash state manager,
 * which starts the VPN through it, and drops it when the screen is destroyed.
 */
public final class VpnConsentLauncher implements DefaultLifecycleObserver {
    public final MainActivity activity;

    public VpnConsentLauncher(MainActivity activity, int kind) {
        this.activity = activity;
        ClashStateManager manager = ClashStateManager.getInstance();
        ActivityResultCallback callback = (ActivityResultCallback) (Object) new TunServiceCallback(manager, kind);
        // AndroidX requires registerForActivityResult before the activity reaches STARTED, so this
        // object must be built while the activity is being created.
        manager.cache.put(activity, activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), callback));
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        ClashStateManager.getInstance().cache.remove(owner);
    }
}
