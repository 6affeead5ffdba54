package app.holder;

/**
 * The server-config-changed event on the common repository's bus: the new config as value, and a kind.
 */
public final class TypedValueHolder {
    public final Object value;
    public final int kind;

    public TypedValueHolder(Object obj, int i) {
        this.value = obj;
        this.kind = i;
    }
}
