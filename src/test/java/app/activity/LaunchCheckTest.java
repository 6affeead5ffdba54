/*
 * Builds a BaseActivity subclass under Robolectric and drives it through its lifecycle. The static
 * pass flag decides the result of checkLaunchState before the activity exists. Counters record how
 * often each hook ran. Services are registered before each test, because the screen looks them up
 * while it is being created. A refused check must skip the view hooks completely. An accepted one
 * builds views once and runs work queued in PendingQueue on user interaction.
 */
package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.di.ServiceLocator;
import app.startup.PendingQueue;
import app.support.AppLogger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** BaseActivity's launch check decides whether a screen builds its views at all. */
@RunWith(RobolectricTestRunner.class)
public class LaunchCheckTest {

    /**
     * The counters are per-instance, so each built activity starts at zero.
     */
    public static class Screen extends BaseActivity {
        /**
         * The flag is static because Robolectric constructs the activity, so the test can only set
         * the answer beforehand.
         */
        static boolean pass;
        int views;
        int ready;
        int destroyed;

        @Override
        public boolean checkLaunchState(Bundle bundle) {
            return pass;
        }

        @Override
        public int getThemeId() {
            return androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
        }

        @Override
        public void initViews(Bundle bundle) {
            views++;
        }

        @Override
        public void onReady() {
            ready++;
        }

        @Override
        public void onViewDestroy() {
            destroyed++;
        }
    }

    @Before
    public void registerServices() {
        // As the program's provider does before any screen opens.
        ServiceLocator.register(AppLogger.class, AppLogger.getInstance());
        // A fresh queue in each test keeps runnables queued by an earlier test from running here.
        PendingQueue.instance = new PendingQueue();
        ServiceLocator.register(PendingQueue.class, PendingQueue.instance);
    }

    @Test
    public void failedCheckSkipsViewsReadyAndViewDestroy() {
        Screen.pass = false;
        // setup runs create, start, postCreate and resume, so the launch check has been decided by
        // the time it returns.
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertTrue(screen.viewSkipped);
        // Going through pause, resume and destroy shows that no later lifecycle step runs the
        // skipped hooks either.
        controller.pause().resume().destroy();
        assertEquals(0, screen.views);
        assertEquals(0, screen.ready);
        assertEquals(0, screen.destroyed);
    }

    @Test
    public void passedCheckBuildsViewsOnceAndIsReadyOnFirstResume() {
        Screen.pass = true;
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertFalse(screen.viewSkipped);
        // A second resume keeps ready at 1, which shows that onReady runs only on the first
        // resume.
        controller.pause().resume();
        assertEquals(1, screen.views);
        assertEquals(1, screen.ready);

        int[] ran = new int[1];
        // The queued runnable should run when the user interacts, which ran[0] records.
        PendingQueue.instance.items.add((Runnable) () -> ran[0]++);
        screen.onUserInteraction();
        assertEquals(1, ran[0]);

        controller.destroy();
        assertEquals(1, screen.destroyed);
    }
}
