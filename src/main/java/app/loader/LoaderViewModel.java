/*
 * ViewModel holding LoaderInfo entries in a LoaderSet; when its store is cleared, each loader is
 * cancelled, detached from its listener and reset, and the set is emptied.
 */
package app.loader;

import androidx.lifecycle.ViewModel;

import collection.LoaderSet;
import results.LoaderResult;
import signin.Loader;
import signin.ValueHolder;

public final class LoaderViewModel extends ViewModel {
    /**
     * Factory that builds this ViewModel for a ViewModelProvider.
     */
    public static final LoaderViewModelFactory FACTORY = new LoaderViewModelFactory();
    public boolean retainingLoaders = false;
    public final LoaderSet loaders = new LoaderSet();

    @Override
    public final void onCleared() {
        LoaderSet loaderSet = this.loaders;
        // Every slot of values below size must hold a LoaderInfo.
        int count = loaderSet.size;
        for (int i = 0; i < count; i++) {
            LoaderInfo loaderInfo = (LoaderInfo) loaderSet.values[i];
            Loader loader = loaderInfo.loader;
            loader.cancelLoad();
            loader.reset = true;
            // The pending result observer is detached before the listener is released.
            LoaderResult loaderResult = loaderInfo.pendingResult;
            if (loaderResult != null) {
                loaderInfo.removeObserver(loaderResult);
                if (loaderResult.success) {
                    ((ValueHolder) loaderResult.result).getClass();
                }
            }

            LoaderInfo listener = loader.listener;
            if (listener != null) {
                // The loader's listener must be this same LoaderInfo; a different one or none
                // throws, ending the loop with later loaders untouched.
                if (listener != loaderInfo) {
                    throw new IllegalArgumentException("Attempting to unregister the wrong listener");
                }
                loader.listener = null;
                if (loaderResult != null) {
                    boolean success = loaderResult.success;
                }
                loader.abandoned = true;
                loader.started = false;
                loader.reset = false;
                loader.contentChanged = false;
            } else {
                throw new IllegalStateException("No listener register");
            }
        }
        // Slots are nulled before size drops to 0, so the array keeps no references to the cleared
        // entries.
        int size = loaderSet.size;
        Object[] values = loaderSet.values;
        for (int i = 0; i < size; i++) {
            values[i] = null;
        }
        loaderSet.size = 0;
    }
}
