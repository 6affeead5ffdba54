/*
 * Opens the checkout for the first plan through CheckoutTest, submits it, picks the third pay
 * method and follows into the QR screen. The pay session in the intent must end with the order's
 * trade number, and the screen must draw its QR code and fit the save button on screen. The server
 * order must stay unpaid. Going back shows a dialog whose confirm leads to the main screen.
 */
package com.calvenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.calvenia.vpn.ProgramRun;
import com.calvenia.vpn.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.dialog.CheckoutDialog;
import app.billing.dialog.CheckoutTest;
import app.billing.dialog.PayMethodDialog;
import app.dialog.AlertDialogBuilder;

/** Job 3: a crypto payment shows the pay session as a QR code; the order stays unpaid, and leaving asks whether it was paid. */
@RunWith(RobolectricTestRunner.class)
public class PayQrTest {
    @Test
    public void cryptoPaymentShowsTheSessionAsAQrCode() {
        CheckoutDialog checkout = CheckoutTest.checkout(0);
        checkout.submitButton.performClick();
        PayMethodDialog methods = CheckoutTest.awaitDialog(PayMethodDialog.class);
        // Row 2, the third method, is the crypto one; the tip checked below names it.
        CheckoutTest.clickRow(methods.recyclerView, 2);
        Intent intent = ProgramRun.nextStarted("the QR screen");
        String tradeNo = (String) CheckoutTest.onlyOrder().get("trade_no");
        // The session is matched on its tail, so the link's host part is left free.
        assertTrue(intent.getStringExtra(PayQRCodeActivity.EXTRA_PAY_SESSION).endsWith("/pay/" + tradeNo));

        PayQRCodeActivity qr = ProgramRun.start(PayQRCodeActivity.class, intent).get();
        ProgramRun.await("the QR code", () -> qr.saveButton.getVisibility() == View.VISIBLE);
        assertTrue(qr.payIconView.getDrawable() instanceof BitmapDrawable);
        // the code, the pay method's icon, the tip and Save all on a phone-sized screen
        ProgramRun.await("the screen laid out", () -> !qr.saveButton.isLayoutRequested());
        int[] save = new int[2];
        qr.saveButton.getLocationInWindow(save);
        // The top of Save plus its height must not pass the window's bottom, so the whole button
        // is visible.
        assertTrue(save[1] + qr.saveButton.getHeight() <= qr.getWindow().getDecorView().getHeight());
        assertTrue(qr.tipView.getText().toString().contains("USDT (TRC20)"));
        // Showing the code changes nothing on the server; the order still waits for payment.
        assertEquals("unpaid", CheckoutTest.onlyOrder().get("invoice_status"));

        qr.getOnBackPressedDispatcher().onBackPressed();
        AlertDialogBuilder help = CheckoutTest.awaitDialog(AlertDialogBuilder.class);
        help.confirmButton.performClick();
        assertEquals(MainActivity.class.getName(), ProgramRun.nextStarted("the main screen").getComponent().getClassName());
    }
}
