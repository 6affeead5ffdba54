/*
 * Function type with two Object arguments returning an Object, under kotlin.Function.
 */
package app.functions;

import kotlin.Function;

public interface BinaryFunction extends Function {
    Object invoke(Object a, Object b);
}
