package com.calvenia.vpn.manager.init;

// Marks the activity that hosts the init steps.
public interface InitHost {
}
