/*
 * Re-exposes TunService's action names as constants of this class, so receivers' intent filters
 * can take them from here; the private constructor leaves it with no instances.
 */
package app.events;

import com.github.kr328.clash.service.TunService;

/**
 * Actions of the broadcasts the VPN service sends to this app's package about its state.
 */
public final class TunIntentActions {
    public static final String RECREATED = TunService.ACTION_RECREATED;
    public static final String STARTED = TunService.ACTION_STARTED;
    public static final String STOPPED = TunService.ACTION_STOPPED;
    public static final String TASK_REMOVED = TunService.ACTION_TASK_REMOVED;
    public static final String REVOKED = TunService.ACTION_REVOKED;

    private TunIntentActions() {
    }
}
