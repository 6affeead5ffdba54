/*
 * A mutable holder that pairs an enabled switch with a list of items.
 */
package app.model;

import java.util.List;

public final class FlagList {

    public boolean enabled;

    public List items;
}
