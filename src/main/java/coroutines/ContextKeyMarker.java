package coroutines;

/**
 * Stateless key. Compare against INSTANCE rather than creating new instances.
 */
public final class ContextKeyMarker implements ContextKey {

    public static final ContextKeyMarker INSTANCE = new ContextKeyMarker();
}
