/*
 * Keeps one lazily created holder per process whose list starts empty with it; callers add and
 * remove tasks directly, with no locking here.
 */
package app.events;

import app.tasks.PendingTask;

import java.util.LinkedList;
import java.util.List;

/**
 * The tasks that still wait to run after the start-up config arrives; TaskCallback mode 25 emits
 * one default response per task.
 */
public final class EventHolder {
    public static EventHolder instance;
    public final List<PendingTask> items = new LinkedList<>();

    public static EventHolder getInstance() {
        if (instance == null) {
            instance = new EventHolder();
        }
        return instance;
    }
}
