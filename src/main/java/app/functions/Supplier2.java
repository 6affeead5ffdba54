/*
 * Function type with no arguments returning an Object, under kotlin.Function.
 */
package app.functions;

import kotlin.Function;

public interface Supplier2 extends Function {
    Object invoke();
}
