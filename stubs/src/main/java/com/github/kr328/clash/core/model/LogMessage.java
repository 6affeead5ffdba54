// Stand-in for the Clash core's LogMessage model: one log line of the core (level, text, time).
package com.github.kr328.clash.core.model;

import java.util.Date;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;

/**
 * A core log line. {@code level} is a constant of the app's {@code clash.LogLevel}; {@code a} and
 * {@code b} are the shrunk names of level and message that the app's log listener reads.
 */
public final class LogMessage {
    public static final KSerializer[] $childSerializers = {AppTypes.enumSerializer("clash.LogLevel"), null, null};
    public static final Companion Companion = new Companion();

    public final Object level;
    public final String message;
    public final Date time;
    public final Object a;
    public final String b;

    public LogMessage(Object level, String message, Date time) {
        this.level = level;
        this.message = message;
        this.time = time;
        this.a = level;
        this.b = message;
    }

    /** Used by the app's serializer: {@code seen} has bit i set for each field read. */
    public LogMessage(int seen, Object level, String message, Date time) {
        this(level, message, time);
        if ((seen & 7) != 7) {
            throw new MissingFieldException((seen & 1) == 0 ? "level" : (seen & 2) == 0 ? "message" : "time",
                    "com.github.kr328.clash.core.model.LogMessage");
        }
    }

    /** A line at the named level ("Debug", "Info", "Warning", "Error", ...), stamped now. */
    public static LogMessage of(String levelName, String message) {
        return new LogMessage(AppTypes.enumValue("clash.LogLevel", levelName), message, new Date());
    }

    @Override
    public String toString() {
        return "LogMessage(level=" + level + ", message=" + message + ", time=" + time + ")";
    }

    /** Hands out the app's serializer of this model. */
    public static final class Companion {
        public KSerializer serializer() {
            return AppTypes.serializer("clash.LogMessageSerializer");
        }
    }
}
