/*
 * Gives a text generator the second a counting view is at.
 */
package i2;

/**
 * A view that counts down (CountdownTextView, CountdownButton); the text generator reads its
 * current second.
 */
public interface Countdown {
    int getCurrentSecond();
}
