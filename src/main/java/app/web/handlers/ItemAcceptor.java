/*
 * Callback that is handed a MultiTaskHandler to act on.
 */
package app.web.handlers;

public interface ItemAcceptor {

    void handle(MultiTaskHandler handler);
}
