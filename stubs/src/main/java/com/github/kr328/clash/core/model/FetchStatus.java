// Stand-in for the Clash core's FetchStatus model: progress of fetching a configuration.
package com.github.kr328.clash.core.model;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.MissingFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;

/** Phase ({@code action}, a constant of the app's {@code clash.FetchPhase}), its arguments and progress. */
public final class FetchStatus {
    public static final KSerializer[] $childSerializers = {
            AppTypes.enumSerializer("clash.FetchPhase"),
            BuiltinSerializersKt.ListSerializer(StringSerializer.INSTANCE), null, null};

    public final Object action;
    public final List<String> args;
    public final int progress;
    public final int max;

    public FetchStatus(Object action, List<String> args, int progress, int max) {
        this.action = action;
        this.args = args;
        this.progress = progress;
        this.max = max;
    }

    /** Used by the app's serializer: {@code seen} has bit i set for each field read. */
    public FetchStatus(int seen, Object action, List<String> args, int progress, int max) {
        this(action, args, progress, max);
        if ((seen & 15) != 15) {
            throw new MissingFieldException("action, args, progress, max", "com.github.kr328.clash.core.model.FetchStatus");
        }
    }
}
