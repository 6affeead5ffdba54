/*
 * Subscribes the source through an observer that passes each value down, then completes and
 * cancels upstream right after the first value the predicate accepts.
 */
package app.rx;

import app.functions.ValuePredicate;
import app.rx2.StreamObserver;

public final class FilterOperator extends BaseOperator {
    public final ValuePredicate predicate;

    public FilterOperator(SkipOperator source, ValuePredicate predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public final void subscribeActual(StreamObserver observer) {
        SingleOrFilterObserver filterObserver = new SingleOrFilterObserver(observer, this.predicate);
        source.subscribe(filterObserver);
    }
}
