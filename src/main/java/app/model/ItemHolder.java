/*
 * A mutable holder that wraps a single untyped list of items.
 */
package app.model;

import java.util.List;

public final class ItemHolder {

    public List items;
}
