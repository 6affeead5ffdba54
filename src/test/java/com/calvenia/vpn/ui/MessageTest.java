/*
 * Brings up the main screen through InfoRun, signs in, starts the unread-count check by hand and
 * then follows the message entry. The home screen's unread dot must show, and the message screen
 * must list the one welcome message. The dot on the still-running main screen must then be hidden.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.main.MainActivity;

import org.junit.Test;

import app.sync.MessageUnreadManager;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages: the unread dot on the home screen, the message list, and reading them clears the dot. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Test
    public void openingTheMessagesShowsThemAndClearsTheUnreadDot() {
        MainActivity main = InfoRun.mainScreen().get();
        ProgramRun.login("reader@example.com", "secret123");
        // The manager start (TaskCallback's default kind) has no caller yet: do its unread-count part.
        MessageUnreadManager.getInstance().onLogin(null);
        View dot = main.findViewById(R.id.view_unread_dot);
        // The dot's view is looked up once and then polled, since it belongs to the main screen,
        // which stays alive the whole time.
        ProgramRun.await("the unread dot", () -> dot.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.tv_message_entry).performClick();
        Intent open = ProgramRun.nextStarted("the message screen");
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        MessageActivity screen = ProgramRun.start(MessageActivity.class, open).get();
        RecyclerView list = screen.findViewById(R.id.recyclerview_message_list);
        // Counting the list's children waits for rows to be bound, not only for the data to
        // arrive.
        ProgramRun.await("the messages", () -> list.getChildCount() == 1);
        TextView title = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("Welcome", title.getText().toString());
        // The check asks for GONE exactly; an INVISIBLE dot fails.
        ProgramRun.await("the dot cleared", () -> dot.getVisibility() == View.GONE);
    }
}
