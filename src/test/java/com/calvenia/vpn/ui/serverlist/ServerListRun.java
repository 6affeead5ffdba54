/*
 * Helpers for the server-list tests. open resets ClashEngine, gets a signed-in main screen, taps
 * the home screen's server text and starts the ServerListActivity that the tap asked for, keeping
 * the HomeFragment in a static field for later checks. tap and tapRow first let a second of looper
 * time pass, then layOutAndTap scrolls, lays the RecyclerView out at 1080×1920 and clicks the
 * holder at the position. row and node find a node by its proxy name.
 */
package com.calvenia.vpn.ui.serverlist;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.main.HomeFragment;
import com.calvenia.vpn.ui.main.MainActivity;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.clash.engine.ClashEngine;
import app.serverlist.ProxyGroup;
import app.serverlist.ProxyNode;

/** Test helper of the server list jobs: a signed-in user opens the list from the home screen, as the program does. */
final class ServerListRun {
    /** The home screen the list was opened from. */
    static HomeFragment home;

    private ServerListRun() {
    }

    /** Signs the user in, passes the launcher's start, taps the home screen's server and opens the list it starts. */
    static ServerListActivity open(String email) {
        // The core is reset before the sign-in, so its state from an earlier test in the run does
        // not carry over.
        ClashEngine.getInstance().reset();
        MainActivity main = ProgramRun.signedInMainScreen(email);
        home = (HomeFragment) main.fragmentContainer.getFragment();
        home.serverText.performClick();
        // nextStarted gives the intent the tap asked for, and the activity is then started by hand
        // from it.
        Intent list = ProgramRun.nextStarted("the server list");
        ServerListActivity activity = ProgramRun.start(ServerListActivity.class, list).get();
        // The wait needs more than one row before any test looks up nodes by name.
        ProgramRun.await("the server's nodes in the list", () -> activity.listAdapter.data.size() > 1);
        return activity;
    }

    /** The row of the node with this proxy name in the shown list. */
    static int row(ServerListActivity activity, String proxyName) {
        List<?> rows = activity.listAdapter.data;
        for (int i = 0; i < rows.size(); i++) {
            // Names are compared exactly, and the first match wins.
            if (((ProxyNode) rows.get(i)).node.proxyName.equals(proxyName)) {
                return i;
            }
        }
        // A missing node fails the test with its name in the message.
        throw new AssertionError("no row " + proxyName + " in the list");
    }

    /** Taps the row of the node with this proxy name, as the user does. */
    static void tap(ServerListActivity activity, String proxyName) {
        // a user's second between taps: the app throttles quick repeated clicks of one view
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the adapter takes a new list after a diff on a background thread; a tap on a list that is no longer the current one is ignored
        ProgramRun.await("the shown rows up to date", () -> ((ProxyGroup) activity.viewModel).servers.getValue() == activity.listAdapter.getData());
        // The row is looked up after the wait, on the list the adapter now holds.
        layOutAndTap(activity.groupList, row(activity, proxyName));
    }

    /** Lays the list out on a phone-sized screen and taps the row at this position, a second after the last tap. */
    static void tapRow(RecyclerView rows, int position) {
        // The same one-second pause as tap, so two taps in a row are not dropped by the throttle.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layOutAndTap(rows, position);
    }

    private static void layOutAndTap(RecyclerView rows, int position) {
        // Scrolling first brings the holder at that position among the ones laid out.
        rows.scrollToPosition(position);
        // EXACTLY 1080×1920 fixes the list's size, so the layout does not depend on the test's
        // default display.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would fail here with a NullPointerException.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * The node is read from the adapter on each call, so waits polling it see updated fields.
     */
    static ProxyNode node(ServerListActivity activity, String proxyName) {
        return (ProxyNode) activity.listAdapter.data.get(row(activity, proxyName));
    }
}
