/*
 * Continuation contract: exposes its context and accepts the resume result.
 */
package coroutines;

public interface ResumableContinuation<T> {

    CoroutineContext getContext();

    void resumeWith(Object obj);
}
