/*
 * Gives EventBus a prebuilt table from subscriber class to its handler methods, filled once in the
 * static block. StartupGate and AppStartup each register one method, onPrivacyAgreed, which takes
 * PrivacyAgreedEvent on the main thread.
 */
package app.handlers;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import app.events.SubscriberInfo;
import app.holder.PrivacyAgreedEvent;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import app.startup.AppStartup;
import app.startup.StartupGate;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public final class EventSubscriberIndex implements SubscriberInfoIndex {
    public static final HashMap hashMap;

    static {
        final HashMap hashMap2 = new HashMap();
        hashMap = hashMap2;
        // Each entry's method name and event type must match the real method on the class, since
        // the bus uses them to find it.
        hashMap2.put(StartupGate.class, new SubscriberInfo(StartupGate.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN)}));
        hashMap2.put(AppStartup.class, new SubscriberInfo(AppStartup.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN)}));
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(final Class clazz) {
        // A class missing from the table yields null.
        final SubscriberInfo subscriberInfo = (SubscriberInfo) EventSubscriberIndex.hashMap.get(clazz);
        if (subscriberInfo != null) {
            return subscriberInfo;
        }
        return null;
    }
}
