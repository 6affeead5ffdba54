/*
 * Holds only a shared-instance slot and a fixed kind. There is no getter, so instance is filled
 * solely by assignment from outside.
 */
package E5;

/**
 * A start-up singleton (kind 15) that VPNProvider creates while it registers the event-bus
 * indexes; nothing else in the app reads it.
 */
public final class FunctionHolder {
    public static FunctionHolder instance;
    public final int kind;

    public FunctionHolder(int kind) {
        this.kind = kind;
    }
}
