/*
 * Shows a server picker with a three-column grid of server items, a vertical list of groups, and
 * connect, change-server and reload buttons. The inherited viewModel is cast to ProxyGroup, which
 * supplies state2 and selectedServer. Clicks are throttled and then routed by view id: connect
 * reloads servers through ServersManager with a flag that depends on state2, change-server opens
 * PaymentOptionsDialog seeded with the selected server's code, and reload starts a speed test. One
 * ServerListBinder class serves as the callback for the grid (6), the list (7) and the dialog (5),
 * told apart by the integer passed with the activity.
 */
package com.calvenia.vpn.ui.serverlist;

import app.serverlist.ServerItemAdapter;
import app.serverlist.ItemDiffCallback;
import app.serverlist.ServerListBinder;
import app.serverlist.ServerListAdapter;
import app.serverlist.ProxyGroup;

import app.sync.ServersManager;

import app.account.VpnRepository;

import app.util2.CommonUtils;

import app.activity.ServerListBaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.R;

import util.ExceptionFactory;

import listener.ThrottleClickListener;

import decoration.GridSpacingDecoration;

import app.clash.config.ServerGroup;
import app.clash.config.SpeedTestManager;

import app.dialog.BaseDialog;

import app.billing.dialog.PaymentOptionsDialog;

import app.helper.AutoDisposeHelper;

public class ServerListActivity extends ServerListBaseActivity implements ThrottleClickListener {

    public ConstraintLayout connectButton;
    public ImageView flagIcon;
    public TextView statusText;
    public ConstraintLayout serverSelectButton;
    public ImageView logoImage;
    public TextView titleText;
    public ImageView refreshButton;
    public ProgressBar progressBar;

    public RecyclerView gridList;
    public RecyclerView groupList;

    public BaseDialog primaryStatusModel;
    public BaseDialog secondaryStatusModel;
    /**
     * Passed as the grid adapter's second constructor argument.
     */
    public static final int DEFAULT_STATE = 0;
    public ServerItemAdapter gridAdapter;
    public ServerListAdapter listAdapter;

    @Override
    public final void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        connectButton = findViewById(R.id.btn_connect);
        progressBar = findViewById(R.id.restart_spinner);
        flagIcon = findViewById(R.id.flag_icon);
        statusText = findViewById(R.id.status_text);
        serverSelectButton = findViewById(R.id.btn_server_change);
        logoImage = findViewById(R.id.logo_image);
        titleText = findViewById(R.id.title_text);
        gridList = findViewById(R.id.grid_list);
        groupList = findViewById(R.id.list);
        refreshButton = findViewById(R.id.btn_reload);

        // Rounds the logo corners with a radius of 6.0.
        CommonUtils.setCornerRadius(logoImage, 6.0f);

        // Takes a numeric item layout id, DEFAULT_STATE and a null third argument.
        gridAdapter = new ServerItemAdapter(
                2131492966,
                DEFAULT_STATE,
                null
        );
        // The grid and the list get ItemDiffCallback instances built with 0 and 1.
        gridAdapter.setDiffCallback(new ItemDiffCallback(0));
        gridAdapter.itemClickListener = new ServerListBinder(this, 6);
        // Setting the item animator to null disables RecyclerView change animations, so diffed
        // updates redraw in place.
        gridList.setItemAnimator(null);
        gridList.setLayoutManager(new GridLayoutManager(this, 3));
        // Both gaps are 12dp converted to pixels, which gives equal horizontal and vertical
        // spacing between grid cells.
        gridList.addItemDecoration(new GridSpacingDecoration(AutoDisposeHelper.dpToPx(12.0f), AutoDisposeHelper.dpToPx(12.0f)));
        gridList.setAdapter(gridAdapter);

        listAdapter = new ServerListAdapter();
        listAdapter.setDiffCallback(new ItemDiffCallback(1));
        listAdapter.itemClickListener = new ServerListBinder(this, 7);
        groupList.setItemAnimator(null);
        // Uses a vertical list that is not reversed.
        groupList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        groupList.setAdapter(listAdapter);

        connectButton.setOnClickListener(this);
        serverSelectButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    // Clicks go through the throttle helper, which calls onThrottleClick.
    @Override
    public void onClick(View v) {
        ExceptionFactory.throttleClick(this, v);
    }

    @Override
    public void onThrottleClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_connect) {
            // The cast assumes the base class's viewModel is a ProxyGroup. Any other type throws
            // ClassCastException here.
            ProxyGroup vm = (ProxyGroup) viewModel;
            int state = vm.state2;
            // Only states 1 and 4 trigger a server reload; other states ignore the click.
            if (state == 1) {
                VpnRepository.getInstance().getClass();
                // State 1 reloads with false and state 4 with true. For example, state2 == 4 leads
                // to loadServers(true).
                ServersManager.getInstance().loadServers(false);
            } else if (state == 4) {
                VpnRepository.getInstance().getClass();
                ServersManager.getInstance().loadServers(true);
            }
        }
        else if (id == R.id.btn_server_change) {
            // A null value from selectedServer is passed to the dialog as a null code instead of
            // being dereferenced.
            ServerGroup result = (ServerGroup) ((ProxyGroup) viewModel).selectedServer.getValue();
            PaymentOptionsDialog dialog = new PaymentOptionsDialog(this,
                    result == null ? null : result.code);
            // The binder created with code 5 is attached as dataHelper before show() is called.
            dialog.dataHelper = new ServerListBinder(this, 5);
            dialog.show();
        }
        else if (id == R.id.btn_reload) {
            ((ProxyGroup) viewModel).getClass();
            // Starts a speed test on every reload click, whatever the value of state2.
            SpeedTestManager.getInstance().startSpeedTest();
        }
    }

    @Override
    public final int getLayoutId() {
        return 2131492913;
    }
    @Override
    public final int getTopInsetViewId() {
        return R.id.fl;
    }
    @Override
    public final int getBottomInsetViewId() {
        return R.id.fs;
    }
}
