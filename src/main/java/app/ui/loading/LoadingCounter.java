/*
 * Holds the shared loading state: a count of requests in progress and a map of dialogs with weakly
 * held keys, whose entries go once their key is no longer referenced.
 */
package app.ui.loading;

import java.util.WeakHashMap;

/**
 * How many requests are loading now, and the loading dialog shown over each activity while any
 * is (ActionHandler 26 counts up and shows, ResultAction 0 counts down and closes).
 */
public final class LoadingCounter {
    public static LoadingCounter instance;
    public int count;
    public final WeakHashMap dialogs = new WeakHashMap();
}
