/*
 * Opens About after InfoRun.mainScreen, then checks the version line and the pages opened by the
 * agreement, privacy and website links. All URLs are built from ApiServer's base URL, and
 * browserFor registers a browser so the website's view intent resolves.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppContext;

/** About: version, the website/agreement/privacy links of the server config (the hidden menu: AboutMenuTest). */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Opened again before each test by openAbout.
     */
    private AboutActivity about;

    @Before
    public void openAbout() {
        InfoRun.mainScreen();
        // As the settings' "about" row opens it.
        about = ProgramRun.start(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).get();
    }

    @Test
    public void theLinksOfTheServerConfigOpenTheirPages() {
        String base = ProgramRun.server().baseUrl();
        // The version line is built as "Version " followed by the version name and then the
        // version code in brackets.
        assertEquals("Version " + AppContext.getVersionName() + " (" + AppContext.getVersionCode() + ")",
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.VISIBLE, about.websiteView.getVisibility());

        about.agreementView.performClick();
        Intent page = ProgramRun.nextStarted("the agreement page");
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The agreement link opens WebActivity at the server's /web/agreement, with the page name
        // as the title extra.
        assertEquals(base + "/web/agreement", page.getStringExtra(WebActivity.URL_EXTRA_KEY));
        assertEquals("User Agreement", page.getStringExtra(WebActivity.TITLE_EXTRA_KEY));

        about.policyView.performClick();
        assertEquals(base + "/web/privacy", ProgramRun.nextStarted("the privacy page").getStringExtra(WebActivity.URL_EXTRA_KEY));

        // The website opens in the browser.
        Uri website = Uri.parse(base + "/web/official");
        browserFor(website);
        about.websiteView.performClick();
        Intent browse = ProgramRun.nextStarted("the website");
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(website, browse.getData());
    }

    /**
     * Registers a browser for ACTION_VIEW of this exact URI; Robolectric's package manager
     * resolves no implicit intent until one is added.
     */
    static void browserFor(Uri uri) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), browser);
    }
}
