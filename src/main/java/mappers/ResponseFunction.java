/*
 * Serves as both a one-argument and a two-argument Rx function, with the one-argument step chosen
 * by the kind fixed at construction. The delay chain runs kind 13 to parse the answer text, then
 * kind 11 to read its number. The invite chain wraps entries through the default branch, and the
 * two-argument apply then joins them to the info.
 */
package mappers;

import androidx.core.util.Pair;

import app.util4.ApiResponse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * Result steps, by kind. SpeedTestManager's delay measurement: 13 reads the Clash controller's
 * JSON answer, 11 takes its delay, 12 is the result of a node that has nothing to measure.
 * InviteActivity's: 14: the invite activity's plan entries (FlagItems) are
 * wrapped as a present ApiResponse, the same type as the empty one used when no shop applies.
 * 15: the user's invite info and that ApiResponse are joined as a pair of info and entries (null
 * when empty).
 */
public final class ResponseFunction implements Function, BiFunction {
    public final int kind;

    public ResponseFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 11:
                // The controller's answer {"delay": N} gives the node's delay in milliseconds.
                return ((JsonObject) value).get("delay").getAsLong();
            case 12:
                // A node with no delay range reports -1, the same mark as a failed measurement.
                return -1L;
            case 13:
                // The text must be a JSON object: malformed text or a non-object fails the step
                // with a Gson exception, ending the measurement.
                return JsonParser.parseString((String) value).getAsJsonObject();
            default:
                return new ApiResponse(value);
        }
    }

    @Override
    public Object apply(Object info, Object entries) {
        // Every kind behaves the same here. The second argument must be an ApiResponse, and its
        // value, possibly null, becomes the pair's second part.
        return Pair.create(info, ((ApiResponse) entries).value);
    }
}
