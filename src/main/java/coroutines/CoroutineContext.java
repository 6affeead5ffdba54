/*
 * Coroutine context contract: fold over the elements, look one up by key, remove one by key, or
 * combine two contexts.
 */
package coroutines;

import app.functions.BinaryFunction;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;

public interface CoroutineContext {
    Object fold(Object obj, BinaryFunction binaryFunction);

    Element get(Key contextKey);

    CoroutineContext minusKey(Key contextKey);

    CoroutineContext plus(CoroutineContext coroutineContext);
}
