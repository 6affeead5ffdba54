/*
 * Compares objects by their Comparable natural order. An order of 0 sorts ascending, and any other
 * value sorts descending by swapping the operands. reversed returns the shared opposite constant.
 */
package app.sort;

import java.util.Comparator;

public final class OrderComparator implements Comparator {

    public static final OrderComparator ASCENDING = new OrderComparator(0);

    public static final OrderComparator DESCENDING = new OrderComparator(1);

    public final int order;

    public OrderComparator(int init) {
        this.order = init;
    }

    @Override
    public int compare(Object first, Object second) {
        switch (this.order) {
            case 0:
                // Both arguments are cast, so a non-Comparable input throws ClassCastException.
                return ((Comparable) first).compareTo((Comparable) second);
            default:
                return ((Comparable) second).compareTo((Comparable) first);
        }
    }

    @Override
    public Comparator reversed() {
        switch (this.order) {
            case 0:
                return DESCENDING;
            default:
                return ASCENDING;
        }
    }
}
