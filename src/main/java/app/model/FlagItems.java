/*
 * A mutable holder that pairs a list of entries with a flagged boolean.
 */
package app.model;

import java.util.List;

public final class FlagItems {

    public List entries;

    public boolean flagged;
}
