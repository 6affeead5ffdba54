// Stand-in for the MSA OAID SDK's IdSupplier: the device ids the SDK hands back.
package com.bun.miitmdid.interfaces;

/** What the OAID service of this device offers. */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
