/*
 * The method names do not match the broadcasts they carry, so follow the type's mapping when
 * implementing or calling them.
 */
package app.task;

/**
 * Told about the VPN service's broadcasts: recreated ({@link #onStart}), started
 * ({@link #onCancel}), stopped with its reason ({@link #onMessage}), its task removed
 * ({@link #execute}) and the VPN permission revoked ({@link #onFinish}).
 */
public interface TaskCallback {
    void execute();

    void onStart();

    void onCancel();

    void onMessage(String message);

    void onFinish();
}
