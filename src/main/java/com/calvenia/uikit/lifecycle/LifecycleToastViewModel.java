package com.calvenia.uikit.lifecycle;

import androidx.lifecycle.MutableLiveData;

public class LifecycleToastViewModel extends LifecycleViewModel {

    /**
     * Nothing keeps a reference, so only the constructor's side effects matter.
     */
    public LifecycleToastViewModel() {
        // The instance is created but not kept
        new MutableLiveData();
    }

}
