package app.state;

import androidx.lifecycle.Q_2;

import app.account.ActionHandler;
import app.error.ApiException;
import app.errors.DataException;
import app.result.ResultAdapter;
import app.result.ResultHelper;
import app.result.ResultStep;
import app.rx.RxAdapter;
import app.rx2.StringSource;
import app.rx2.StringUtils;
import app.store.StateStore;

/**
 * Publishes its lifecycle as a state stream: CREATED from construction, CLEARED once f() runs.
 */
public class StateViewModel extends Q_2 implements ResultStep {
	public final StateStore state;
	/**
	 * Shared by every instance; resultAdapter() always returns this same object.
	 */
	public static final ActionHandler defaultFactory = new ActionHandler(25);
	public StateViewModel() {
		ViewModelState initial = ViewModelState.CREATED;
		StateStore store = new StateStore();
		// The store holds CREATED before any subscriber can see it.
		store.value.lazySet(initial);
		state = store;
	}
	@Override
	public final Object currentState() {
		return (ViewModelState)state.getValue();
	}

	@Override
	public final ResultAdapter resultAdapter() {
		return defaultFactory;
	}
	@Override
	public final StringUtils states() {
		StateStore store = state;
		// Fails fast with NullPointerException before wrapping a null store.
		store.getClass();
		return new RxAdapter(store);
	}

	@Override
	public void f() {
		ViewModelState cleared = ViewModelState.CLEARED;
		// Subscribers of states() receive CLEARED.
		state.onNext(cleared);
	}
	@Override
	public final StringSource requestResult() throws DataException, ApiException {
		return ResultHelper.resolve(this);
	}
}
