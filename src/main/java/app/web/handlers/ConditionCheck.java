/*
 * Readiness test passed as the check argument of WebJsBridge bridge calls.
 */
package app.web.handlers;

public interface ConditionCheck {
    boolean isReady();
}
