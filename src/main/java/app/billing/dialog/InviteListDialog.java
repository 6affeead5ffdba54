/*
 * Shows the given list in a RecyclerView through ServerListAdapter, with a close icon and a
 * confirm button; confirm also opens an external link through ExternalLinkOpener after dismissing.
 */
package app.billing.dialog;

import app.dialog.BaseDialog;
import app.popup.ProgressConsumer;
import app.order.ui.SpacingDecoration;
import app.serverlist.ServerListAdapter;
import app.support.ExternalLinkOpener;
import util.ExceptionFactory;
import listener.ThrottleClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenia.vpn.R;

import java.util.List;

public final class InviteListDialog extends BaseDialog implements ThrottleClickListener {

    public final List items;

    public ProgressConsumer actionListener;

    public ImageView closeIcon;

    public Button confirmButton;

    public ServerListAdapter adapter;

    public RecyclerView itemList;

    public InviteListDialog(Activity activity, List items) {
        super(activity);
        this.items = items;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.dialog_invite_list;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);

        this.closeIcon = this.findViewById(R.id.iv_close);
        this.itemList = this.findViewById(R.id.custom_item_list);
        this.confirmButton = this.findViewById(R.id.btn_ok);

        this.closeIcon.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);

        this.adapter = new ServerListAdapter(this);
        this.itemList.setAdapter(this.adapter);
        this.itemList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.itemList.addItemDecoration(new SpacingDecoration(this, 11));

        this.adapter.setItems(this.items);
        // Outside touches do not cancel, so on screen the dialog is left through the two buttons
        // below.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onClick(View view) {
        ExceptionFactory.dispatchThrottleClick(this, view);
    }

    @Override
    public final void onThrottleClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_close) {
            // Both buttons act only once actionListener has been assigned from outside; while it
            // is null neither dismisses nor opens the link.
            ProgressConsumer dialogCallback = this.actionListener;
            if (dialogCallback != null) {
                dialogCallback.getClass();
                this.dismiss();
            }
        } else if (viewId == R.id.btn_ok) {
            ProgressConsumer dialogCallback = this.actionListener;
            if (dialogCallback != null) {
                dialogCallback.getClass();
                // The dismiss comes first, so the dialog is already closing when the external link
                // is opened.
                this.dismiss();
                ExternalLinkOpener.getInstance().open();
            }
        }
    }
}
