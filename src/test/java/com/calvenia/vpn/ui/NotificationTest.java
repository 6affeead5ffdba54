/*
 * Puts one notice in the server catalogue, refreshes the shared load task until that notice comes
 * first, and opens the notice screen with it as the "notification" extra. The screen must show the
 * title, a formatted time and the HTML content, with its tags removed and its link kept as a span.
 * A second test opens the screen with no extra and expects it to finish.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.calvenia.datacenter.http.modules.base.hall.beans.NoticesBean;
import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.load.LoadTask;

/** The notice detail: the notice the home ticker hands over under "notification", its HTML shown with links. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void aNoticeShowsItsTitleTimeAndHtmlContent() {
        InfoRun.mainScreen();
        ProgramRun.server().state.setCatalogue("notices", List.of(Map.of("id", 3, "title", "Plans",
                "content", "New <b>plans</b>: <a href=\"https://example.com/shop\">shop</a>", "notify_time", 1767225600000L, "popup", false)));
        LoadTask notices = LoadTask.getInstance();
        notices.refresh();
        // Waits for the new title, not just a non-empty list, since notices loaded at start-up
        // could already fill it.
        ProgramRun.await("the new notices", () -> notices.notices != null && !notices.notices.getNotices().isEmpty()
                && "Plans".equals(notices.notices.getNotices().get(0).getTitle()));
        NoticesBean.NoticeBean notice = notices.notices.getNotices().get(0);

        // As the home ticker's click opens it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class).putExtra("notification", notice);
        NotificationActivity screen = ProgramRun.start(NotificationActivity.class, open).get();
        assertEquals("Plans", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // Only the prefix is checked, so the exact day and time of day are left free.
        assertTrue(((TextView) screen.findViewById(R.id.tv_time)).getText().toString().startsWith("2026-01-0"));
        TextView content = screen.findViewById(R.id.tv_content);
        // The <b> and <a> tags are gone from the text, so the HTML was parsed, not shown raw.
        assertEquals("New plans: shop", content.getText().toString());
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        // The anchor survives as a URLSpan over the text, carrying its href.
        assertEquals("https://example.com/shop", links[0].getURL());
    }

    @Test
    public void withoutExtrasTheScreenCloses() {
        InfoRun.mainScreen();
        // mainScreen is cached, so this test reuses a main screen that an earlier test in the
        // class already started.
        NotificationActivity screen = ProgramRun.start(NotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)).get();
        assertTrue(screen.isFinishing());
    }
}
