/*
 * Factory whose two create overloads ignore the requested class and creation extras and each
 * return a new LoaderViewModel.
 */
package app.loader;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class LoaderViewModelFactory implements ViewModelProvider.Factory {
    @Override
    public final ViewModel create(Class cls) {
        return new LoaderViewModel();
    }

    @Override
    public final ViewModel create(Class cls, CreationExtras creationExtras) {
        return new LoaderViewModel();
    }
}
