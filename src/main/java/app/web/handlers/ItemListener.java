/*
 * Subtype of ItemAcceptor used as WebJsBridge's executor argument type.
 */
package app.web.handlers;

public interface ItemListener extends ItemAcceptor {
}
