/*
 * Wraps a native library that encrypts and decrypts byte arrays and receives the Application
 * through init. The library loads when the class is first initialised. Both transforms follow one
 * pattern. Null input is rejected with IllegalArgumentException, and an empty array comes back as
 * the same instance without a native call. A null native result, or any Exception from the native
 * side, becomes a CryptoException.
 */
package com.calvenia.core;

import android.app.Application;

public class Secure {

    static {
        System.loadLibrary("secure_jni");
    }

    public static byte[] encryptBytes(byte[] data) throws CryptoException {
        if (data == null) {
            throw new IllegalArgumentException("Data cannot be null");
        }
        if (data.length == 0) {
            return data;
        }
        try {
            byte[] result = nativeEncryptBytes(data);
            // The catch below catches this CryptoException and wraps it again, so callers receive
            // it as the cause of an outer CryptoException.
            if (result == null) {
                throw new CryptoException("Encryption failed: native method returned null");
            }
            return result;
        } catch (Exception e) {
            throw new CryptoException("Encryption failed: " + e.getMessage(), e);
        }
    }

    public static byte[] decryptBytes(byte[] data) throws CryptoException {
        if (data == null) {
            throw new IllegalArgumentException("Encrypted data cannot be null");
        }
        if (data.length == 0) {
            return data;
        }
        try {
            byte[] result = nativeDecryptBytes(data);
            if (result == null) {
                throw new CryptoException("Decryption failed: native method returned null");
            }
            return result;
        } catch (Exception e) {
            throw new CryptoException("Decryption failed: " + e.getMessage(), e);
        }
    }

    public static void init(Application application) {
        if (application == null) {
            throw new IllegalArgumentException("Application cannot be null");
        }
        nativeInit(application);
    }

    private static native byte[] nativeEncryptBytes(byte[] data);

    private static native byte[] nativeDecryptBytes(byte[] data);

    private static native void nativeInit(Application application);

    public static class CryptoException extends Exception {
        public CryptoException(String message) {
            super(message);
        }

        public CryptoException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
