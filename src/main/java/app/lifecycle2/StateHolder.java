/*
 * Holds a single LifecycleKey shared through a static field.
 */
package app.lifecycle2;

public final class StateHolder {
	public static final LifecycleKey instance = new LifecycleKey();
}
