/*
 * An AutoDispose scope provider backed by a ViewModel: a BehaviorSubject holds the current state,
 * and lifecycle() streams it. requestScope() resolves a scope from that stream through
 * correspondingEvents().
 */
package app.state;

import androidx.lifecycle.ViewModel;

import app.account.ActionHandler;
import app.error.ApiException;
import app.errors.DataException;
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleScopes;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Publishes its lifecycle as a state stream: CREATED from construction, CLEARED once onCleared() runs.
 */
public class StateViewModel extends ViewModel implements LifecycleScopeProvider {
	public final BehaviorSubject state;
	/**
	 * Shared by every instance; correspondingEvents() always returns this same object.
	 */
	public static final ActionHandler defaultFactory = new ActionHandler(25);
	public StateViewModel() {
		ViewModelState initial = ViewModelState.CREATED;
		// createDefault seeds the subject, so peekLifecycle always has a value and each new
		// subscriber immediately receives the latest state.
		BehaviorSubject store = BehaviorSubject.createDefault(initial);
		state = store;
	}
	@Override
	public final Object peekLifecycle() {
		return (ViewModelState)state.getValue();
	}

	@Override
	public final CorrespondingEventsFunction correspondingEvents() {
		return defaultFactory;
	}
	@Override
	public final Observable lifecycle() {
		BehaviorSubject store = state;
		store.getClass();
		// ObservableHide hides the subject's identity, so callers cannot cast the stream back to a
		// subject and push states into it.
		return new ObservableHide(store);
	}

	@Override
	public void onCleared() {
		ViewModelState cleared = ViewModelState.CLEARED;
		// Subscribers of lifecycle() receive CLEARED.
		state.onNext(cleared);
	}
	@Override
	public final CompletableSource requestScope() {
		// AutoDispose reads peekLifecycle and maps it through correspondingEvents to an end state.
		// The scope completes when lifecycle emits that end state.
		return LifecycleScopes.resolveScopeFromLifecycle(this);
	}
}
