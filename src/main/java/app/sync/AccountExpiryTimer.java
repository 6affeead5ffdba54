/*
 * Serves three owners with one CountDownTimer class, picked by kind. Kind 0 waits out an account's
 * remaining paid time for AccountManager. Kind 1 fires once after 500 ms to show a LoadingDialog's
 * content. Kind 2 ticks every 5 s to add elapsed time to a UsageCounter. Only kind 2 acts on
 * ticks, and only kinds 0 and 1 act on finish; the kind-0 timer arms a replacement from fresh
 * account data when it ends.
 */
package app.sync;

import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;

import app.account.CommonRepository;
import app.dialog.LoadingDialog;
import app.datacenter.store.ServerConfigStore;
import app.support.UsageCounter;

import com.calvenia.datacenter.proxy.beans.AccountInfoBean;
import com.tencent.mmkv.MMKV;

public final class AccountExpiryTimer extends CountDownTimer {
    /**
     * Chooses what target is cast to in onTick and onFinish, so it must match the constructor that
     * set it.
     */
    public final int kind;
    public final Object target;

    // constructor for kind 0: AccountManager
    public AccountExpiryTimer(AccountManager manager, long millisInFuture, long countDownInterval) {
        // onFinish passes the remaining time as both arguments, so this timer reaches onFinish
        // without an earlier tick.
        super(millisInFuture, countDownInterval);
        this.kind = 0;
        this.target = manager;
    }

    // constructor for kind 1: LoadingDialog
    public AccountExpiryTimer(LoadingDialog dialog) {
        super(500L, 500L);
        this.kind = 1;
        this.target = dialog;
    }

    // constructor for kind 2: UsageCounter
    public AccountExpiryTimer(UsageCounter counter) {
        // Long.MAX_VALUE makes the countdown run until cancelled, with usage sampled every 5000
        // ms.
        super(Long.MAX_VALUE, 5000L);
        this.kind = 2;
        this.target = counter;
    }

    private void onFinishForCounter() {}
    private void onTickForAccount(long millisUntilFinished) {}
    private void onTickForDialog(long millisUntilFinished) {}

    @Override
    public void onTick(long millisUntilFinished) {
        // Kinds 0 and 1 ignore ticks; any other kind is treated as a usage counter.
        switch (kind) {
            case 0:
            case 1:
                break;
            default:
                recordUsage(millisUntilFinished); // UsageCounter
                break;
        }
    }

    @Override
    public void onFinish() {
        switch (kind) {
            case 0: {
                // AccountManager timer finish
                AccountManager manager = (AccountManager) target;
                // Cleared because this timer has just ended; a new one is set only for valid,
                // non-lifelong expiry.
                manager.expiryTimer = null;
                AccountInfoBean accountInfo = (AccountInfoBean) ServerConfigStore.getAccountInfoStore().value;
                // With no stored account info, no new timer is armed and the expiry flag is left
                // as it is.
                if (accountInfo != null) {
                    // An invalid expiry time marks the account expired and notifies the listener;
                    // lifelong VIP accounts get no further timer.
                    if (!accountInfo.isExpireTimeValid()) {
                        manager.setAccountExpired(true, true);
                    } else if (!accountInfo.isLifelongVip()) {
                        long expire_time_v2 = accountInfo.getExpire_time_v2();
                        long serverTime = CommonRepository.getInstance().getServerTime();
                        // Remaining time by the server clock, e.g. expiry 1,000,000 and server
                        // time 400,000 give 600,000 ms until the next check.
                        long remain = expire_time_v2 - serverTime;
                        CountDownTimer oldTimer = manager.expiryTimer;
                        if (oldTimer != null) {
                            oldTimer.cancel();
                            manager.expiryTimer = null;
                        }
                        // Duration and interval are both remain, so the new timer's only callback
                        // of note is onFinish, which repeats this check.
                        manager.expiryTimer = new AccountExpiryTimer(manager, remain, remain);
                        manager.expiryTimer.start();
                    }
                }
                break;
            }
            case 1: {
                // LoadingDialog timer finish
                LoadingDialog dialog = (LoadingDialog) target;
                // The content becomes visible only once the 500 ms delay has passed.
                dialog.contentFrame.setVisibility(View.VISIBLE);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.addFlags(2);
                }
                break;
            }
            default:
                break;
        }
    }

    private void recordUsage(long millisUntilFinished) {
        UsageCounter counter = (UsageCounter) target;
        // Elapsed time since the previous tick, e.g. lastRemaining 20,000 and millisUntilFinished
        // 15,000 add 5,000 ms; this needs lastRemaining to hold the previous tick's value.
        long delta = counter.lastRemaining - millisUntilFinished;
        counter.lastRemaining = millisUntilFinished;
        counter.usedMillis += delta;
        // The new running total is passed to MMKV.l("app").h on every tick.
        MMKV.l("app").h(counter.usedMillis);
    }
}
