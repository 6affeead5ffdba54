/*
 * Runs when a request ends, acting on the one shared LoadingCounter: kind 0 lowers the count of
 * running requests and, once it reaches zero, dismisses and forgets every loading dialog the
 * counter holds. Any other kind does nothing.
 */
package widget;

import android.app.Dialog;

import java.util.ArrayList;

import app.ui.loading.LoadingCounter;
import io.reactivex.functions.Action;

/**
 * The app's merged request-end action, its behaviour chosen by kind. Callers under other names
 * (ResultTransformer, Fallback, FallbackFunction, ErrorFilter, ErrorFunction, ResultMapper(0))
 * point here.
 * <ul>
 * <li>0: doFinally of every request that shows the loading dialog on subscribe (ActionHandler 26,
 * which AccountFunction 26 and ResponseMapper 26 also name): one request fewer is loading, and when none is left the loading dialogs
 * close. Used by SetPasswordActivity, ChangePasswordActivity, SettingActivity,
 * RegisterByThirdActivity, WithdrawActivity, ForgetPasswordActivity, MoreActivity,
 * CodeEntryDialog, LoginCallback, SettingResultHandler, MultiTaskHandler, LinkedBuffer,
 * ActionConsumer, HomeCallback, ShareHandler and DelegatingCallback.</li>
 * </ul>
 */
public final class ResultAction implements Action {
    public final int kind;

    public ResultAction(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The counter is created on first use, so a request ending before any counter
                // exists still finds one.
                if (LoadingCounter.instance == null) {
                    LoadingCounter.instance = new LoadingCounter();
                }
                LoadingCounter loadingCounter = LoadingCounter.instance;
                // The count never drops below zero, so an extra end call cannot leave the next
                // request's dialog open.
                loadingCounter.count = Math.max(0, loadingCounter.count - 1);
                if (loadingCounter.count == 0) {
                    // Iterating over a copy means a dismiss listener that changes dialogs cannot
                    // disturb this loop.
                    for (Object dialog : new ArrayList<>(loadingCounter.dialogs.values())) {
                        ((Dialog) dialog).dismiss();
                    }
                    // Clearing after dismissal lets the next request that starts loading register
                    // its dialogs afresh.
                    loadingCounter.dialogs.clear();
                }
                return;
        }
    }
}
