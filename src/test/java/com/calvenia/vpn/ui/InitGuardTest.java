/*
 * Two guards on opening a screen directly with Robolectric, with no start-up run first. Without
 * start-up, the wallet screen finishes in create, and the next started activity must be the
 * splash. With a fresh check file on disk, the screen finishes and starts nothing at all.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.files.AppFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;

/** A screen opened before the start-up ran, or right after a crash restart. */
@RunWith(RobolectricTestRunner.class)
public class InitGuardTest {
    @Test
    public void aScreenOpenedBeforeStartUpGoesBackToTheSplash() {
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).create();
        assertTrue(wallet.get().isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aScreenOpenedRightAfterACrashRestartClosesItsTask() throws IOException {
        File lock = new File(AppFiles.getCheckFilePath());
        // mkdirs comes first, since createNewFile throws IOException when the parent directory is
        // missing.
        lock.getParentFile().mkdirs();
        lock.createNewFile();
        // The file exists with a modification time of now, which is the state this test names a
        // crash restart just now.
        lock.setLastModified(System.currentTimeMillis());
        ActivityController<WalletActivity> wallet = Robolectric.buildActivity(WalletActivity.class).create();
        assertTrue(wallet.get().isFinishing());
        // null: no activity was started at all, unlike the first case, where the splash follows.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
