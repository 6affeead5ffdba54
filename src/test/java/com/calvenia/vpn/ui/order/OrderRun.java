/*
 * Shared steps for the orders and card tests. startSignedIn goes through the launcher's start once
 * per program run, using InitManager's finished flag so later calls only sign in.
 * openOrdersWithUnpaidOrder builds on it by submitting an order through the API and opening the
 * orders screen. awaitTimed wraps ProgramRun.await with the main looper's clock moved on at each
 * poll, and fragment finds a page whose view already exists.
 */
package com.calvenia.vpn.ui.order;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.SplashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import app.dialog.AlertDialogBuilder;
import app.network.ApiRequest;
import app.order.ui.OrdersFragment;

/** Test steps the orders and card tests share: the program's start, and waiting with the clock running. */
public final class OrderRun {
    /**
     * The class holds only static helpers, so it has no instances.
     */
    private OrderRun() {
    }

    /** The launcher's start with privacy agreed (once a program run), then a sign-in as the given account. */
    public static void startSignedIn(String email) {
        // Called before the init check, so the server is in place on either path.
        ProgramRun.server();
        // When the start has already finished in this run, only the sign-in is repeated, skipping
        // the splash and the privacy dialog.
        if (com.calvenia.vpn.manager.init.InitManager.getInstance().finished) {
            ProgramRun.login(email, "secret123");
            return;
        }
        ProgramRun.start(SplashActivity.class, ProgramRun.launcherIntent());
        ProgramRun.await("the privacy dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialogBuilder);
        ((AlertDialogBuilder) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        // The privacy confirm makes the splash start the main screen; nextStarted waits for that
        // start.
        ProgramRun.nextStarted("the main screen");
        ProgramRun.login(email, "secret123");
    }

    /** As ProgramRun.await, with the main looper's clock moving on, so animations (pull to refresh) end. */
    public static void awaitTimed(String what, BooleanSupplier condition) {
        ProgramRun.await(what, () -> {
            // Each poll moves the clock on 100 ms, so N polls let N×100 ms of posted delays run;
            // for example, a 300 ms refresh animation has ended by the third poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** An unpaid order of plan 1 made through the shop's submit call, then the orders screen open on it. */
    public static OrdersFragment openOrdersWithUnpaidOrder(String email) {
        startSignedIn(email);
        HashMap<String, Object> plan = new HashMap<>();
        plan.put("product_id", 1);
        ApiRequest submit = new ApiRequest("/api/trans/shop/submitOrder");
        submit.params = plan;
        // blockingGet makes sure the order exists on the server before the screen loads its list.
        submit.createService(Object.class).blockingGet();
        OrderActivity screen = ProgramRun.start(OrderActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)).get();
        OrdersFragment[] orders = new OrdersFragment[1];
        // The wait needs the page's view made and the one submitted order in the adapter.
        awaitTimed("the orders", () -> (orders[0] = fragment(screen, OrdersFragment.class)) != null && orders[0].adapter.data.size() == 1);
        RecyclerView list = orders[0].recyclerView;
        // A 1000×2000 layout makes the first row's view exist, which the tests reach with
        // getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return orders[0];
    }

    /** The screen's page of the given type once its view is made. */
    public static <T extends Fragment> T fragment(OrderActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // A page without a view is skipped, so callers keep polling until it has been created.
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        // null means not found yet; every caller here polls on it.
        return null;
    }
}
