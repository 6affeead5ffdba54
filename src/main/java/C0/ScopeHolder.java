/*
 * getInstance creates the shared object with kind 23 only while the static field is null, then
 * returns that same object on every later call.
 */
package C0;

/**
 * A start-up singleton that VPNProvider creates (kind 23) beside the VPN managers and looks up
 * again before the login check; nothing else in the app reads it.
 */
public final class ScopeHolder {
    public static ScopeHolder instance;
    public final int kind;

    public ScopeHolder(int kind) {
        this.kind = kind;
    }

    public static ScopeHolder getInstance() {
        if (instance == null) {
            instance = new ScopeHolder(23);
        }
        return instance;
    }
}
