// Stand-in for the MSA OAID SDK's result listener given to MdidSdkHelper.InitSdk.
package com.bun.miitmdid.interfaces;

/** Receives the supplier when InitSdk answers later through the callback. */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
