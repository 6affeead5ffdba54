/*
 * Function type with one Object argument returning an Object, under kotlin.Function.
 */
package app.functions;

import kotlin.Function;

public interface UnaryFunction extends Function {
    Object invoke(Object input);
}
