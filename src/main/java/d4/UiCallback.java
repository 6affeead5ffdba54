/*
 * Holds only the kind number it was created with and has no behaviour of its own.
 */
package d4;

/** The callback (kind 13) that VPNProvider hands to the UI kit's shared configuration. */
public final class UiCallback {
    public final int kind;

    public UiCallback(int kind) {
        this.kind = kind;
    }
}
