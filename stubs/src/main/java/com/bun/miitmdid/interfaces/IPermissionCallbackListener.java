// Stand-in for the MSA OAID SDK's permission callback of MdidSdkHelper.requestOAIDPermission.
package com.bun.miitmdid.interfaces;

import java.util.List;

/** Outcome of asking the user for the OAID permission. */
public interface IPermissionCallbackListener {
    void onGranted(String[] permissions);

    void onDenied(List<String> permissions);

    void onAskAgain(List<String> permissions);
}
