/*
 * Function type with four Object arguments returning an Object, under kotlin.Function.
 */
package app.functions;

import kotlin.Function;

public interface QuaternaryFunction extends Function {
    Object invoke(Object a, Object b, Object c, Object d);
}
