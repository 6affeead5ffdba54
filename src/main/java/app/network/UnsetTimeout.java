/*
 * Abstract timeout tag type, fixed at value 0 with no unit.
 */
package app.network;

public abstract class UnsetTimeout extends TimeoutSpec {
    protected UnsetTimeout() {
        super(0, null);
    }
}
