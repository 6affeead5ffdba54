package coroutines;

import app.functions.BinaryFunction;

/**
 * get looks up by key, plus and minusKey return the resulting context, and fold accumulates over
 * elements.
 */
public interface CoroutineContext {
    Object fold(Object obj, BinaryFunction binaryFunction);

    Value get(ContextKey contextKey);

    CoroutineContext minusKey(ContextKey contextKey);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
