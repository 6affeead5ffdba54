package app.functions;

import core.BaseFunction;

/**
 * Two-argument function shape; both arguments and the result are untyped Objects.
 */
public interface BinaryFunction extends BaseFunction {
    Object invoke(Object a, Object b);
}
