package app.holder;

/**
 * A TypedHolder whose behaviour is chosen by the kind passed in.
 */
public final class ObjectKindHolder extends TypedHolder {
    public ObjectKindHolder(Object value, int kind) {
        super(value, kind);
    }
}
