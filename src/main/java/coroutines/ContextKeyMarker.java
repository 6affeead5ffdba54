/*
 * Single shared coroutine context key, exposed as INSTANCE.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext.Key;

public final class ContextKeyMarker implements Key {

    public static final ContextKeyMarker INSTANCE = new ContextKeyMarker();
}
