package app.functions;

import core.BaseFunction;

/**
 * Three-argument function shape; arguments and result are untyped, so callers cast.
 */
public interface TernaryFunction extends BaseFunction {
    Object invoke(Object a, Object b, Object c);
}
