/*
 * Connects a ServerListActivity to its ProxyGroup view model. The same class serves as LiveData
 * observer and as item click and child click listener, and the type passed at construction chooses
 * the branch. In onChanged, each type pushes one LiveData value into one part of the screen, such
 * as button visibility, the group header, adapter contents, status text and blocking dialogs. In
 * onItemSelected, type 6 switches the selected proxy group in the grid. Any other type handles a
 * tap on a server node, which may open the main activity, call RefreshEvent.request, show the
 * selection panel or start activating the server through ClashServerManager.
 */
package app.serverlist;

import app.account.AccountApi;
import app.account.ActionHandler;
import app.account.VpnRepository;
import io.reactivex.internal.functions.Functions;
import app.adapter.BaseAdapter;
import app.dialog.BaseDialog;
import util.ExceptionFactory;
import app.clash.config.ServerGroup;
import app.clash.config.ClashServerManager;
import app.support.ExternalLinkOpener;
import app.datacenter.store.AppSettings;
import app.dialog.AlertDialogBuilder;
import app.dispatch.ActionDispatcher;
import app.image.ImageLoader;
import widget.ResultAction;
import app.click.ItemClickListener;
import app.click.ItemChildClickListener;
import app.navigation.NavigationAction;
import com.uber.autodispose.AutoDispose;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import com.uber.autodispose.AutoDisposeConverter;



import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.SingleSubscribeProxy;
import app.refresh.RefreshEvent;
import app.helper.AutoDisposeHelper;
import app.di.ServiceLocator;
import app.startup.ErrorHandler;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.calvenia.datacenter.proxy.beans.AppInfo;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.serverlist.ServerListActivity;

import java.util.ArrayList;
import java.util.List;

public final class ServerListBinder implements Observer, ItemClickListener, ItemChildClickListener {
    /**
     * One value of type selects both the onItemSelected branch and the onChanged branch, so each
     * instance is created for a single role.
     */
    public final int type;
    public final ServerListActivity activity;

    public ServerListBinder(ServerListActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onItemClick(BaseAdapter adapter, View view, int position) {
        // Clicks are routed through ExceptionFactory.dispatchItemClick together with this binder.
        ExceptionFactory.dispatchItemClick(this, adapter, view, position);
    }

    @Override
    public void onItemSelected(int position) {
        ServerListActivity activity = this.activity;
        switch (this.type) {
            // Grid tap on a proxy group. The identity check makes sure the adapter still shows the
            // current LiveData list; a stale list or an already selected group is ignored.
            case 6: {
                ProxyGroup proxyGroup = (ProxyGroup) activity.viewModel;
                List items = activity.gridAdapter.getData();
                MutableLiveData groups = proxyGroup.groups;
                List list = (List) groups.getValue();
                if (list == items && !((ProxyList) list.get(position)).selected) {
                    int size = list.size();
                    // New ProxyList objects are built for every group, so observers receive a
                    // different list instance. Tapping position 2 of four groups gives selected
                    // flags false, false, true, false.
                    ArrayList arrayList = new ArrayList(size);
                    for (int index = 0; index < list.size(); index++) {
                        ProxyList proxyList = (ProxyList) list.get(index);
                        arrayList.add(new ProxyList(proxyList.id, proxyList.name, index == position, (ArrayList) proxyList.nodes));
                    }
                    groups.setValue(arrayList);
                    // The node list follows the new selection: servers becomes the nodes of the
                    // group at position.
                    proxyGroup.servers.setValue(((ProxyList) arrayList.get(position)).nodes);
                    return;
                }
                return;
            }
            // Tap on a server node. As with type 6, it acts only when the adapter shows the
            // current servers list. It then checks in order for the already connected server,
            // login and node status, and only then activates the node.
            default: {
                ProxyGroup proxyGroup = (ProxyGroup) activity.viewModel;
                List items = activity.listAdapter.getData();
                List list = (List) proxyGroup.servers.getValue();
                if (list != items) {
                    return;
                }
                ProxyNode proxyNode = (ProxyNode) list.get(position);
                VpnRepository.getInstance();
                AppInfo.ServerBean vpnServer = AppSettings.getAppInfoStore().appInfo.getVpnServer();
                MutableLiveData selectedServer = proxyGroup.selectedServer;
                // If the tapped node is the stored VPN server, with the same label code as the
                // selected group and the same proxy name, nothing is switched and the main
                // activity is opened instead. A null stored server skips this check.
                if (vpnServer != null && vpnServer.getLabelCode().equals(((ServerGroup) selectedServer.getValue()).code) && proxyNode.node.proxyName.equals(vpnServer.getProxyName())) {
                    ExternalLinkOpener.getInstance().openMainActivity(false);
                    return;
                }
                // Without login, RefreshEvent.request is called with this view model and no server
                // change happens.
                if (!AccountApi.getInstance().loggedIn) {
                    RefreshEvent.getInstance();
                    RefreshEvent.request(proxyGroup, null);
                    return;
                }
                // Status 0 blocks activation and instead sets selectionVisible to true.
                if (proxyNode.node.status == 0) {
                    proxyGroup.selectionVisible.setValue(Boolean.TRUE);
                    return;
                }
                ClashServerManager.getInstance();
                String labelCode = ((ServerGroup) selectedServer.getValue()).code;
                String proxyName = proxyNode.node.proxyName;
                AppInfo.ServerBean serverBean = new AppInfo.ServerBean(labelCode, proxyName);
                // The result of activateServer is observed on the main thread. ActionHandler(26)
                // runs on subscribe, and ResultAction(0) runs when the Single ends by success,
                // error or dispose.
                Single scheduledSource = ClashServerManager.activateServer(serverBean).observeOn(AndroidSchedulers.mainThread());
                Single mappingSource = scheduledSource.doOnSubscribe(new ActionHandler(26));
                ResultAction fallbackHandler = new ResultAction(0);
                Single source = mappingSource.doFinally(fallbackHandler).observeOn(AndroidSchedulers.mainThread());
                // AutoDispose ties the subscription to proxyGroup, so it is disposed with that
                // scope. The empty consumer drops the success value, and errors go to an
                // ActionDispatcher built with the ErrorHandler from ServiceLocator.
                AutoDisposeConverter scopeHolder = AutoDispose.autoDisposable(proxyGroup);
                io.reactivex.functions.Consumer errorLogger = Functions.emptyConsumer();
                ErrorHandler vpnController = (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
                ActionDispatcher actionDispatcher = new ActionDispatcher(vpnController, 9);
                ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver(errorLogger, actionDispatcher);
                // A NullPointerException passes through unchanged. Any other throwable from
                // subscribe is wrapped by ExceptionFactory.wrap with the message "subscribeActual
                // failed" and rethrown.
                try {
                    ((SingleSubscribeProxy) source.as(scopeHolder)).subscribe(callbackObserver);
                } catch (NullPointerException e) {
                    throw e;
                } catch (Throwable e) {
                    throw ExceptionFactory.wrap(e, "subscribeActual failed", e);
                }
                return;
            }
        }
    }

    @Override
    public void onChanged(Object obj) {
        ServerListActivity activity = this.activity;
        switch (this.type) {
            // Visibility values 0 and 8 are View.VISIBLE and View.GONE. Types 0, 1, 3, 9 and 13
            // all map a Boolean this way.
            case 0: {
                Boolean visible = (Boolean) obj;
                activity.connectButton.setVisibility(visible.booleanValue() ? 0 : 8);
                return;
            }
            case 1: {
                Boolean visible = (Boolean) obj;
                activity.serverSelectButton.setVisibility(visible.booleanValue() ? 0 : 8);
                return;
            }
            case 2: {
                // Renders the header for the selected group; a null group hides the logo and
                // empties the title.
                ServerGroup accountRepository = (ServerGroup) obj;
                if (accountRepository == null) {
                    activity.logoImage.setVisibility(8);
                    activity.titleText.setText("");
                    return;
                }
                ImageLoader.getInstance();
                // The previous group's image is cleared before the new icon is chosen.
                ImageLoader.clear(activity, activity.logoImage);
                activity.logoImage.setImageDrawable(null);
                Integer iconRes = accountRepository.iconRes;
                // A bundled icon resource wins over iconUrl. With neither, or with an empty URL,
                // the logo is hidden.
                if (iconRes != null) {
                    activity.logoImage.setVisibility(0);
                    activity.logoImage.setImageResource(iconRes.intValue());
                } else {
                    String iconUrl = accountRepository.iconUrl;
                    if (!TextUtils.isEmpty(iconUrl)) {
                        activity.logoImage.setVisibility(0);
                        ImageLoader.getInstance().load(activity, iconUrl, activity.logoImage, 0);
                    } else {
                        activity.logoImage.setVisibility(8);
                    }
                }
                // The code "none" gets a fixed title string and color from resources instead of
                // the group's name.
                if (accountRepository.code.equals("none")) {
                    activity.titleText.setText(2131820814);
                    activity.titleText.setTextColor(ContextCompat.getColor(activity, 2131100456));
                    return;
                } else {
                    activity.titleText.setText(accountRepository.name);
                    activity.titleText.setTextColor(ContextCompat.getColor(activity, 2131100461));
                    return;
                }
            }
            case 3: {
                Boolean visible = (Boolean) obj;
                activity.gridList.setVisibility(visible.booleanValue() ? 0 : 8);
                return;
            }
            // Type 4 feeds the group grid and type 8 the node list.
            case 4:
                activity.gridAdapter.setItems((List) obj);
                return;
            case 8:
                activity.listAdapter.setItems((List) obj);
                return;
            case 5: {
                // The group picked in the group dialog is shown, with its tabs and nodes rebuilt.
                ProxyGroup proxyGroup = (ProxyGroup) activity.viewModel;
                proxyGroup.selectedServer.setValue(obj);
                proxyGroup.refreshServers(false);
                return;
            }
            case 9: {
                Boolean visible = (Boolean) obj;
                activity.refreshButton.setVisibility(visible.booleanValue() ? 0 : 8);
                return;
            }
            // Shows the first blocking dialog once. The builder is stored in primaryStatusModel,
            // so a repeated true opens no second dialog. False dismisses it and clears the field,
            // so a later true builds it fresh. The dialog cannot be cancelled and reacts through
            // ServerListAction(activity, 0).
            case 10: {
                Boolean show = (Boolean) obj;
                if (show.booleanValue()) {
                    if (activity.primaryStatusModel == null) {
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                        alertDialogBuilder.setTitleText(activity.getString(2131820822));
                        alertDialogBuilder.setMessageText(activity.getString(2131820821));
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.listener = new ServerListAction(activity, 0);
                        alertDialogBuilder.show();
                        activity.primaryStatusModel = alertDialogBuilder;
                        return;
                    }
                    return;
                }
                BaseDialog baseDialog = activity.primaryStatusModel;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                    activity.primaryStatusModel = null;
                    return;
                }
                return;
            }
            // Same show-once pattern for the second dialog, with its cancel button hidden and
            // NavigationAction(activity, 2) as listener.
            case 11: {
                Boolean show = (Boolean) obj;
                if (show.booleanValue()) {
                    if (activity.secondaryStatusModel == null) {
                        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
                        alertDialogBuilder.hideCancelButton();
                        alertDialogBuilder.setTitleText(activity.getString(2131820818));
                        alertDialogBuilder.setMessageText(activity.getString(2131820817));
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.listener = new NavigationAction(activity, 2);
                        alertDialogBuilder.show();
                        activity.secondaryStatusModel = alertDialogBuilder;
                        return;
                    }
                    return;
                }
                BaseDialog baseDialog = activity.secondaryStatusModel;
                if (baseDialog != null) {
                    baseDialog.dismiss();
                    activity.secondaryStatusModel = null;
                    return;
                }
                return;
            }
            case 12: {
                Integer color = (Integer) obj;
                // A null color removes the button background entirely instead of setting a color.
                if (color == null) {
                    activity.connectButton.setBackground(null);
                    return;
                } else {
                    activity.connectButton.setBackgroundColor(color.intValue());
                    return;
                }
            }
            case 13: {
                Boolean visible = (Boolean) obj;
                activity.progressBar.setVisibility(visible.booleanValue() ? 0 : 8);
                return;
            }
            case 14: {
                Boolean showFlag = (Boolean) obj;
                // The status text is chained after the flag icon when the flag shows, or after the
                // connect button when it is gone, so the text never anchors to a hidden view. The
                // params are set back so the change takes effect.
                androidx.constraintlayout.widget.ConstraintLayout.LayoutParams layoutParams = (androidx.constraintlayout.widget.ConstraintLayout.LayoutParams) activity.statusText.getLayoutParams();
                if (showFlag.booleanValue()) {
                    layoutParams.startToEnd = R.id.flag_icon;
                    activity.flagIcon.setVisibility(0);
                } else {
                    layoutParams.startToEnd = R.id.connect_button;
                    activity.flagIcon.setVisibility(8);
                }
                activity.statusText.setLayoutParams(layoutParams);
                return;
            }
            case 15:
                // The value is a string resource id, not the text itself.
                activity.statusText.setText(((Integer) obj).intValue());
                return;
            // Any type not listed above, 6 and 7 included, sets the status text color from the
            // Integer.
            default:
                activity.statusText.setTextColor(((Integer) obj).intValue());
                return;
        }
    }

    @Override
    public void onItemChildClick(BaseAdapter adapter, View view, int position) {
        int type = this.type;
        ExceptionFactory.dispatchItemChildClick(this, adapter, view, position);
    }
}
