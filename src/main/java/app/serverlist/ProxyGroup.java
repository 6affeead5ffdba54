/*
 * ViewModel that publishes the proxy server list and a connection status as LiveData. The
 * constructor loads servers, computes the first status, starts a speed test and builds the list.
 * It then registers with the EventBus, ClashServerManager, ClashConfigManager (through a mode-0
 * GroupObserver) and SpeedTestManager, and onCleared removes the same four registrations. Status
 * comes from updateState, which is fed by load-state events and apply-state callbacks; the list
 * comes from refreshServers, which runs when the servers or the active server change. updateState
 * holds back the locking states until one second has passed since loading last started.
 */
package app.serverlist;

import io.reactivex.exceptions.Exceptions;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import app.account.VpnRepository;
import app.clash.config.ClashServerManager;
import app.clash.config.GroupListener;
import app.clash.config.ServerGroup;
import app.clash.config.ServerGroupItem;
import app.clash.config.ServerGroups;
import app.clash.config.ServerListener;
import app.clash.config.ServerNode;
import app.clash.config.SpeedTestManager;
import app.core.AppContext;
import app.di.ServiceLocator;
import app.dispatch.ActionDispatcher;
import app.helper.AutoDisposeHelper;
import app.holder.IntHolder;
import app.login.DispatchingCallback;
import app.order.ui.FieldClearer;
import app.startup.ErrorHandler;
import app.state.CachingStateViewModel;
import io.reactivex.disposables.Disposable;
import app.sync.ServersManager;

import util.ExceptionFactory;

import org.greenrobot.eventbus.ThreadMode;

import android.os.SystemClock;
import android.util.Pair;

import com.calvenia.vpn.R;
import com.calvenia.vpn.manager.clash.ClashConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.SingleSubscribeProxy;

/**
 * ViewModel for the server proxy list. Manages state, server list, and groups.
 */
public final class ProxyGroup extends CachingStateViewModel
    implements ServerListener, GroupListener {
  /**
   * Status code written only by updateState, with values 0 to 4 for the branches it takes.
   */
  public int state2;
  /**
   * Value from elapsedRealtime, set each time a load state of 1 is applied; it anchors the
   * one-second minimum in updateState.
   */
  public long lastUpdateTime;
  /**
   * Timer that will apply a deferred updateState; at most one is held, and it is disposed before a
   * new one starts or an update is applied now.
   */
  public Disposable pendingSubscription;
  public final MutableLiveData connecting = new MutableLiveData(Boolean.FALSE);
  public final MutableLiveData statusColor = new MutableLiveData(null);
  public final MutableLiveData busy = new MutableLiveData(Boolean.FALSE);
  public final MutableLiveData showIndicator = new MutableLiveData(Boolean.FALSE);
  public final MutableLiveData statusText = new MutableLiveData();
  public final MutableLiveData statusTextColor = new MutableLiveData();
  public final MutableLiveData hasMultipleServers = new MutableLiveData(Boolean.FALSE);
  public final MutableLiveData selectedServer = new MutableLiveData(null);
  public final MutableLiveData multipleGroups = new MutableLiveData(Boolean.FALSE);
  public final MutableLiveData groups = new MutableLiveData(Collections.emptyList());
  public final MutableLiveData servers = new MutableLiveData(Collections.emptyList());
  public final MutableLiveData hasServers = new MutableLiveData(Boolean.FALSE);
  public final MutableLiveData selectionVisible = new MutableLiveData(Boolean.FALSE);
  public final MutableLiveData pending = new MutableLiveData(Boolean.FALSE);
  /**
   * Kept as a field because onCleared must remove the same instance it added to
   * ClashConfigManager.
   */
  public final GroupObserver stateCallback = new GroupObserver(this, 0);

  public ProxyGroup() {
    VpnRepository.getInstance().getClass();
    // Loading starts before loadState is read, so the first updateState sees the state the load
    // has just set.
    ServersManager.getInstance().loadServers(false);
    VpnRepository.getInstance().getClass();
    int loadState = ServersManager.getInstance().loadState;
    int applyState = ClashConfigManager.getInstance().applyState;
    this.updateState(loadState, applyState);
    SpeedTestManager.getInstance().startSpeedTest();
    this.refreshServers(true);
    VpnRepository.getInstance().getEventBus().register(this);
    ClashServerManager.getInstance().listeners.add(this);
    ClashConfigManager.getInstance().listeners.add(stateCallback);
    SpeedTestManager.getInstance().groups.add(this);
  }

  @Override
  public final void onCleared() {
    super.onCleared();
    VpnRepository.getInstance().getEventBus().unregister(this);
    ClashServerManager.getInstance().listeners.remove(this);
    ClashConfigManager.getInstance().listeners.remove(stateCallback);
    SpeedTestManager.getInstance().groups.remove(this);
  }

  public final void updateState(int serversLoadState, int configApplyState) {
    // Load state 3 and apply states 1 and 2 are shown only once the loading status has been
    // visible for at least one second.
    boolean shouldLock =
        serversLoadState == 3 || configApplyState == 1 || configApplyState == 2;

    if (shouldLock) {
      long timePassed = SystemClock.elapsedRealtime() - this.lastUpdateTime;
      // Example: if loading began 400 ms ago, a 600 ms timer is scheduled; once 1000 ms or more
      // have passed, the value is 0 or less and the update is applied at once below.
      long remainingTimeNeeded = 1000L - timePassed;

      if (remainingTimeNeeded > 0) {
        // Only the latest deferred update may run, so an older timer is cancelled.
        Disposable previous = this.pendingSubscription;
        if (previous != null) {
          previous.dispose();
          this.pendingSubscription = null;
        }

        Single timerObservable =
            Single.timer(remainingTimeNeeded, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread());

        // The FieldClearer runs through doFinally once the timer ends or is disposed;
        // DispatchingCallback(this, 7) handles success, and ErrorHandler action 9 handles errors.
        FieldClearer subscriber = new FieldClearer(this, 2);

        ErrorHandler errorHandler =
            (ErrorHandler) ServiceLocator.getInstance(ErrorHandler.class);
        Objects.requireNonNull(errorHandler);

        ActionDispatcher errorAction = new ActionDispatcher(errorHandler, 9);

        DispatchingCallback completeAction = new DispatchingCallback(this, 7);

        // AutoDispose scoped to this ViewModel, so the timer is disposed together with it.
        AutoDisposeConverter scope = AutoDispose.autoDisposable(this);
        ConsumerSingleObserver disposableContainer = new ConsumerSingleObserver(completeAction, errorAction);

        try {
          // A NullPointerException passes through unchanged. Any other failure goes to throwIfFatal and
          // is rethrown as a NullPointerException with it as the cause.
          try {
            ((SingleSubscribeProxy) timerObservable.doFinally(subscriber).as(scope)).subscribe(disposableContainer);
          } catch (NullPointerException e) {
            throw e;
          } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            NullPointerException wrapper =
                new NullPointerException("subscribeActual failed");
            wrapper.initCause(t);
            throw wrapper;
          }
        } catch (NullPointerException npe) {
          throw npe;
        } catch (Throwable te) {
          throw ExceptionFactory.npeWithCause(te, "subscribeActual failed", te);
        }

        // Kept so that the next call, or the path below, can dispose it; returning here leaves
        // every status LiveData unchanged until the timer fires.
        this.pendingSubscription = disposableContainer;
        return;
      }
    }

    // This update applies now, so a deferred one still waiting must not later overwrite it.
    Disposable previous = this.pendingSubscription;
    if (previous != null) {
      previous.dispose();
      this.pendingSubscription = null;
    }

    // Only the start of loading resets the clock, so the one-second window runs from that moment.
    if (serversLoadState == 1) {
      this.lastUpdateTime = SystemClock.elapsedRealtime();
    }

    // Load 1 gives state2 0 and connecting; load 2 gives 2 with apply 0, 3 with apply 1 and 4
    // otherwise; any other load state gives 1. States 1 and 4 show the disconnect text and
    // indicator.
    switch (serversLoadState) {
      case 1:
        {
          this.state2 = 0;
          this.connecting.setValue(Boolean.TRUE);
          this.statusColor.setValue(null);
          this.busy.setValue(Boolean.TRUE);
          this.showIndicator.setValue(Boolean.FALSE);
          this.statusText.setValue(R.string.connecting);
          this.statusTextColor.setValue(
              ContextCompat.getColor(AppContext.get(), R.color.color_status_normal));
          return;
        }
      case 2:
        {
          if (configApplyState == 0) {
            this.state2 = 2;
            this.connecting.setValue(Boolean.TRUE);
            this.statusColor.setValue(null);
            this.busy.setValue(Boolean.TRUE);
            this.showIndicator.setValue(Boolean.FALSE);
            this.statusText.setValue(R.string.connecting);
            this.statusTextColor.setValue(
                ContextCompat.getColor(AppContext.get(), R.color.color_status_normal));
            return;
          } else if (configApplyState == 1) {
            // Apply state 1 sets only connecting to false and leaves the colors, text and
            // indicator as they were.
            this.state2 = 3;
            this.connecting.setValue(Boolean.FALSE);
            return;
          } else {
            this.state2 = 4;
          }

          this.connecting.setValue(Boolean.TRUE);
          this.statusColor.setValue(-7711);
          this.busy.setValue(Boolean.FALSE);
          this.showIndicator.setValue(Boolean.TRUE);
          this.statusText.setValue(R.string.disconnect_server);
          this.statusTextColor.setValue(-43177);
          return;
        }
      default:
        {
          this.state2 = 1;
          this.connecting.setValue(Boolean.TRUE);
          this.statusColor.setValue(-7711);
          this.busy.setValue(Boolean.FALSE);
          this.showIndicator.setValue(Boolean.TRUE);
          this.statusText.setValue(R.string.disconnect_server);
          this.statusTextColor.setValue(-43177);
          return;
        }
    }
  }

  @Override
  public final void onServersChanged() {
    boolean isManual = true;
    this.refreshServers(isManual);
  }

  @Override
  public final void onActiveServerChanged() {
    boolean isManual = true;
    this.refreshServers(isManual);
  }

  /**
   * Picks a group and rebuilds the lists. With isManual true, the selected node's group wins, then
   * the previous group found by name, then a group named "none", then the first group. With
   * isManual false, the previous group is tried before the selected node's group. With no group at
   * all, the lists are cleared.
   */
  public final void refreshServers(boolean isManual) {
    ServerGroups serverGroups = ClashServerManager.getInstance().getServerGroups();
    Pair selection = ClashServerManager.getInstance().findSelectedNode();
    ProxyList selectedList = null;
    ServerGroup group;
    if (isManual) {
      if (selection == null) {
        group = null;
        if (this.selectedServer.getValue() != null) {
          for (ServerGroup candidate : (List<ServerGroup>) serverGroups.groups) {
            if (candidate.name.equals(((ServerGroup) this.selectedServer.getValue()).name)) {
              group = candidate;
              break;
            }
          }
        }
        // Reached only when no node is selected and the earlier group is gone or was never set.
        if (group == null) {
          if (serverGroups.groups.isEmpty()) {
            this.hasMultipleServers.setValue(false);
            this.multipleGroups.setValue(false);
            this.servers.setValue(Collections.emptyList());
            this.hasServers.setValue(false);
            return;
          }
          List groupList = serverGroups.groups;
          for (ServerGroup candidate : (List<ServerGroup>) groupList) {
            if (candidate.name.equals("none")) {
              group = candidate;
              break;
            }
          }
          if (group == null) {
            group = (ServerGroup) groupList.get(0);
          }
        }
      } else {
        group = (ServerGroup) selection.first;
      }
    } else {
      group = null;
      if (this.selectedServer.getValue() != null) {
        for (ServerGroup candidate : (List<ServerGroup>) serverGroups.groups) {
          if (candidate.name.equals(((ServerGroup) this.selectedServer.getValue()).name)) {
            group = candidate;
            break;
          }
        }
      }
      if (group == null) {
        if (selection != null) {
          group = (ServerGroup) selection.first;
        } else {
          if (serverGroups.groups.isEmpty()) {
            this.hasMultipleServers.setValue(false);
            this.multipleGroups.setValue(false);
            this.servers.setValue(Collections.emptyList());
            this.hasServers.setValue(false);
            return;
          }
          List groupList = serverGroups.groups;
          for (ServerGroup candidate : (List<ServerGroup>) groupList) {
            if (candidate.name.equals("none")) {
              group = candidate;
              break;
            }
          }
          if (group == null) {
            group = (ServerGroup) groupList.get(0);
          }
        }
      }
    }

    this.selectedServer.setValue(group);
    this.hasMultipleServers.setValue(serverGroups.groups.size() > 1);
    // Remembers which item was selected in the last build so the same item id stays selected after
    // a rebuild.
    for (ProxyList list : (List<ProxyList>) this.groups.getValue()) {
      if (list.selected) {
        selectedList = list;
        break;
      }
    }

    // group is non-null here, because every path that finds no group has already returned.
    ArrayList proxyLists = new ArrayList<>(group.items.size());
    List items = group.items;
    int size = items.size();
    int defaultIndex = -1;
    int selectedIndex = -1;
    for (int index = 0; index < size; index++) {
      ServerGroupItem item = (ServerGroupItem) items.get(index);
      long itemId = item.id;
      // The item with id 1 is the fallback selection when the earlier selection is not found.
      if (itemId == 1L) {
        defaultIndex = index;
      }
      boolean itemSelected;
      // Only the first item whose id matches is marked, even if a later one has the same id.
      if (selectedIndex == -1 && selectedList != null && itemId == selectedList.id) {
        selectedIndex = index;
        itemSelected = true;
      } else {
        itemSelected = false;
      }
      List nodes = item.nodes;
      ArrayList proxies = new ArrayList<>(nodes.size());
      for (ServerNode node : (List<ServerNode>) nodes) {
        SpeedTestManager speedTest = SpeedTestManager.getInstance();
        String nodeId = node.proxyName;
        // A node with no recorded delay gets -3, which the adapter shows as empty ping text.
        Long ping = (Long) speedTest.delays.get(nodeId);
        // Nodes match the selected node by proxyName, so a node with the same name in several
        // items is marked in each of them.
        boolean nodeSelected =
            selection != null && ((ServerNode) selection.second).proxyName.equals(node.proxyName);
        proxies.add(new ProxyNode(node, ping == null ? -3L : ping.longValue(), nodeSelected));
      }
      proxyLists.add(new ProxyList(item.id, item.name, itemSelected, proxies));
    }

    // Example: if the earlier selection had id 5 and no item has it, but item 2 has id 1, then
    // item 2 is selected and its nodes go to servers.
    if (selectedIndex == -1 && defaultIndex != -1) {
      ((ProxyList) proxyLists.get(defaultIndex)).selected = true;
      selectedIndex = defaultIndex;
    }

    this.groups.setValue(proxyLists);
    this.multipleGroups.setValue(proxyLists.size() > 1);
    // servers gets the selected item's nodes, or an empty list when nothing is selected or that
    // item has no nodes.
    this.servers.setValue(
        selectedIndex != -1 && !((ProxyList) proxyLists.get(selectedIndex)).nodes.isEmpty()
            ? ((ProxyList) proxyLists.get(selectedIndex)).nodes
            : Collections.emptyList());
    this.hasServers.setValue(!serverGroups.groups.isEmpty());
  }

  @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
  public void onServersLoadingStateChanged(IntHolder event) {
    // event.value is the server load state; it is paired with the current apply state from
    // ClashConfigManager.
    this.updateState(event.value, ClashConfigManager.getInstance().applyState);
  }
}
