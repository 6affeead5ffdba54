/*
 * Checks the start of each process. The main process is the application Robolectric creates. The
 * other processes are built by startAnother, which attaches a new VPNApplication and calls
 * onCreate, so ShadowVPNApplication installs that process's providers first.
 */
package com.calvenia.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.di.ServiceLocator;
import app.startup.ErrorHandler;
import app.telemetry.StatisticsManager;

import com.github.kr328.clash.service.RemoteService;
import com.github.kr328.clash.service.TunService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The program's start by process. Robolectric starts the app as its main process; the other
 * processes start another instance of the Application under their own name, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessStartTest {
    /** Starts VPNApplication (attach, the process's providers, onCreate) as the named process. */
    static Application startAnother(String process) {
        // ShadowVPNApplication installs only the providers whose process matches this name, so the
        // name is set before the new instance exists.
        ShadowApplication.setProcessName(process);
        VPNApplication app = new VPNApplication();
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // attach is hidden, so it is called by reflection with the running application's base
        // context; onCreate then goes through the shadow, which installs the providers before the
        // real onCreate runs.
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach", ClassParameter.from(Context.class, base));
        app.onCreate();
        return app;
    }

    @Test
    public void mainProcessRunsTheStartUpProviderAndBindsTheVpnService() {
        Application app = RuntimeEnvironment.getApplication();
        // VPNProvider's bootstrap registered the app's services before Application.onCreate
        assertNotNull(ServiceLocator.getInstance(ErrorHandler.class));
        // The first service started in the main process is the bind of RemoteService.
        Intent bind = shadowOf(app).getNextStartedService();
        assertEquals(RemoteService.class.getName(), bind.getComponent().getClassName());
    }

    @Test
    public void serviceProcessRunsItsProviderAndAnnouncesItsRecreation() {
        startAnother("com.calvenia.vpn:background");
        assertNotNull(StatisticsManager.instance);
        boolean announced = false;
        for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Every broadcast sent during the run is checked, and |= keeps a match once one is
            // found.
            announced |= TunService.ACTION_RECREATED.equals(broadcast.getAction());
        }
        assertTrue(announced);
    }

    @Test
    public void anyOtherProcessIsRefused() {
        try {
            startAnother("com.calvenia.vpn:other");
            // fail throws an AssertionError, which the RuntimeException catch does not take, so a
            // start that succeeds fails the test.
            fail("an unknown process must not start");
        } catch (RuntimeException e) {
            assertEquals("Unknown process: com.calvenia.vpn:other", e.getMessage());
        }
    }
}
