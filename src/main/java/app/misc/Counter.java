/*
 * Holds a single runnable in a public, non-final field, so the completion action can read it or
 * replace it.
 */
package app.misc;

/**
 * A holder of a runnable that a completion action runs once a stream ends (FieldClearer's default
 * kind); a null runnable means nothing is to be run.
 */
public final class Counter {
    public Object runnable;

    public Counter(Runnable runnable) {
        this.runnable = runnable;
    }
}
