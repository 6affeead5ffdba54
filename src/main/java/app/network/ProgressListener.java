/*
 * Receives bytes read so far and the body's declared length, which OkHttp gives as -1 when
 * unknown.
 */
package app.network;

public interface ProgressListener {
    void onProgress(long current, long total);
}
