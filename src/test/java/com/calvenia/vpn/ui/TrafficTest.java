/*
 * Puts 25 traffic records on the stub server, then opens TrafficActivity from the mine page's
 * traffic entry. It checks that the adapter holds 20 rows, then 25 after a load-more, newest
 * first.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Traffic logs: the mine page's entry opens them newest first, 20 a page, more on load-more. */
@RunWith(RobolectricTestRunner.class)
public class TrafficTest {
    @Test
    public void theLogsLoadPageByPage() {
        MainActivity main = InfoRun.mainScreen().get();
        ProgramRun.login("traffic@example.com", "secret123");
        for (int i = 1; i <= 25; i++) {
            // Record i uses i KiB (i * 1024 bytes), so the newest record is 25 KiB and the oldest
            // is 1 KiB.
            ProgramRun.server().state.recordTraffic("traffic@example.com", i * 1024L, 0);
        }
        main.findViewById(R.id.cl_traffic).performClick();
        Intent open = ProgramRun.nextStarted("the traffic screen");
        assertEquals(TrafficActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the activity itself from
        // it.
        TrafficActivity screen = ProgramRun.start(TrafficActivity.class, open).get();
        RecyclerView list = screen.findViewById(R.id.rvPage);
        InfoRun.awaitAnimated("the first page", () -> screen.adapter.data.size() == 20);
        // Newest first: row 0 is record 25, which is 25 * 1024 = 25600 bytes and shows as 25.00
        // KiB.
        assertEquals("25.00 KiB", ((TextView) list.getChildAt(0).findViewById(R.id.tv_traffic_used)).getText().toString());

        screen.refreshLayout.autoLoadMore();
        InfoRun.awaitAnimated("the second page", () -> screen.adapter.data.size() == 25);
        // Index 24, the last of 25 rows, is the oldest record: 1024 bytes.
        assertEquals(1024L, ((com.calvenia.datacenter.http.modules.base.user.traffic.beans.LogsBean.LogBean) screen.adapter.data.get(24)).getTraffic());
    }
}
