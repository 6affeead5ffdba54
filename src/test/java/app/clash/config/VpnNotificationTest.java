/*
 * Connects, takes the notification the TunService last posted for the foreground and checks its
 * small icon. It then sends the notification's content intent and checks that the started activity
 * is LocalNotificationActivity, which must be finishing once it is started with that very intent.
 */
package app.clash.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.LocalNotificationActivity;
import com.github.kr328.clash.service.TunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The running VPN's notification: it shows the app's icon, and a tap opens the app's notification screen. */
@RunWith(RobolectricTestRunner.class)
public class VpnNotificationTest {
    @Test
    public void tappingTheVpnNotificationOpensTheLocalNotificationScreen() throws Exception {
        ServiceController<TunService> tun = VpnRun.connect(VpnRun.home("tap@example.com"));
        Notification notification = shadowOf(tun.get()).getLastForegroundNotification();
        assertEquals(R.drawable.ic_notification, notification.getSmallIcon().getResId());

        // Clearing the queue of started activities first means the next one taken is the
        // notification's, not a screen opened during sign-in or connect.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        notification.contentIntent.send();
        Intent opened = ProgramRun.nextStarted("the notification's screen");
        assertEquals(LocalNotificationActivity.class.getName(), opened.getComponent().getClassName());
        // The screen is started with the exact intent the tap produced, so its finishing is judged
        // on that intent.
        assertTrue(ProgramRun.start(LocalNotificationActivity.class, opened).get().isFinishing());
    }
}
