/*
 * Supplies greenrobot EventBus with a prebuilt index of which classes subscribe to which event
 * types, so the bus can read subscriber methods from a table instead of scanning classes. A static
 * block fills one shared map, keyed by subscriber class, when the class is loaded and before any
 * lookup; getSubscriberInfo then reads it. Each entry names a handler method, the event class it
 * takes and its delivery thread, and every entry here uses the main thread.
 */
package app.events;

import app.holder.AccountExpiredEvent;
import app.holder.AccountTrafficOverEvent;
import app.holder.CodeHolder;
import app.holder.ConfigHolder;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import busevents.ModuleForceLogoutEvent;
import app.holder.NamedHolder;
import app.holder.PaySuccessEvent;
import app.holder.TypedValueHolder;

import app.rule.BaseRuleSource;

import app.sync.AccountManager;
import app.sync.ApiServerManager;
import app.sync.MessageUnreadManager;
import app.sync.OaidCertLoader;
import app.sync.ServersManager;

import app.account.AccountApi;
import app.account.VpnRepository;

import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import app.events.SubscriberInfo;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberRegistry implements SubscriberInfoIndex {

    /**
     * Keyed by subscriber Class; register is public, so entries can still be added or replaced
     * after the static block runs.
     */
    public static final HashMap subscriberMap = new HashMap();

    static {
        // Handler names are plain strings, so renaming a handler or changing its parameter type in
        // the subscriber class needs the matching entry here changed too, or the lookup of that
        // method fails.
        register(new SubscriberInfo(BaseRuleSource.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onApiConfigChanged", ConfigHolder.class, ThreadMode.MAIN)}));
        register(new SubscriberInfo(ApiServerManager.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onServerConfigChanged", TypedValueHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onRequestIOError", NamedHolder.class, ThreadMode.MAIN)}));
        register(new SubscriberInfo(AccountApi.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onModuleForceLogout", ModuleForceLogoutEvent.class, ThreadMode.MAIN)}));
        register(new SubscriberInfo(MessageUnreadManager.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN)}));
        register(new SubscriberInfo(OaidCertLoader.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onServerConfigChanged", TypedValueHolder.class, ThreadMode.MAIN)}));
        // One class may list several handlers: ServersManager takes five event types, and
        // LoginEvent and LogoutEvent each reach three subscribers.
        register(new SubscriberInfo(ServersManager.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onRouteChanged", CodeHolder.class, ThreadMode.MAIN), new SubscriberMethodInfo("onAccountTimeExpired", AccountExpiredEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onAccountTrafficOver", AccountTrafficOverEvent.class, ThreadMode.MAIN)}));
        register(new SubscriberInfo(VpnRepository.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onApiConfigChanged", ConfigHolder.class, ThreadMode.MAIN)}));
        register(new SubscriberInfo(AccountManager.class, new SubscriberMethodInfo[]{new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN), new SubscriberMethodInfo("onPaySuccess", PaySuccessEvent.class, ThreadMode.MAIN)}));
    }

    /**
     * Registering the same class twice replaces the earlier entry rather than merging the method
     * lists.
     */
    public static void register(SubscriberInfo subscriberInfo) {
        subscriberMap.put(subscriberInfo.subscriberClass, subscriberInfo);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class c) {
        // A class with no entry yields null, telling the bus this index has nothing for it.
        SubscriberInfo subscriberInfo = (SubscriberInfo) subscriberMap.get(c);
        if (subscriberInfo != null) {
            return subscriberInfo;
        }
        return null;
    }
}
