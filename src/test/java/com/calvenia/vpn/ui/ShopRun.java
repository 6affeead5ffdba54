/*
 * Helpers that bring a test from the launcher into the shop. signedIn goes through the splash,
 * privacy consent and the main screen, signs in and waits until the engine's config file holds the
 * expected marker. openShop builds on it by tapping the home's shop button. plans and firstPlanRow
 * find a shop tab's list among the shop's fragments and lay it out so that its rows exist.
 */
package com.calvenia.vpn.ui;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;
import com.calvenia.vpn.ui.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import app.dialog.AlertDialogBuilder;
import app.shop.ShopFragment;

/** The way into the shop as a user takes it: launcher, privacy consent, main screen, sign-in, the home's shop button. */
public final class ShopRun {
    private ShopRun() {
    }

    /** Starts the program from the launcher and signs in as the given account on the main screen. */
    public static MainActivity signedIn(String email) {
        ProgramRun.server();
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        Intent main = ProgramRun.nextStarted("the main screen");
        MainActivity home = ProgramRun.start(MainActivity.class, main).get();
        ProgramRun.login(email, "secret123");
        // the sign-in loads the servers and rebuilds the VPN config; the user acts once it runs them
        ProgramRun.await("a config with the server's nodes", () -> loadedConfig().contains("PROXY-url-test"));
        return home;
    }

    /** The text of the configuration the Clash engine runs, "" when none. */
    static String loadedConfig() {
        String path = app.clash.engine.ClashEngine.getInstance().getConfigPath();
        try {
            // A null path and a read failure both give "", which the wait above treats as not
            // ready yet.
            return path == null ? "" : new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** Starts the program, signs in as the given account and opens the shop from the home screen. */
    public static ShopActivity openShop(String email) {
        // The click only starts an intent; the shop is created from that intent as the next
        // started activity.
        signedIn(email).findViewById(R.id.btn_shop).performClick();
        Intent shop = ProgramRun.nextStarted("the shop");
        return ProgramRun.start(ShopActivity.class, shop).get();
    }

    /** The plan list of the shop tab for the given sort ("time" or "traffic"), or null before the pager made it. */
    public static RecyclerView plans(ShopActivity shop, String sort) {
        for (Fragment page : shop.getSupportFragmentManager().getFragments()) {
            // A tab's fragment counts only once its view exists, since its list lives in that
            // view.
            if (page instanceof ShopFragment && sort.equals(((ShopFragment) page).getSort()) && page.getView() != null) {
                return ((ShopFragment) page).getRecyclerView();
            }
        }
        return null;
    }

    /** Waits until the tab holds at least one plan row, lays the list out and returns its first row. */
    public static View firstPlanRow(ShopActivity shop, String sort) {
        // Each poll looks the tab up again, so a fragment the pager creates meanwhile is found.
        ProgramRun.await("the " + sort + " plans", () -> plans(shop, sort) != null && plans(shop, sort).getAdapter().getItemCount() > 0);
        RecyclerView list = plans(shop, sort);
        // Measures and lays out at a fixed 1080 by 1920 with EXACTLY specs; without this layout
        // the RecyclerView has no child views and getChildAt(0) would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Only rows that fit within 1920 px are bound; the first of them is returned.
        return list.getChildAt(0);
    }
}
