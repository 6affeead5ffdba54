/*
 * Contract for objects that report their own validity through isValidFromGson.
 */
package app.util4;

public interface Validatable {
    boolean isValidFromGson();
}
