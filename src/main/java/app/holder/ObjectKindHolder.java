package app.holder;

/**
 * The VPN mode change event (ModeChangeHandler posts it): the mode's name and a kind.
 */
public final class ObjectKindHolder {
    public final int kind;
    public Object value;

    public ObjectKindHolder(Object value, int kind) {
        this.value = value;
        this.kind = kind;
    }
}
