/*
 * Carries one PrefsWrapper, so several store entries can share the same preferences backing
 * through a single reference.
 */
package app.storage;

import app.sharedprefs.PrefsWrapper;

/**
 * The backing of a settings store's entries: the preferences wrapper they read and write.
 */
public final class StoreRef {
    public final PrefsWrapper wrapper;

    public StoreRef(PrefsWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
