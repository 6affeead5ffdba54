/*
 * Function type with three Object arguments returning an Object, under kotlin.Function.
 */
package app.functions;

import kotlin.Function;

public interface TernaryFunction extends Function {
    Object invoke(Object a, Object b, Object c);
}
