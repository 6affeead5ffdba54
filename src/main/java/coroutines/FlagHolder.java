/*
 * Coroutine context element type that carries a constant flag of 0.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext.Element;

public interface FlagHolder extends Element {

    public final int DEFAULT_FLAG = 0;
}
