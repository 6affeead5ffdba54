package app.functions;

import core.BaseFunction;

/**
 * One-argument function shape; input and result are untyped, so callers cast.
 */
public interface UnaryFunction extends BaseFunction {
    Object invoke(Object input);
}
