package app.functions;

import kotlin.Function;

/**
 * Declares no methods; only places this type under kotlin.Function.
 */
public interface MarkerInterfaceE extends Function {}
