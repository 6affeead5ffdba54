/*
 * A bare holder: instance and apiService are plain public fields with no getter, filled from
 * outside.
 */
package api;

/**
 * Holds the one client of the Clash controller's API; SpeedTestManager creates both on first use.
 */
public final class ApiClientHolder {
    public static ApiClientHolder instance;
    public ApiService apiService;
}
