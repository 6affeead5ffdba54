/*
 * Provides one shared TaskSource whose coroutine context comes from a scope created once with
 * Dispatchers.common when the singleton is built.
 */
package app.binder;

import coroutines.CoroutineContext;
import app.jobs.Coroutines;
import app.jobs.Dispatchers;
import app.jobs.TaskSource;
import app.reflect.ScopeRef;

public final class ContextScope implements TaskSource {
	public static final ContextScope instance = new ContextScope();

	@Override
	public final CoroutineContext getContext() {
		return scope.context;
	}
	public final ScopeRef scope = Coroutines.createScope(Dispatchers.common);
}
