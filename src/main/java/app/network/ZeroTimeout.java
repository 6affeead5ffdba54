/*
 * Abstract timeout tag type, fixed at value 0 with no unit.
 */
package app.network;

public abstract class ZeroTimeout extends TimeoutSpec {
    protected ZeroTimeout() {
        super(0, null);
    }
}
