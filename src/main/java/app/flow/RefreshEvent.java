/*
 * An immutable carrier of one int; receivers branch on kind to decide what to redraw.
 */
package app.flow;

/**
 * Event bus event of the VPN repository: a state shown on screen changed and should be drawn
 * again; kind tells which (2: the account load started or ended).
 */
public final class RefreshEvent {
    public final int kind;

    public RefreshEvent(int kind) {
        this.kind = kind;
    }
}
