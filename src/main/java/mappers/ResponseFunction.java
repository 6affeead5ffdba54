package mappers;

import androidx.core.util.Pair;

import app.util4.ApiResponse;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

/**
 * InviteActivity's result steps, by kind. 14: the invite activity's plan entries (FlagItems) are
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
        return new ApiResponse(value);
    }

    @Override
    public Object apply(Object info, Object entries) {
        return Pair.create(info, ((ApiResponse) entries).value);
    }
}
