/*
 * Pairs a name with a list of items; the kind constructor argument is not kept in any field.
 */
package app.clash.config;

import java.util.List;

public final class NamedList {
    public final String name;
    public final List items;

    public NamedList(List items, String name, int kind) {
        super();
        this.name = name;
        this.items = items;
    }
}
