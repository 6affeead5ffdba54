package app.functions;

import core.BaseFunction;

/**
 * Four-argument function shape; arguments and result are untyped, so callers cast.
 */
public interface QuaternaryFunction extends BaseFunction {
    Object invoke(Object a, Object b, Object c, Object d);
}
