// Stand-in for the MSA OAID SDK (native libmsaoaidsec): a device without an OAID service.
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IPermissionCallbackListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.Collections;

/**
 * Answers as the SDK does on a device whose maker offers no OAID service: after a certificate is
 * set, InitSdk answers through the listener with a supplier that is not supported (so no id);
 * without one it fails with the "cert not init" code. No permission can be granted here.
 */
public final class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1008611;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1008613;
    public static final int INIT_INFO_RESULT_DELAY = 1008614;
    public static final int INIT_ERROR_SDK_CALL_ERROR = 1008615;
    public static final int INIT_ERROR_CERT_ERROR = 1008616;

    private static String cert;
    private static long globalTimeout = 5000L;

    private MdidSdkHelper() {
    }

    /** Keeps the app's certificate; false when it is empty or no PEM certificate. */
    public static synchronized boolean InitCert(Context context, String pem) {
        if (pem == null || !pem.contains("-----BEGIN CERTIFICATE-----")) {
            return false;
        }
        cert = pem;
        return true;
    }

    public static synchronized void setGlobalTimeout(long millis) {
        globalTimeout = millis;
    }

    /** Starts a lookup; the supplier arrives on the listener (main thread) when the result is OK. */
    public static int InitSdk(Context context, boolean isLogOn, boolean isGetOAID, boolean isGetVAID,
            boolean isGetAAID, final IIdentifierListener listener) {
        synchronized (MdidSdkHelper.class) {
            if (cert == null) {
                return INIT_ERROR_CERT_ERROR;
            }
        }
        if (listener == null) {
            return INIT_ERROR_SDK_CALL_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onSupport(new UnsupportedSupplier()));
        return INIT_INFO_RESULT_OK;
    }

    /** No permission dialog exists on this device: the request is denied. */
    public static void requestOAIDPermission(Context context, IPermissionCallbackListener listener) {
        listener.onDenied(Collections.<String>emptyList());
    }

    /** The supplier of a device with no OAID service. */
    static final class UnsupportedSupplier implements IdSupplier {
        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public boolean isLimited() {
            return false;
        }

        @Override
        public boolean isSupportRequestOAIDPermission() {
            return false;
        }

        @Override
        public String getOAID() {
            return "";
        }
    }
}
