/*
 * Wraps one int position in a final field that the constructor sets.
 */
package app.holder;

public final class PositionHolder {
    public final int value;

    public PositionHolder(int value) {
        this.value = value;
    }
}
