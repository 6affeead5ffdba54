/*
 * Helpers shared by the VPN tests that play the system's side of a connect. home resets the engine
 * and signs in; connect waits for a config with the node group, clicks the control, answers the
 * consent screen and hosts the TunService; awaitTunStopped then does the system's destroy once the
 * service has stopped itself. loadedConfig reads the engine's current config file, and buyPlan
 * funds an account on the mock server, then orders and pays a plan through the app's API calls.
 * Each step waits with ProgramRun.await, so callers keep this order.
 */
package app.clash.config;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.main.HomeFragment;

import com.github.kr328.clash.service.TunService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import app.clash.engine.ClashEngine;

/** Test helper of the VPN jobs: a signed-in user on the main screen, as the launcher opens it. */
public final class VpnRun {
    private VpnRun() {
    }

    /** Signs the user in, passes the launcher's start and returns the home screen of the main screen. */
    static HomeFragment home(String email) {
        // The engine is reset before sign-in so that state from an earlier test does not carry
        // into this one's config.
        ClashEngine.getInstance().reset();
        return (HomeFragment) ProgramRun.signedInMainScreen(email).fragmentContainer.getFragment();
    }

    /** Waits for a config with the server's nodes, then connects from the home screen's control with the user's consent. */
    static ServiceController<TunService> connect(HomeFragment home) {
        // PROXY-url-test appears once the server's nodes are in the config; it is the sign that
        // connecting can start.
        ProgramRun.await("a config with the server's nodes", () -> loadedConfig().contains("PROXY-url-test"));
        home.connectButton.performClick();
        answerVpnConsent(home, Activity.RESULT_OK);
        ServiceController<TunService> tun = hostTunService();
        ProgramRun.await("the VPN running", () -> ClashStateManager.getInstance().running);
        // The controller is returned so callers can later call onTaskRemoved or onRevoke on the
        // service, or destroy it.
        return tun;
    }

    /** The text of the configuration the engine runs, "" when none. */
    static String loadedConfig() {
        // A null path and an unreadable file both give "", so waits that call contains() on the
        // result never fail before a config is written.
        String path = ClashEngine.getInstance().getConfigPath();
        try {
            return path == null ? "" : new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    /** Answers the system's VPN consent screen that the home screen's activity asked for. */
    static void answerVpnConsent(HomeFragment home, int resultCode) {
        Activity activity = home.requireActivity();
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        // a start for a result (plain starts of other screens meanwhile come with request code -1)
        ProgramRun.await("the VPN consent screen", () -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.requestCode >= 0) {
                asked[0] = next;
            }
            return asked[0] != null;
        });
        // Delivers resultCode with no data to the activity's onActivityResult, as the consent
        // screen would.
        shadowOf(activity).receiveResult(asked[0].intent, resultCode, null);
    }

    /** Does what the system does with the TunService the app asked to start: creates and starts it. */
    static ServiceController<TunService> hostTunService() {
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the first started service intent, which is reused
        // so the service receives the app's own action and extras.
        ProgramRun.await("the start of TunService", () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // startCommand takes flags 0 and startId 1, running onStartCommand once as the system
        // would after create.
        return Robolectric.buildService(TunService.class, started[0]).create().startCommand(0, 1);
    }

    /** Destroys the TunService once it stopped itself, as the system does. */
    static void awaitTunStopped(ServiceController<TunService> tun) {
        // isStoppedBySelf turns true after the service calls stopSelf; destroy then runs
        // onDestroy, which the test must do itself.
        ProgramRun.await("TunService stopping itself", () -> shadowOf(tun.get()).isStoppedBySelf());
        tun.destroy();
    }

    /** Buys a plan with balance the account is given, through the app's own order and payment calls. */
    public static void buyPlan(String account, long productId, double price) {
        // The balance given equals the price, so paying the order uses exactly that amount.
        ProgramRun.server().state.addBalance(account, price);
        app.network.ApiRequest submit = new app.network.ApiRequest("/api/trans/shop/submitOrder");
        submit.params = new java.util.HashMap<>(java.util.Map.of("product_id", productId));
        Object[] paid = new Object[1];
        // The order is submitted first, and its invoice_id feeds the payOrder request inside
        // flatMap, so payment runs only after the order succeeds.
        submit.createService(com.calvenia.datacenter.http.modules.base.trans.shop.beans.SubmitOrderBean.class)
                .flatMap(order -> {
                    app.network.ApiRequest pay = new app.network.ApiRequest("/api/trans/shop/payOrder");
                    pay.params = new java.util.HashMap<>(java.util.Map.of("invoice_id",
                            ((com.calvenia.datacenter.http.modules.base.trans.shop.beans.SubmitOrderBean) order).getInvoice_id()));
                    return pay.createService(com.calvenia.datacenter.http.modules.base.trans.shop.beans.PayOrderBean.class);
                })
                .subscribe(result -> paid[0] = result, error -> paid[0] = error);
        ProgramRun.await("the plan paid", () -> paid[0] != null);
        // Success and error both land in paid[0]; an error is rethrown as an AssertionError so the
        // calling test fails with the cause.
        if (paid[0] instanceof Throwable) {
            throw new AssertionError("the plan was not paid", (Throwable) paid[0]);
        }
    }
}
