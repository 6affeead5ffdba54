/*
 * Subscribes the source through a SkipObserver with the count fixed at 1, so only the first value
 * is dropped.
 */
package app.rx;

import app.rx2.StreamObserver;
import app.rx2.StreamSource;

public final class SkipOperator extends BaseOperator {
    public final long skipCount;

    public SkipOperator(StreamSource source) {
        super(source);
        this.skipCount = 1;
    }

    @Override
    public final void subscribeActual(StreamObserver observer) {
        SkipObserver skipObserver = new SkipObserver(observer, this.skipCount);
        source.subscribe(skipObserver);
    }
}
