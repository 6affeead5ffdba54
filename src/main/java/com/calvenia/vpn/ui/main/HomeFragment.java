/*
 * Builds the screen in onViewCreated, fills it from the current stores, then keeps it current in
 * two ways: as a StateListener on ClashStateManager for the connected state, and as a subscriber
 * on VpnRepository's EventBus for account, server, route, lottery, config and unread changes.
 * Network work runs through RxJava with AutoDispose bound to the view lifecycle's ON_DESTROY. Both
 * registrations are undone in onDestroyView, and the refresh ticker is the one subscription
 * disposed by hand.
 */
package com.calvenia.vpn.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;

import app.account.ClashActionTask;
import app.account.VpnRepository;
import app.clash.config.ClashStateManager;
import app.clash.config.StateListener;
import app.datacenter.store.AppSettings;
import app.holder.AccountExpiredEvent;
import app.holder.AccountInfoHolder;
import app.holder.AccountTrafficOverEvent;
import app.holder.CodeHolder;
import app.holder.ConfigHolder;
import app.holder.DescHolder;
import app.holder.LoginEvent;
import app.holder.LogoutEvent;
import app.holder.ObjectKindHolder;
import app.holder.PositionHolder;
import app.holder.ServerBeanHolder;
import app.holder.TypedValueHolder;
import app.datacenter.store.ServerConfigStore;
import app.home.ActionConsumer;
import app.home.HomeCallback;
import app.home.HomeFragmentHolder;
import app.home.TaskCallback;
import app.listeners.LayoutListener;
import app.lottery.ResultLoader;
import app.network.ApiRequest;
import app.support.ExternalLinkOpener;
import app.sync.AccountManager;
import app.sync.MessageUnreadManager;

import com.bumptech.glide.Glide;
import com.calvenia.datacenter.http.modules.base.hall.activity.lottery.beans.DescBean;
import com.calvenia.datacenter.http.modules.base.hall.beans.BannersV2Bean;
import com.calvenia.datacenter.proxy.beans.AccountInfoBean;
import com.calvenia.datacenter.proxy.beans.AppInfo;
import com.calvenia.vpn.R;
import com.calvenia.vpn.manager.notice.NoticePlayer;
import com.calvenia.vpn.ui.MessageActivity;
import com.calvenia.vpn.ui.serverlist.ServerListActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import homeui.DrawerController;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.insets.BaseInsetsFragment;

/**
 * The home screen: account and VPN state, the current server and route, the connect control,
 * banners, the notice ticker, the lottery and the shop entry; its menu opens the drawer.
 */
public class HomeFragment extends BaseInsetsFragment implements StateListener {
    public static final int DEFAULT_INDEX = 0;
    public static final int DEFAULT_FLAG = 0;
    /**
     * Never assigned in this class; it must be set from outside before the menu is tapped.
     */
    public DrawerController drawerController;
    public SmartRefreshLayout refreshLayout;
    public ScrollView scrollView;
    public ConstraintLayout topContainer;
    public NoticePlayer noticePlayer;
    public Banner banner;
    public BannerImageAdapter bannerAdapter;
    public TextView accountText;
    public TextView serverText;
    public TextView routeText;
    public TextView stateText;
    public Button connectButton;
    public Button lotteryButton;
    public View unreadDot;
    /**
     * The one-second poll started by refresh(), or null when none runs; it is not bound to the
     * lifecycle, so refresh, setRefreshing and onDestroyView dispose it themselves.
     */
    public Disposable refreshTicker;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public final int getTopPaddingViewId() {
        return R.id.view_status_bar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        scrollView = view.findViewById(R.id.scroll_view);
        topContainer = view.findViewById(R.id.cl_top);
        noticePlayer = view.findViewById(R.id.notice_player);
        banner = view.findViewById(R.id.banner);
        accountText = view.findViewById(R.id.tv_account_state);
        serverText = view.findViewById(R.id.tv_server);
        routeText = view.findViewById(R.id.tv_route);
        stateText = view.findViewById(R.id.tv_vpn_state);
        connectButton = view.findViewById(R.id.btn_connect);
        lotteryButton = view.findViewById(R.id.btn_lottery);
        unreadDot = view.findViewById(R.id.view_unread_dot);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 1));
        noticePlayer.setListener(new HomeFragmentHolder(this));
        // With an empty list, getRealCount() is 0, so updateBannerVisibility hides the banner
        // until items are set; Glide.with(view) ties each cover load to its ImageView, so a reused
        // holder's earlier load is replaced.
        bannerAdapter = new BannerImageAdapter<BannersV2Bean.BannerBean>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, BannersV2Bean.BannerBean data, int position, int size) {
                Glide.with(holder.imageView).load(data.getCover()).into(holder.imageView);
            }
        };
        // setAdapter returns the banner itself, which lets the tap listener be set in the same
        // chain.
        banner.setAdapter(bannerAdapter).setOnBannerListener(new HomeCallback(this, 0));
        refreshLayout.setRefreshHeader(new ClassicsHeader(requireContext()));
        // The header stays up until setRefreshing(false), which holds the only finishRefresh()
        // call in this class.
        refreshLayout.setOnRefreshListener(layout -> refresh());
        view.findViewById(R.id.tv_menu).setOnClickListener(v -> drawerController.openDrawer());
        view.findViewById(R.id.tv_message_entry).setOnClickListener(v -> startActivity(new Intent(requireContext(), MessageActivity.class)));
        view.findViewById(R.id.tv_server).setOnClickListener(v -> startActivity(new Intent(requireContext(), ServerListActivity.class)));
        view.findViewById(R.id.btn_shop).setOnClickListener(v -> ExternalLinkOpener.getInstance().openShop());
        connectButton.setOnClickListener(v -> toggleVpn());
        // requireActivity() must be a MainActivity or the tap throws ClassCastException; each item
        // from awaitReady() goes to ActionConsumer on the main thread.
        lotteryButton.setOnClickListener(v -> subscribe(((MainActivity) requireActivity()).awaitReady().observeOn(AndroidSchedulers.mainThread()), new ActionConsumer(this, 0)::accept));
        // Registers first and then shows the current running flag, so a change made in between
        // still arrives as a callback.
        ClashStateManager.getInstance().listeners.add(this);
        onStateChanged(ClashStateManager.getInstance().running);
        // The views are filled from the stored values right away, since the events below only
        // report later changes.
        showAccount((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
        showServer();
        showLottery((DescBean) ResultLoader.getInstance().data);
        unreadDot.setVisibility(MessageUnreadManager.getInstance().unreadCount > 0 ? View.VISIBLE : View.GONE);
        // EventBus requires at least one @Subscribe method on this class to register; all handlers
        // run on the main thread, so they can touch views directly.
        VpnRepository.getInstance().getEventBus().register(this);
        loadBanners();
    }

    /**
     * Undoes both registrations from onViewCreated; if they were left in place, the bus and
     * ClashStateManager would keep calling into the views of a destroyed layout and keep this
     * fragment alive.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VpnRepository.getInstance().getEventBus().unregister(this);
        ClashStateManager.getInstance().listeners.remove(this);
        // The field is not cleared here, but disposing an already disposed ticker again does
        // nothing.
        if (refreshTicker != null) {
            refreshTicker.dispose();
        }
    }

    /**
     * getViewLifecycleOwner() throws when there is no view, so call this only between onCreateView
     * and onDestroyView; errors go to TaskCallback(0).
     */
    public final void subscribe(Observable source, io.reactivex.functions.Consumer onNext) {
        ((ObservableSubscribeProxy) source.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))).subscribe(onNext, new TaskCallback(0));
    }

    public final void loadBanners() {
        // Every call sends a new request, and onViewCreated, refresh and the server-config event
        // all call it, so requests can overlap; results go to HomeCallback(this, 1) and errors to
        // TaskCallback(1).
        Single banners = new ApiRequest("/api/hall/bannersV2").createService(BannersV2Bean.class).observeOn(AndroidSchedulers.mainThread());
        ((SingleSubscribeProxy) banners.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY)))).subscribe(new HomeCallback(this, 1), new TaskCallback(1));
    }

    /**
     * Pull to refresh: reloads the account and the banners; the indicator follows the account
     * loading flag, checked once a second.
     */
    public final void refresh() {
        AccountManager.getInstance().loadAccount();
        loadBanners();
        // The old ticker is disposed first so that repeated pulls never leave two polls running;
        // the new interval first ticks after one second.
        if (refreshTicker != null) {
            refreshTicker.dispose();
        }
        refreshTicker = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new HomeCallback(this, 2));
    }

    public final void setRefreshing(boolean refreshing) {
        // Only false does anything: it ends the pull animation and stops and clears the ticker.
        if (!refreshing) {
            refreshLayout.finishRefresh();
            if (refreshTicker != null) {
                refreshTicker.dispose();
                refreshTicker = null;
            }
        }
    }

    public final void toggleVpn() {
        // Chooses the stream by the running flag at tap time; the result itself is ignored, and
        // the button label and state text change only through onStateChanged.
        Single action = ClashStateManager.getInstance().running ? ClashStateManager.getInstance().createStateSignal()
                : (Single) new ClashActionTask(8, ClashStateManager.getInstance(), requireActivity()).call();
        // Disabled before subscribing and re-enabled in doFinally, which runs on success, error or
        // disposal, so a second tap cannot start another action meanwhile.
        connectButton.setEnabled(false);
        ((SingleSubscribeProxy) action.observeOn(AndroidSchedulers.mainThread()).doFinally(() -> connectButton.setEnabled(true))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getViewLifecycleOwner(), Lifecycle.Event.ON_DESTROY))))
                .subscribe(result -> { }, new TaskCallback(0));
    }

    /**
     * Touches views, so it must run on the main thread.
     */
    @Override
    public final void onStateChanged(boolean running) {
        stateText.setText(running ? R.string.vpn_state_connected : R.string.vpn_state_disconnected);
        connectButton.setText(running ? R.string.vpn_disconnect : R.string.vpn_connect);
    }

    /**
     * Picks one of four texts in priority order: not signed in, lifelong VIP, VIP with its end
     * date, then no VIP; lifelong wins even when isBillingValid() is also true.
     */
    public final void showAccount(AccountInfoBean account) {
        if (accountText == null) {
            // before the views exist (a new main screen): onViewCreated shows the account
            return;
        }
        if (account == null) {
            accountText.setText(R.string.account_not_signed_in);
        } else if (account.isLifelongVip()) {
            accountText.setText(R.string.account_lifelong_vip);
        } else if (account.isBillingValid()) {
            // The expiry value is read as epoch milliseconds by Date and formatted in the default
            // date style of the device locale.
            accountText.setText(getString(R.string.account_vip_until, DateFormat.getDateInstance().format(new Date(account.getExpire_time_v2()))));
        } else {
            accountText.setText(R.string.account_no_vip);
        }
    }

    /**
     * Rewrites both lines on every call, so the config, server, route and mode events all share
     * it; appInfo must be non-null, while a null server shows the auto-select text.
     */
    public final void showServer() {
        AppInfo.ServerBean server = AppSettings.getAppInfoStore().appInfo.getVpnServer();
        // the automatic default (the url-test group) reads as the server list's entry for it
        serverText.setText(server == null || "PROXY-url-test".equals(server.getProxyName()) ? getString(R.string.server_auto_select) : server.getProxyName());
        routeText.setText(getString(R.string.route_name, VpnRepository.currentRoute()));
    }

    /**
     * A null desc hides the button, as does a status of false.
     */
    public final void showLottery(DescBean desc) {
        lotteryButton.setVisibility(desc != null && desc.isStatus() ? View.VISIBLE : View.GONE);
    }

    /**
     * The banner shows only with banners to show and no notice playing above it.
     */
    public final void updateBannerVisibility() {
        // Needs both the adapter and noticePlayer set; for example, three banners with the notice
        // hidden show it, while three banners with a notice playing, or no banners, hide it.
        banner.setVisibility(bannerAdapter.getRealCount() > 0 && noticePlayer.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageUnreadNumChanged(PositionHolder event) {
        // Any count above zero shows the dot, the same test as in onViewCreated.
        unreadDot.setVisibility(event.value > 0 ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApiConfigChanged(ConfigHolder event) {
        showServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVPNServerChanged(ServerBeanHolder event) {
        showServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerConfigChanged(TypedValueHolder event) {
        // Only the banners are reloaded here; the server and route text follow the config, server,
        // route and mode events.
        loadBanners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChanged(AccountInfoHolder event) {
        // Uses the account carried by the event; a null one shows the not-signed-in text.
        showAccount(event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountTimeExpired(AccountExpiredEvent event) {
        // Re-reads the stored account rather than taking one from the event, so the text follows
        // whatever the store now holds.
        showAccount((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountTrafficOver(AccountTrafficOverEvent event) {
        // Same re-read of the stored account as on expiry.
        showAccount((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouteChanged(CodeHolder event) {
        showServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVPNModeChanged(ObjectKindHolder event) {
        showServer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLotteryInfoChanged(DescHolder event) {
        showLottery(event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        showAccount((AccountInfoBean) ServerConfigStore.getAccountInfoStore().value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogout(LogoutEvent event) {
        // Passes null, which showAccount turns into the not-signed-in text whatever the store
        // still holds.
        showAccount(null);
    }
}
