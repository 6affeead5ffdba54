/*
 * Collects SubscriberInfoIndex objects into one growing list and feeds all of them to a fresh
 * EventBusBuilder on each build call. Indexes must therefore be added before the bus that needs
 * them is built; later additions do not reach buses already built.
 */
package app.events;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusBuilder;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The one set of subscriber indexes of the app's event buses (the app's, the data modules' and the
 * start-up module's), registered at start-up; a bus built here finds the indexed subscribers'
 * handlers without reflection.
 */
public final class EventBusSetup {
    public static EventBusSetup instance;
    public List indexes;

    public static EventBusSetup getInstance() {
        if (instance == null) {
            instance = new EventBusSetup();
        }
        return instance;
    }

    public final void addIndexes(List list) {
        // The list is created on the first add; duplicates are kept and handed to the builder
        // again.
        if (this.indexes == null) {
            this.indexes = new ArrayList<>();
        }
        this.indexes.addAll(list);
    }

    public final EventBus build() {
        EventBusBuilder builder = EventBus.builder();
        // With no indexes added, build returns a bus that finds handlers by reflection.
        if (this.indexes != null) {
            for (Object index : this.indexes) {
                builder.addIndex((SubscriberInfoIndex) index);
            }
        }
        return builder.build();
    }
}
