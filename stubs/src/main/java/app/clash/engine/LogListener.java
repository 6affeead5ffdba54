// Part of the Clash core stand-in: receives the engine's log lines.
package app.clash.engine;

import com.github.kr328.clash.core.model.LogMessage;

/** Gets every log line the engine writes after it was registered. */
public interface LogListener {
    void onLog(LogMessage message);
}
