/*
 * Signs in a user, puts a balance on the stub server and reaches the wallet from the account
 * screen. It checks the balance shown and that the balance and withdraw controls start their
 * screens. It also checks that the balance detail pages its 25 logs as 20, then 25.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet: its balance on resume, its links, and the balance detail's pages of logs. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void server() {
        ProgramRun.server();
    }

    @After
    public void closeScreens() {
        WalletRun.closeAll();
    }

    @Test
    public void accountScreenOpensTheWalletWhichShowsTheBalanceAndLinks() {
        WalletRun.startSignedIn("wallet@example.com");
        // Added after sign-in but before the wallet opens, so the wallet's fetch sees 12.5.
        ProgramRun.server().state.addBalance("wallet@example.com", 12.5);
        Activity account = WalletRun.open(AccountActivity.class, new Intent());
        account.findViewById(R.id.cl_wallet).performClick();
        Activity wallet = WalletRun.openNext("the wallet");
        TextView balance = wallet.findViewById(R.id.tv_balance);
        // Polled, because the balance text is filled in after the screen appears.
        ProgramRun.await("the balance", () -> "12.5".equals(balance.getText().toString()));

        balance.performClick();
        // Only the started intents are checked; these screens are never built.
        assertEquals(BalanceDetailActivity.class.getName(), ProgramRun.nextStarted("the balance detail").getComponent().getClassName());
        wallet.findViewById(R.id.btn_withdraw).performClick();
        assertEquals(WithdrawActivity.class.getName(), ProgramRun.nextStarted("the withdraw form").getComponent().getClassName());
    }

    @Test
    public void balanceDetailLoadsTwentyLogsAPageAndLoadsMoreFromTheLastId() {
        WalletRun.startSignedIn("logs@example.com");
        // 25 separate credits of 1 to 25 give the 25 logs that the two pages must add up to.
        for (int i = 1; i <= 25; i++) {
            ProgramRun.server().state.addBalance("logs@example.com", i);
        }
        BalanceDetailActivity detail = WalletRun.open(BalanceDetailActivity.class, new Intent());
        RecyclerView list = detail.logRecyclerView;
        WalletRun.awaitPlayed("the first page", () -> list.getAdapter().getItemCount() == 20);
        // The load-more brings the remaining 5 of the 25 logs.
        detail.refreshLayout.autoLoadMore();
        WalletRun.awaitPlayed("the second page", () -> list.getAdapter().getItemCount() == 25);
    }
}
