package common;

/**
 * Base of the persisted stores of app.datacenter.store.
 */
public abstract class Store {
}
