package coroutines;

/**
 * DEFAULT_FLAG is 0, and interface fields are implicitly static.
 */
public interface FlagHolder extends Value {

    public final int DEFAULT_FLAG = 0;
}
