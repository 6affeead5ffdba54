/*
 * Has four levels; only error carries a Throwable, so the failure's stack travels with the
 * message.
 */
package logging;

/**
 * Receives the log lines of the VPN core and its coroutines.
 */
public interface LogSink {
    void info(String message);

    void debug(String message);

    void warn(String message);

    void error(String message, Throwable throwable);
}
