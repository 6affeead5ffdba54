package i2;

/** Makes the text a counting-down view shows at each tick. */
public interface CountdownTextGenerator {
    String formatCountdown(Countdown countdown);
}
