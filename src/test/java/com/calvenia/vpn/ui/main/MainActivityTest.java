/*
 * Checks that a click on the main screen before it is resumed is held and then acted on. The
 * activity is built with the launcher's intent but only created and started. A click on the link
 * row is queued in pendingEmitters and starts nothing yet. Resuming empties the queue and starts
 * the messages screen.
 */
package com.calvenia.vpn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The main screen as drawer host: clicks wait until it is ready. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void aClickBeforeTheScreenIsReadyActsOnceItIs() {
        // Created and started but not resumed, so the screen is not ready yet when the click
        // arrives.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainScreen.launch()).create().start();
        main.get().findViewById(R.id.cl_link).performClick();
        ProgramRun.await("the click queued", () -> !main.get().pendingEmitters.isEmpty());
        // Nothing may start while the click is only queued.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        main.resume();
        // Resuming drains the queue right away, before any wait.
        assertTrue(main.get().pendingEmitters.isEmpty());
        assertEquals(MessageActivity.class.getName(), ProgramRun.nextStarted("the messages").getComponent().getClassName());
    }
}
