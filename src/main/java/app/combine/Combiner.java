/*
 * Implementers write only combine. The default apply forwards to it, so any Combiner can be passed
 * to RxJava's zip as a BiFunction.
 */
package app.combine;

import io.reactivex.functions.BiFunction;

/** A zip combiner of two values: RxJava's BiFunction, under the method name its implementers use. */
public interface Combiner extends BiFunction<Object, Object, Object> {
    Object combine(Object first, Object second);

    @Override
    default Object apply(Object first, Object second) {
        return combine(first, second);
    }
}
