/*
 * Each static getter lazily creates its own instance. The JSON-backed getters read their own key
 * from the "data_center" MMKV store into the untyped value field, so callers must cast value to
 * the bean that getter loaded. The setters compare against the current value, persist the new one
 * as JSON and then notify. setServers calls a single ServersListener held in listeners, and
 * setAccountInfo calls every AccountListener in the LinkedList that getAccountInfoStore creates.
 * The user-settings, current-session and blank instances start with nothing read from storage.
 */
package app.datacenter.store;

import app.account.ServersListener;

import com.calvenia.centralhub.services.config.beans.ServerConfigBean;
import com.calvenia.datacenter.http.modules.base.base.beans.ConfigBean;
import com.calvenia.datacenter.http.modules.base.hall.beans.ServersBean;
import com.calvenia.datacenter.proxy.beans.AccountInfoBean;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import common.Store;
import app.config.ConfigProvider;
import app.di.ServiceLocator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

// One class backs several persisted singletons: account info, API config, server config, servers and a blank store.
public final class ServerConfigStore extends Store {
    /**
     * These are separate static slots, one per role, and each getter fills only its own.
     */
    public static ServerConfigStore accountInfoStore, serversStore, apiConfigStore, blankStore, serverConfigStore;
    /**
     * Holds a different bean type per instance, so a cast that does not match the getter's type
     * throws ClassCastException.
     */
    public Object value;
    /**
     * setServers reads this as one ServersListener and setAccountInfo as a LinkedList of
     * AccountListener; only getAccountInfoStore initializes it.
     */
    public Object listeners;

    public static ServerConfigStore getAccountInfoStore() {
        if (accountInfoStore == null) {
            ServerConfigStore store = new ServerConfigStore();
            // setAccountInfo copies this list without a null check, so it has to exist before any
            // update.
            store.listeners = new LinkedList<>();
            String data = MMKV.mmkvWithID("data_center").decodeString("data_center_account_info");
            if (data != null)
                store.value = (AccountInfoBean) new Gson().fromJson(data, AccountInfoBean.class);
            accountInfoStore = store;
        }
        return accountInfoStore;
    }

    public static ServerConfigStore getApiConfigStore() {
        if (apiConfigStore == null) {
            ServerConfigStore store = new ServerConfigStore();
            String data = MMKV.mmkvWithID("data_center").decodeString("data_center_api_config_7");
            if (data != null)
                store.value = (ConfigBean) new Gson().fromJson(data, ConfigBean.class);
            apiConfigStore = store;
        }
        return apiConfigStore;
    }

    public static ServerConfigStore getServerConfigStore() {
        if (serverConfigStore == null) {
            ServerConfigStore store = new ServerConfigStore();
            String data = MMKV.mmkvWithID("data_center").decodeString("data_center_server_config_2");
            if (data != null) {
                // A missing key keeps value null, unlike the server-config getter below, which has
                // a fallback.
                store.value = (ServerConfigBean) new Gson().fromJson(data, ServerConfigBean.class);
            } else {
                // With nothing persisted, this falls back to the server config from
                // ConfigProvider's local config. That fallback is not written to storage.
                store.value = ((ConfigProvider) ServiceLocator.getInstance(ConfigProvider.class)).getLocalConfig().getServerConfig();
            }
            serverConfigStore = store;
        }
        return serverConfigStore;
    }

    public static ServerConfigStore getServersStore() {
        if (serversStore == null) {
            ServerConfigStore store = new ServerConfigStore();
            String data = MMKV.mmkvWithID("data_center").decodeString("data_center_servers_1");
            if (data != null)
                store.value = (ServersBean) new Gson().fromJson(data, ServersBean.class);
            serversStore = store;
        }
        return serversStore;
    }

    /** The user-settings store: value is the signed-in user's UserSettingInfo, kept under MMKV id "data_center_" + userId. */
    public static ServerConfigStore userSettingsStore;
    /** The signed-in user's id, set by the user-settings store at login. */
    public Long userId;

    /**
     * Created empty; no stored value is read here.
     */
    public static ServerConfigStore getInstance() {
        if (userSettingsStore == null) {
            userSettingsStore = new ServerConfigStore();
        }
        return userSettingsStore;
    }

    /** The store of the current session: its token and the listener told of it; both are dropped after the logout response (ActionHandler 8). */
    public static ServerConfigStore currentStore;
    public String token;
    public Object listener;

    /**
     * Created empty, with token and listener unset until assigned.
     */
    public static ServerConfigStore getCurrentStore() {
        if (currentStore == null) {
            currentStore = new ServerConfigStore();
        }
        return currentStore;
    }

    public static ServerConfigStore getBlankStore() {
        if (blankStore == null) {
            blankStore = new ServerConfigStore();
        }
        return blankStore;
    }

    /**
     * With an equal value nothing is stored, but isServerListChanged still forces a callback. For
     * example, (same, false) does nothing, (same, true) only notifies, and a different value is
     * always stored and announced.
     */
    public void setServers(ServersBean newServers, boolean isServerListChanged) {
        if (Objects.equals((ServersBean) value, newServers)) {
            if (isServerListChanged) {
                ServersListener listener = (ServersListener) listeners;
                if (listener != null) {
                    listener.onServersChanged(newServers);
                }
            }
            return;
        }
        value = newServers;
        MMKV.mmkvWithID("data_center").encode("data_center_servers_1", new Gson().toJson((ServersBean) value));
        ServersListener listener = (ServersListener) listeners;
        if (listener != null) {
            listener.onServersChanged(newServers);
        }
    }

    public void setAccountInfo(AccountInfoBean newAccountInfo) {
        if (Objects.equals((AccountInfoBean) value, newAccountInfo)) {
            return;
        }
        // The old value is kept so the node comparison below can run after value is replaced.
        AccountInfoBean oldAccountInfo = (AccountInfoBean) value;
        value = newAccountInfo;

        MMKV.mmkvWithID("data_center").encode("data_center_account_info", new Gson().toJson((AccountInfoBean) value));
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException on the shared list.
        ArrayList<AccountListener> copy = new ArrayList<>((LinkedList<AccountListener>) listeners);
        for (AccountListener listener : copy) {
            listener.onAccountInfoChanged(newAccountInfo);
        }

        // There is no node-change call when either side is null, as for the first value ever
        // stored or a value cleared to null.
        if (oldAccountInfo != null && newAccountInfo != null) {
            // This runs only after every listener has had onAccountInfoChanged, and only when the
            // node class or group differs.
            if (oldAccountInfo.getNode_class() != newAccountInfo.getNode_class() ||
                    oldAccountInfo.getNode_group() != newAccountInfo.getNode_group()) {
                for (AccountListener listener : copy) {
                    listener.onNodeChanged();
                }
            }
        }
    }
}
