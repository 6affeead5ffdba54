/*
 * Abstract base that lets subclasses serve as coroutine context keys.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext.Key;

public abstract class ContextElementBase implements Key {
}
