/*
 * The Single is raw, so callers act on its emission without relying on the type of the emitted
 * value.
 */
package app.services;

import io.reactivex.Single;

/**
 * The device-id service that account requests wait for (StartupGate, registered under this
 * type): observeReady emits once the device identifiers are set up.
 */
public interface UserServiceProvider {
    Single observeReady();
}
