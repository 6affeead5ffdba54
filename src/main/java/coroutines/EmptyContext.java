/*
 * Context with no elements, shared as INSTANCE. fold returns the initial value untouched, get
 * returns null for every key, minusKey returns the context itself, and plus returns the other
 * context unchanged, which makes this context the identity for plus. hashCode is fixed at 0.
 */
package coroutines;

import app.functions.BinaryFunction;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {

    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override // coroutines.CoroutineContext
    public final Object fold(Object obj, BinaryFunction binaryFunction) {
        return obj;
    }

    @Override // coroutines.CoroutineContext
    public final Element get(Key contextKey) {
        return null;
    }

    public final int hashCode() {
        return 0;
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext minusKey(Key contextKey) {
        return this;
    }

    @Override // coroutines.CoroutineContext
    public final CoroutineContext plus(CoroutineContext coroutineContext) {
        return coroutineContext;
    }

    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
