/*
 * Reads a whole asset into memory through the app context's asset manager, copying it in 8 KB
 * chunks until the stream ends.
 */
package com.bumptech.glide;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.core.AppContext;

/**
 * The app's own asset helper (not Glide's), left in this package by the shrinker.
 */
public final class c_2 {
    private c_2() {
    }

    /**
     * The bytes of the asset at path, or null when it is missing or cannot be read.
     */
    public static byte[] z(String path) {
        // try-with-resources closes the stream on every path, including a failed read.
        try (InputStream in = AppContext.getContext().getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A missing asset and a failed read both give null, so callers cannot tell them apart.
            return null;
        }
    }
}
