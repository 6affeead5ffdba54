// Stand-in for the Clash core's UiConfiguration model (it has no fields).
package com.github.kr328.clash.core.model;

/** The core's UI settings; none are used. */
public final class UiConfiguration {
    public UiConfiguration() {
    }
}
