/*
 * A map step in a lottery start chain: it notifies listeners and triggers a description reload as
 * side effects, and returns its input untouched.
 */
package app.sync;

import app.lottery.ResultLoader;
import io.reactivex.functions.Function;

/**
 * Passes a lottery start result on unchanged, tells the lottery listeners that a draw started (the
 * account manager reloads the account the prize changed) and reloads the lottery description.
 */
public final class LotteryDescNotifier implements Function {
    public final ResultLoader loader;

    public LotteryDescNotifier(ResultLoader loader) {
        this.loader = loader;
    }

    @Override
    public Object apply(Object result) {
        // Iterates a copy, so a listener that adds or removes itself during onStart does not break
        // the loop.
        for (LotteryDescListener listener : new java.util.LinkedList<>(loader.listeners)) {
            listener.onStart();
        }
        // Runs after every listener has been told and before the result passes on.
        loader.load();
        return result;
    }
}
