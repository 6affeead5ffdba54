/*
 * Builds, once at class load, a static map from each subscriber class to the handler methods
 * EventBus should call on it, and answers the bus's lookups from that map. The static block calls
 * putIndex once per class, keyed by the info's subscriberClass; getSubscriberInfo then does a
 * plain map get. Most handlers run on ThreadMode.MAIN, while the two sync classes take their event
 * on BACKGROUND. Several event types, such as LoginEvent and LogoutEvent, are listed for many
 * classes, so one post reaches every registered class that lists that type.
 */
package app.core;

import app.billing.dialog.ShopBaseDialog;
import app.clash.config.ClashConfigSubscriber;
import app.clash.config.ClashServerManager;
import app.clash.config.ClashStateManager;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import app.events.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import app.holder.AccountExpiredEvent;
import app.holder.AccountInfoHolder;
import app.holder.AccountTrafficOverEvent;
import app.holder.AndroidHolder;
import app.holder.BlackGlobalRulePathHolder;
import app.holder.BlackInRulePathHolder;
import app.holder.BlackOutRulePathHolder;
import app.holder.CodeHolder;
import app.holder.ConfigHolder;
import app.holder.DescHolder;
import app.holder.GlobalRulePathHolder;
import app.holder.InRulePathHolder;
import app.holder.IntHolder;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.holder.NoticesHolder;
import app.holder.ObjectKindHolder;
import app.holder.OutRulePathHolder;
import app.holder.PaySuccessEvent;
import app.holder.PositionHolder;
import app.holder.PrivacyAgreedEvent;
import app.holder.ServerBeanHolder;
import app.holder.ServersHolder;
import app.holder.StringHolder;
import app.holder.TypedValueHolder;
import app.holder.UserInfoHolder;
import app.popup.AgentManager;
import app.popup.NoticePopupManager;
import app.popup.SessionWatcher;
import app.popup.UpgradePopupManager;
import app.popup.VipActivityChecker;
import app.serverlist.ProxyGroup;
import app.shop.ShopFragment;
import app.telemetry.SelfInfoSync;
import app.telemetry.ServerConfigSync;
import app.web.handlers.WebJsBridge;

import com.calvenia.vpn.VPNProvider;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.calvenia.vpn.ui.AboutActivity;
import com.calvenia.vpn.ui.AccountActivity;
import com.calvenia.vpn.ui.SettingActivity;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.calvenia.vpn.ui.main.MineFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Subscriber index for greenrobot EventBus. Each entry maps a subscriber class to its handler
 * methods so the bus can find them without scanning the class. Each SubscriberMethodInfo names a
 * method that must exist on that class and take exactly the given event class. If a handler is
 * renamed or its parameter type changes and this entry is not updated, delivery to that handler
 * breaks.
 */
public final class SubscriberIndex implements SubscriberInfoIndex {
    public static SubscriberIndex instance;

    /**
     * A raw map keyed by subscriber class with SubscriberInfo values, so lookups cast the result.
     * The static block fills it, but putIndex is public, so later calls can add or replace
     * entries, and HashMap does not synchronise those writes.
     */
    public static final HashMap subscriberIndex = new HashMap<>();

    static {
        // MineFragment has four main-thread handlers. onMessageUnreadNumChanged is keyed to
        // PositionHolder, so that is the type a poster must send to reach it.
        putIndex(new SubscriberInfo(MineFragment.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageUnreadNumChanged", PositionHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSelfInfoChanged", UserInfoHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onApiConfigChanged", ConfigHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountChanged", AccountInfoHolder.class, ThreadMode.MAIN),
        }));
        // ShopFragment receives LoginEvent, LogoutEvent and PaySuccessEvent on the main thread;
        // PaySuccessEvent has no other subscriber in this index.
        putIndex(new SubscriberInfo(ShopFragment.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onPaySuccess", PaySuccessEvent.class, ThreadMode.MAIN),
        }));
        // WebJsBridge, like AgentManager below, takes only the login and logout pair.
        putIndex(new SubscriberInfo(WebJsBridge.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));
        // These are the same two handlers as WebJsBridge; renaming either method on AgentManager
        // needs a matching change to its string here.
        putIndex(new SubscriberInfo(AgentManager.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));
        // AccountActivity has seven handlers: config, self info, account state, both account-limit
        // events (AccountExpiredEvent and AccountTrafficOverEvent) and the login and logout pair.
        putIndex(new SubscriberInfo(AccountActivity.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onApiConfigChanged", ConfigHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onSelfInfoChanged", UserInfoHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountChanged", AccountInfoHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountTimeExpired", AccountExpiredEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountTrafficOver", AccountTrafficOverEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));
        // StringHolder events go to SettingActivity here and to ClashConfigManager below, both
        // through a method named onEnhancedModeChanged.
        putIndex(new SubscriberInfo(SettingActivity.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEnhancedModeChanged", StringHolder.class, ThreadMode.MAIN),
        }));
        // HomeFragment is the widest subscriber, with twelve main-thread handlers. A posted
        // ConfigHolder, for example, reaches it along with MineFragment, AccountActivity,
        // ClashConfigManager and ShopBaseDialog when each of them is registered.
        putIndex(new SubscriberInfo(HomeFragment.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onMessageUnreadNumChanged", PositionHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onApiConfigChanged", ConfigHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onServerConfigChanged", TypedValueHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountChanged", AccountInfoHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountTimeExpired", AccountExpiredEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountTrafficOver", AccountTrafficOverEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRouteChanged", CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onVPNServerChanged", ServerBeanHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onVPNModeChanged", ObjectKindHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLotteryInfoChanged", DescHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));
        // ClashStateManager takes logout, account change and both account-limit events, but not
        // login.
        putIndex(new SubscriberInfo(ClashStateManager.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountChanged", AccountInfoHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountTimeExpired", AccountExpiredEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onAccountTrafficOver", AccountTrafficOverEvent.class, ThreadMode.MAIN),
        }));
        // NoticesHolder has only this one subscriber.
        putIndex(new SubscriberInfo(NoticePopupManager.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNoticesChanged", NoticesHolder.class, ThreadMode.MAIN),
        }));
        // TypedValueHolder goes to AboutActivity, HomeFragment and ClashConfigManager on MAIN, and
        // to ServerConfigSync on BACKGROUND.
        putIndex(new SubscriberInfo(AboutActivity.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onServerConfigChanged", TypedValueHolder.class, ThreadMode.MAIN),
        }));
        // AndroidHolder is taken only by UpgradePopupManager.
        putIndex(new SubscriberInfo(UpgradePopupManager.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onNeedUpgrade", AndroidHolder.class, ThreadMode.MAIN),
        }));
        // Under BACKGROUND, EventBus runs the handler on the posting thread when that thread is
        // not the main one, and otherwise on its own background thread, so this handler must not
        // touch views.
        putIndex(new SubscriberInfo(SelfInfoSync.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelfInfoChanged", UserInfoHolder.class, ThreadMode.BACKGROUND),
        }));
        // IntHolder is delivered only to ProxyGroup.
        putIndex(new SubscriberInfo(ProxyGroup.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onServersLoadingStateChanged", IntHolder.class, ThreadMode.MAIN),
        }));
        // ClashConfigManager reacts to route, StringHolder, server list, API config and
        // TypedValueHolder changes, all on the main thread.
        putIndex(new SubscriberInfo(ClashConfigManager.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onRouteChanged", CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEnhancedModeChanged", StringHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onServersChanged", ServersHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onApiConfigChanged", ConfigHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onServerConfigChanged", TypedValueHolder.class, ThreadMode.MAIN),
        }));
        // It shares ServersHolder with ClashConfigManager and ServerBeanHolder with HomeFragment.
        putIndex(new SubscriberInfo(ClashServerManager.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onServersChanged", ServersHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onVPNServerChanged", ServerBeanHolder.class, ThreadMode.MAIN),
        }));
        // PrivacyAgreedEvent reaches only VPNProvider, which also takes login and logout.
        putIndex(new SubscriberInfo(VPNProvider.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onPrivacyAgreed", PrivacyAgreedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogin", LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));
        // This is a single AccountInfoHolder handler; that event also goes to MineFragment,
        // AccountActivity, HomeFragment and ClashStateManager.
        putIndex(new SubscriberInfo(VipActivityChecker.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onAccountChanged", AccountInfoHolder.class, ThreadMode.MAIN),
        }));
        // This entry is keyed by ShopBaseDialog itself, so a lookup in this map with a subclass as
        // the key finds nothing.
        putIndex(new SubscriberInfo(ShopBaseDialog.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onApiConfigChanged", ConfigHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRouteChanged", CodeHolder.class, ThreadMode.MAIN),
        }));
        // Like SelfInfoSync, this handler runs off the main thread under BACKGROUND.
        putIndex(new SubscriberInfo(ServerConfigSync.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onServerConfigChanged", TypedValueHolder.class, ThreadMode.BACKGROUND),
        }));
        // ClashConfigSubscriber has nine handlers. Six of them take the rule-path holder types,
        // and none of those six types has any other subscriber here.
        putIndex(new SubscriberInfo(ClashConfigSubscriber.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onSelfInfoChanged", UserInfoHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onRouteChanged", CodeHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onVPNModeChanged", ObjectKindHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onInRulePathChanged", InRulePathHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onOutRulePathChanged", OutRulePathHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onGlobalRulePathChanged", GlobalRulePathHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBlackInRulePathChanged", BlackInRulePathHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBlackOutRulePathChanged", BlackOutRulePathHolder.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onBlackGlobalRulePathChanged", BlackGlobalRulePathHolder.class, ThreadMode.MAIN),
        }));
        // SessionWatcher handles only LogoutEvent; eight classes in this index list that event.
        putIndex(new SubscriberInfo(SessionWatcher.class, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onLogout", LogoutEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * A second put for the same class replaces the earlier entry rather than merging the handler
     * lists, so all of a class's handlers must sit in one SubscriberInfo.
     */
    public static void putIndex(SubscriberInfo info) {
        subscriberIndex.put(info.subscriberClass, info);
    }

    /**
     * EventBus calls this for a class while finding its subscriber methods. A class missing from
     * the map yields null, and the bus then finds that class's handlers by reflection instead.
     */
    @Override
    public final SubscriberInfo getSubscriberInfo(Class cls) {
        SubscriberInfo subscriberInfo = (SubscriberInfo) subscriberIndex.get(cls);
        if (subscriberInfo != null) {
            return subscriberInfo;
        }
        return null;
    }
}
