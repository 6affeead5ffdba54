/*
 * A plain shared holder for a listener list, a lock object and a volatile cached handler; it has
 * no logic of its own.
 */
package app.core;

import app.dispatch2.DispatchHandler;

import java.util.ArrayList;

public final class SingletonHolder {
    public static SingletonHolder instance;

    public final ArrayList listeners = new ArrayList();
    public final Object lock = new Object();
    public volatile DispatchHandler cache;
}
