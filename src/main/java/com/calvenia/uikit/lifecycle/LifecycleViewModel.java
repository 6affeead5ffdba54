/*
 * A ViewModel that can also observe a lifecycle. Its onCleared and onDestroy overrides are final
 * and empty, so subclasses cannot hook either callback.
 */
package com.calvenia.uikit.lifecycle;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.ViewModel;

public class LifecycleViewModel extends ViewModel implements DefaultLifecycleObserver {

    @Override
    public final void onCleared() {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {

    }
}
