// Stand-in for the Clash core bridge's LogcatInterface: receives the core's log lines as JSON.
package com.github.kr328.clash.core.bridge;

/** Gets each log line of the core, as the JSON of a LogMessage. */
public interface LogcatInterface {
    void received(String jsonPayload);
}
