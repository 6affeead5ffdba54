/*
 * Shows the user's invite code and a list of steps: onInitView builds the code line with
 * TextSpanBuilder and fills a RecyclerView from the FlagItems entries, and the OK button closes
 * the dialog once a callback is set.
 */
package app.billing.dialog;

import app.account.ActionHandler;
import app.dialog.BaseDialog;
import app.model.FlagItems;
import app.serverlist.ServerItemAdapter;
import util.ExceptionFactory;
import app.widget.TextSpanBuilder;
import listener.ThrottleClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.datacenter.http.modules.base.user.invite.beans.InfoBean;
import com.calvenia.vpn.R;

/**
 * 邀请信息对话框
 * 显示邀请码和相关说明
 * 
 */
public final class InviteInfoDialog extends BaseDialog implements ThrottleClickListener {

    public final FlagItems listener;

    public final InfoBean info;

    public TextView codeView;

    public RecyclerView stepsList;

    public Button okButton;

    public ActionHandler callback;

    public ServerItemAdapter adapter;

    public InviteInfoDialog(Activity activity, InfoBean info, FlagItems listener) {
        super(activity);
        this.info = info;
        this.listener = listener;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_invite_info;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        this.codeView = this.findViewById(R.id.tv_code);
        this.stepsList = this.findViewById(R.id.custom_item_list);
        this.okButton = this.findViewById(R.id.btn_ok);

        TextSpanBuilder codeBuilder = TextSpanBuilder.with(this.codeView);
        codeBuilder.append(this.getContext().getString(R.string.invite_code));
        codeBuilder.append(this.info.getInvite_code());
        // The hint colour is assigned after the label and code are appended and before the
        // copy_paste text; create() then finishes the builder made for codeView.
        codeBuilder.foregroundColor = ContextCompat.getColor(this.getContext(), R.color.color_hintText);
        codeBuilder.append(this.getContext().getString(R.string.copy_paste));
        codeBuilder.create();

        this.adapter = new ServerItemAdapter(R.layout.item_invite_steps, 3, null);
        this.stepsList.setAdapter(this.adapter);
        this.stepsList.setLayoutManager(new LinearLayoutManager(getContext()));

        this.okButton.setOnClickListener(this);
        // The step items come from the listener's entries field, not from InfoBean, and are set
        // after the adapter and layout manager are attached.
        this.adapter.setItems(this.listener.entries);
    }

    @Override
    public final void onClick(View view) {
        ExceptionFactory.dispatchThrottleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        if (view.getId() == R.id.btn_ok) {
            // callback is never assigned in this class; while it is null the OK click is ignored
            // and the dialog stays open.
            ActionHandler handler = this.callback;
            if (handler != null) {
                handler.getClass();
                this.dismiss();
            }
        }
    }
}
