/*
 * Puts a ToastState into CommonUtils as the toast strategy, posts toasts through ToastManager, and
 * advances main-looper time in steps to see which toasts appear and when. The previous static
 * values are restored afterwards.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The toast every error message goes through (ErrorHandler → ToastManager): repeats within 200 ms show once. */
@RunWith(RobolectricTestRunner.class)
public class ToastDedupTest {

    @Test
    public void toastsWithin200MsShowOnlyTheLastOne() {
        Application app = RuntimeEnvironment.getApplication();
        // The current application and strategy are saved and restored in finally, because both
        // fields are static and other tests see them.
        Application oldApplication = CommonUtils.application;
        Object oldStrategy = CommonUtils.strategy;
        // The toast setup the providers make at start.
        ToastState state = new ToastState();
        state.application = app;
        CommonUtils.application = app;
        CommonUtils.strategy = state;
        try {
            ToastManager.getInstance().postToast("first");
            // On main-looper time, first is posted at 0 ms and second at 100 ms; by 200 ms nothing
            // has shown, and at 300 ms only second has, 200 ms after it was posted.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ToastManager.getInstance().postToast("second");
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(0, ShadowToast.shownToastCount());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("second", ShadowToast.getTextOfLatestToast());

            // An empty text followed at once by third adds just one toast, third, after 200 ms.
            ToastManager.getInstance().postToast("");
            ToastManager.getInstance().postToast("third");
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals("third", ShadowToast.getTextOfLatestToast());
        } finally {
            CommonUtils.application = oldApplication;
            CommonUtils.strategy = oldStrategy;
        }
    }
}
