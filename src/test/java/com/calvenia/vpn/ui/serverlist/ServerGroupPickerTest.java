/*
 * Opens the server list, opens the group picker from serverSelectButton and checks that its items
 * are Default, Hot and Streaming with only the first marked. Picking Hot closes the picker,
 * retitles the list and loads Hot's tabs and its two nodes. Tapping Tokyo 01 then selects it in
 * the core's PROXY group and records it, with label code hot, as the app's VPN server.
 */
package com.calvenia.vpn.ui.serverlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calvenia.vpn.ProgramRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.billing.dialog.PaymentOptionsDialog;
import app.billing.dialog.SelectableItem;
import app.clash.engine.ClashEngine;
import app.datacenter.store.AppSettings;
import app.serverlist.ProxyList;
import app.serverlist.ProxyNode;

/** The group picker of the server list: the label groups, the shown one marked; a picked group's tabs and nodes are shown. */
@RunWith(RobolectricTestRunner.class)
public class ServerGroupPickerTest {
    @Test
    public void pickingAGroupShowsItsTabsAndNodesAndItsNodesAreChosenUnderItsLabel() {
        ServerListActivity list = ServerListRun.open("groups@example.com");
        list.serverSelectButton.performClick();
        PaymentOptionsDialog picker = (PaymentOptionsDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<String> groups = new ArrayList<>();
        for (Object item : picker.itemAdapter.data) {
            groups.add(((SelectableItem) item).option.name);
        }
        assertEquals(List.of("Default", "Hot", "Streaming"), groups);
        // The list opens on the default group, so item 0 is the marked one.
        assertTrue(((SelectableItem) picker.itemAdapter.data.get(0)).selected);
        assertFalse(((SelectableItem) picker.itemAdapter.data.get(1)).selected);

        // Row 1 is Hot, by the order checked above.
        ServerListRun.tapRow(picker.recyclerView, 1);
        // The picker closes within the tap itself, before any wait.
        assertFalse(picker.isShowing());
        assertEquals("Hot", list.titleText.getText().toString());
        ProgramRun.await("the group's tabs All and Asia", () -> tabs(list).equals(List.of("All", "Asia")));
        ProgramRun.await("the group's nodes shown", () -> list.listAdapter.getData().size() == 2);
        // Tokyo 01 comes first in the Hot group's nodes.
        assertEquals("Tokyo 01", ((ProxyNode) list.listAdapter.getData().get(0)).node.proxyName);

        ServerListRun.tap(list, "Tokyo 01");
        ProgramRun.await("Tokyo selected in the core", () -> "Tokyo 01".equals(ClashEngine.getInstance().getSelectedProxy("PROXY")));
        // recorded once the core's answer is back on the main thread
        ProgramRun.await("Tokyo recorded as the VPN server", () -> AppSettings.getAppInfoStore().appInfo.getVpnServer() != null
                && "Tokyo 01".equals(AppSettings.getAppInfoStore().appInfo.getVpnServer().getProxyName()));
        // The label code comes from the picked group, so it is hot here, while ServerSelectTest,
        // which stays in the default group, gets none.
        assertEquals("hot", AppSettings.getAppInfoStore().appInfo.getVpnServer().getLabelCode());
    }

    /**
     * The names of the tab strip's entries in adapter order, for comparing with an expected list.
     */
    private static List<String> tabs(ServerListActivity list) {
        List<String> tabs = new ArrayList<>();
        for (Object tab : list.gridAdapter.getData()) {
            tabs.add(((ProxyList) tab).name);
        }
        return tabs;
    }
}
