package i2;

/** A view that counts down: the second it is at (0 when idle). */
public interface Countdown {
    int getCurrentSecond();
}
