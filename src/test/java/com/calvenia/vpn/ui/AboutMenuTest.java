/*
 * Opens About after InfoRun.mainScreen and taps its views. Eight taps on the logo must start the
 * log screen. On the version, seven taps must start nothing and the eighth must start a view of
 * the dashboard URI, which is built from the controller address and secret.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.manager.clash.ClashConfigManager;
import com.github.kr328.clash.LogcatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** About's hidden menu: eight quick taps on the logo open the log, on the version the controller's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class AboutMenuTest {
    @Test
    public void eightTapsOpenTheLogOrTheDashboard() throws InterruptedException {
        InfoRun.mainScreen();
        AboutActivity about = ProgramRun.start(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).get();
        for (int i = 0; i < 8; i++) {
            about.logoView.performClick();
        }
        assertEquals(LogcatActivity.class.getName(), ProgramRun.nextStarted("the log screen").getComponent().getClassName());

        // controllerAddress is split at ':' into host and port, which go into the dashboard URI
        // together with the secret.
        String[] controller = ClashConfigManager.getInstance().controllerAddress.split(":");
        Uri dashboard = Uri.parse("https://metacubexd.pages.dev/#/setup?http=true&hostname=" + controller[0] + "&port=" + controller[1]
                + "&secret=" + ClashConfigManager.getInstance().secret);
        // A browser is registered for this exact URI, so the view intent for it resolves to an
        // activity.
        AboutTest.browserFor(dashboard);
        for (int i = 0; i < 7; i++) {
            about.versionText.performClick();
        }
        Thread.sleep(500); // the start would come from a background thread
        shadowOf(Looper.getMainLooper()).idle();
        // After seven taps nothing has started, even after time for a background thread and an
        // idle main looper.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        about.versionText.performClick();
        // The eighth tap starts a view of exactly that URI.
        assertEquals(dashboard, ProgramRun.nextStarted("the dashboard").getData());
    }
}
