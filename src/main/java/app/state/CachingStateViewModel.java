/*
 * Extends StateViewModel with a per-instance ValueHolder constructed with 15.
 */
package app.state;

import app.refs.ValueHolder;

public class CachingStateViewModel extends StateViewModel {
	public final ValueHolder cache = new ValueHolder(15);
}
