package com.calvenia.uikit.lifecycle;

import androidx.lifecycle.y_2;

public class LifecycleToastViewModel extends LifecycleViewModel {

    /**
     * Nothing keeps a reference, so only the constructor's side effects matter.
     */
    public LifecycleToastViewModel() {
        // The instance is created but not kept
        new y_2();
    }

}
