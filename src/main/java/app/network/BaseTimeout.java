/*
 * Abstract timeout base whose subclasses always start from amount 0 and a null unit.
 */
package app.network;

public abstract class BaseTimeout extends TimeoutSpec {
    protected BaseTimeout() {
        super(0, null);
    }
}
