/*
 * Holds a static instance field and the kind the instance was made with; it does no work itself.
 */
package u4;

/**
 * Marks that VPNProvider has started the one environment-info report of this process (kind 14);
 * the report itself runs as ActionDispatcher kind 5.
 */
public final class EnvInfoReporter {
    public static EnvInfoReporter instance;
    public final int kind;

    public EnvInfoReporter(int kind) {
        this.kind = kind;
    }
}
