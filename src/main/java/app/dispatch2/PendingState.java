package app.dispatch2;

import java.util.ArrayList;

/**
 * Mutable holder for cancel and ready flags, a payload and an item list.
 */
public final class PendingState {
    public boolean cancelled;
    public boolean ready;
    public Object payload;
    public final ArrayList items = new ArrayList();
}
