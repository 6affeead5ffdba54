/*
 * Holds one mutable value that several callbacks read and overwrite together.
 */
package util;

/**
 * A mutable value shared by the callbacks of one server race: the number of failed requests.
 */
public final class Counter {
    public Object value;

    public Counter(Object value) {
        this.value = value;
    }
}
