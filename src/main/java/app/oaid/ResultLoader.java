/*
 * Bridges the OAID SDK's listener callback to a waiting Single. onSupport stores the supplier in
 * idSupplier and answers the emitter held in callback, if one is waiting. When no emitter is set
 * at that moment, the answer is only stored.
 */
package app.oaid;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import io.reactivex.SingleEmitter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The OAID SDK helper: initialized once the SDK library and its certificate are loaded (at start-up
 * by CommonProvider); idSupplier caches the SDK's answer, and callback is the pending OaidSdkStep
 * that InitSdk answers later through onSupport.
 */
public final class ResultLoader implements IIdentifierListener {
    public static ResultLoader instance;
    public final int kind;
    public boolean initialized;
    public Object idSupplier;
    public SingleEmitter callback;

    public ResultLoader(int kind, boolean initialized) {
        this.kind = kind;
        this.initialized = initialized;
    }

    @Override
    public void onSupport(IdSupplier supplier) {
        this.idSupplier = supplier;
        // The emitter is taken and the field cleared before answering, so each waiting step is
        // answered at most once, even if the SDK calls back again.
        SingleEmitter emitter = this.callback;
        this.callback = null;
        if (emitter != null && supplier != null) {
            emitter.onSuccess(supplier);
        } else if (emitter != null) {
            emitter.onError(new IllegalStateException("OAID supplier unavailable"));
        }
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it (the OAID certificate asset).
     */
    public static String readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            // The bytes are decoded only after all of them are collected, so a multibyte character
            // split across two reads stays whole. A 10000-byte stream arrives as 4096, 4096 and
            // 1808 bytes, and the stream is closed even when a read fails.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
