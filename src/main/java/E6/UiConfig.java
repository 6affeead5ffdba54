/*
 * getInstance creates the one config on the first call. Its callback starts null and holds
 * whatever is assigned to it later.
 */
package E6;

import d4.UiCallback;

/** The UI kit's shared configuration: VPNProvider sets its callback at start-up. */
public final class UiConfig {
    public static UiConfig instance;
    public UiCallback callback;

    public static UiConfig getInstance() {
        if (instance == null) {
            instance = new UiConfig();
        }
        return instance;
    }
}
