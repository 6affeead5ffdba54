package app.functions;

import core.BaseFunction;

/**
 * Zero-argument function shape; invoke takes nothing and returns any Object.
 */
public interface Supplier2 extends BaseFunction {
    Object invoke();
}
