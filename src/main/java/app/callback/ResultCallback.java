/*
 * A single-method contract: deliver carries an int code and any Serializable value.
 */
package app.callback;

import java.io.Serializable;

/**
 * Receives a result as a code and a serializable value; NoOpImpl takes it and drops it.
 */
public interface ResultCallback {
    void deliver(int code, Serializable value);
}
