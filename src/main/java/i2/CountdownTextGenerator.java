/*
 * Supplies the text of each tick from the countdown's current second.
 */
package i2;

/**
 * Makes the text a countdown view shows while it counts (set by the register and password
 * screens).
 */
public interface CountdownTextGenerator {
    String formatCountdown(Countdown countdown);
}
