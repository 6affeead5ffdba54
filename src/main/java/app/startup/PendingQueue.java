/*
 * Holds one shared raw LinkedList through a static instance field.
 */
package app.startup;

import java.util.LinkedList;

public final class PendingQueue {
    public static PendingQueue instance;
    public final LinkedList items = new LinkedList<>();
}
