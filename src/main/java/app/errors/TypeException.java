/*
 * MessageException whose message is the expected type; neither type nor flags is stored, and type
 * is only checked to be non-empty.
 */
package app.errors;

public final class TypeException extends MessageException {
    public TypeException(CharSequence expectType) {
        super(expectType);
    }

    public TypeException(String type, CharSequence expectType) {
        super(expectType);
        if (!(type.length() > 0)) {
            throw new IllegalArgumentException("type must not be empty".toString());
        }
    }

    public TypeException(CharSequence expectType, int flags) {
        super(expectType);
    }
}
