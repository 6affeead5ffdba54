package coroutines;

/**
 * Base for context elements that also act as their own key.
 */
public abstract class ContextElementBase implements ContextKey {
}
