package app.functions;

import core.BaseFunction;

/**
 * Declares no methods; only places this type under BaseFunction.
 */
public interface MarkerInterfaceG extends BaseFunction {}
