/*
 * Shows a message with a single OK button, where type picks one of two layouts; both layouts need
 * tv_message and btn_ok, since both branches look those ids up.
 */
package app.billing.dialog;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.account.ActionHandler;
import app.dialog.BaseDialog;
import app.listeners.DialogButtonListener;

import com.calvenia.vpn.R;

public final class MessageDialog extends BaseDialog {

    public final String message;

    public final int type;

    public ActionHandler callback;

    public Button okButton;

    public TextView messageView;

    public MessageDialog(FragmentActivity activity, String message, int type) {
        super(activity);
        this.type = type;
        this.message = message;
    }

    @Override
    public final int getLayoutId() {
        switch (type) {
            case 0: return R.layout.dialog_message;
            default: return R.layout.dialog_share_sheet;
        }
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        switch (type) {
            case 0:
                super.onInitView(savedInstanceState);

                this.messageView = this.findViewById(R.id.tv_message);
                this.okButton = this.findViewById(R.id.btn_ok);

                this.messageView.setText(this.message);
                // The branches differ only in the second argument to DialogButtonListener: 3 for
                // type 0 and 4 for any other type; in both, outside touches do not cancel.
                this.okButton.setOnClickListener(new DialogButtonListener(this, 3));
                this.setCanceledOnTouchOutside(false);
                break;
            default:
                super.onInitView(savedInstanceState);

                this.messageView = this.findViewById(R.id.tv_message);
                this.okButton = this.findViewById(R.id.btn_ok);

                this.messageView.setText(this.message);
                this.okButton.setOnClickListener(new DialogButtonListener(this, 4));
                this.setCanceledOnTouchOutside(false);
                break;
        }
    }
}
