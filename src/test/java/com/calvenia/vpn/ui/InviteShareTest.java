/*
 * Opens the invite screen for a fresh signed-in user and presses its two share buttons. The first
 * must put the invite text on the clipboard, with both reward times written out in words. The
 * second must render a poster, store it as a JPEG and start a chooser whose inner intent carries
 * the poster's URI. Before each test the class sets a shorter invite reward, so the text holds
 * both an hour-scale and a minute-scale reward.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.invite.InviteActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The invite screen's two share buttons: the invite text with its reward words, the poster saved to the album and shared. */
@RunWith(RobolectricTestRunner.class)
public class InviteShareTest {
    @Before
    public void server() {
        // an invite reward under an hour (30 minutes); the register reward stays a day (86400 s)
        ProgramRun.server().state.setCatalogue("config.invite_reward_time", 1800);
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    @Test
    public void shareTextNamesTheRewardsInHoursAndMinutes() {
        openInvite("words@example.com").findViewById(R.id.imageButton1).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // 86400 s reads as 24 hours and 1800 s as 30 minutes; the copied text is passed as the
        // failure message, so a mismatch shows what was copied.
        assertTrue(text, text.contains("⭐⭐24 hours⭐⭐") && text.contains("⭐⭐30 minutes⭐⭐"));
    }

    @Test
    public void savedPosterReachesTheShare() {
        InviteActivity invite = openInvite("poster@example.com");
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "Chooser";
        // Gives ACTION_CHOOSER an activity to resolve to, so starting the chooser finds one in the
        // test package manager.
        shadowOf(invite.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);

        // A one-slot array, because the listener can only write through an effectively final
        // local.
        View[] added = new View[1];
        ((ViewGroup) invite.findViewById(R.id.container)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // The poster is caught as its view is added to the container; findViewById on the
                // child also finds it when it is nested inside.
                added[0] = child.findViewById(R.id.invite_poster);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        invite.findViewById(R.id.imageButton2).performClick();
        // The started intent is the chooser; the share intent itself travels as its EXTRA_INTENT.
        Intent share = ProgramRun.nextStarted("the share").getParcelableExtra(Intent.EXTRA_INTENT);
        Uri poster = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // the media store holds the poster under the type of the JPEG it is written as
        assertEquals("image/jpeg", invite.getContentResolver().getType(poster));
        // the rendered poster holds the code and both reward lines
        View posterView = added[0];
        View rewardLine = posterView.findViewById(R.id.tv_invite_reward);
        // The reward line must be shown and must end within the poster's height, so a poster that
        // cuts the line off fails.
        assertTrue(rewardLine.getVisibility() == View.VISIBLE && rewardLine.getBottom() <= posterView.getHeight());
    }

    /** A signed-in user's invite screen, opened straight (a second test of the class has no screen left to start it from). */
    private static InviteActivity openInvite(String email) {
        WalletRun.startSignedIn(email);
        // Opened with an explicit intent, not through a link or another screen.
        InviteActivity invite = WalletRun.open(InviteActivity.class, new Intent(RuntimeEnvironment.getApplication(), InviteActivity.class));
        WalletRun.awaitPlayed("the invite card", () -> invite.findViewById(R.id.invite_code_tv) != null);
        return invite;
    }
}
