/*
 * Declares one no-argument method that returns an untyped result object.
 */
package app.network;

public interface ResultSupplier { Object get(); }
