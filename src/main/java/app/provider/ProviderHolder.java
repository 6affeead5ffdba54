package app.provider;

/**
 * Shared holder made once, on first use, by the popups that wait for the main screen (kind 22, the
 * buy-VIP popup in DispatchingCallback 28).
 */
public final class ProviderHolder {
    public static ProviderHolder instance;
    public final int kind;

    public ProviderHolder(int kind) {
        this.kind = kind;
    }
}
