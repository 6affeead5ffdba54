/*
 * Value holder tying a withdraw screen to an amount and a destination address; all three fields
 * are set once in the constructor, and the class has no logic.
 */
package app.ui.bind;

import com.calvenia.vpn.ui.WithdrawActivity;

public final class WithdrawRequest {
    public final WithdrawActivity activity;
    public final double amount;
    public final String address;
    public WithdrawRequest(WithdrawActivity withdrawActivity, double amount, String str) {
        this.activity = withdrawActivity;
        this.amount = amount;
        this.address = str;
    }
}
