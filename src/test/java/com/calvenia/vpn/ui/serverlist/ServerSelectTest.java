/*
 * Opens the server list, waits for the core's PROXY group to be on the auto entry, then taps Tokyo
 * 01. It checks that Tokyo 01 is selected in the core, marked in its row, recorded as the VPN
 * server with label code none, and named on the home screen. Tapping Singapore 01, a locked node
 * for a free account, shows the plan question instead; confirming it clears the dialog field and
 * starts ShopActivity, while the core and the recorded server stay on Tokyo 01.
 */
package com.calvenia.vpn.ui.serverlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.ShopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.clash.engine.ClashEngine;
import app.datacenter.store.AppSettings;
import app.dialog.AlertDialogBuilder;

/** Choosing a node of the server list: a usable node becomes the VPN server; a locked one asks for a plan. */
@RunWith(RobolectricTestRunner.class)
public class ServerSelectTest {
    @Test
    public void aUsableNodeBecomesTheVpnServerSelectedInTheCoreAndMarkedInTheList() {
        ServerListActivity list = ServerListRun.open("select@example.com");
        // Waiting for the auto entry first gives a known starting selection, so the Tokyo check
        // below shows a change.
        ProgramRun.await("the auto entry selected in the core", () -> "PROXY-url-test".equals(ClashEngine.getInstance().getSelectedProxy("PROXY")));
        ServerListRun.tap(list, "Tokyo 01");
        ProgramRun.await("Tokyo selected in the core", () -> "Tokyo 01".equals(ClashEngine.getInstance().getSelectedProxy("PROXY")));
        ProgramRun.await("the row marked", () -> ServerListRun.node(list, "Tokyo 01").selected);
        // none, since the list shows the default group; ServerGroupPickerTest gets hot after
        // picking Hot.
        assertEquals("none", AppSettings.getAppInfoStore().appInfo.getVpnServer().getLabelCode());
        assertEquals("Tokyo 01", AppSettings.getAppInfoStore().appInfo.getVpnServer().getProxyName());
        ProgramRun.await("home naming the node", () -> "Tokyo 01".equals(ServerListRun.home.serverText.getText().toString()));

        // a locked node (a plan's node, free account) is not switched to: the plan question leads to the shop
        ServerListRun.tap(list, "Singapore 01");
        ProgramRun.await("the plan question", () -> list.primaryStatusModel != null && list.primaryStatusModel.isShowing());
        AlertDialogBuilder question = (AlertDialogBuilder) list.primaryStatusModel;
        question.confirmButton.performClick();
        // The confirm both dismisses the question and clears primaryStatusModel.
        assertNull(list.primaryStatusModel);
        assertEquals(ShopActivity.class.getName(), ProgramRun.nextStarted("the shop").getComponent().getClassName());
        // Read without a wait, because the locked tap must not have changed the core's selection.
        assertEquals("Tokyo 01", ClashEngine.getInstance().getSelectedProxy("PROXY"));
        assertEquals("Tokyo 01", AppSettings.getAppInfoStore().appInfo.getVpnServer().getProxyName());
    }
}
