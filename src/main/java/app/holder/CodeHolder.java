/*
 * Wraps one int code in a final field that the constructor sets.
 */
package app.holder;

public final class CodeHolder {
    public final int value;

    public CodeHolder(int value) {
        this.value = value;
    }
}
