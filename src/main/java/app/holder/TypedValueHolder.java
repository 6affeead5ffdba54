package app.holder;

/**
 * A TypedHolder whose behaviour is chosen by the kind passed in.
 */
public final class TypedValueHolder extends TypedHolder {
    public TypedValueHolder(Object obj, int i) {
        super(obj, i);
    }
}
