/*
 * Both buttons of the notice do the same thing. Each sets the view model's pending flag to false
 * and leaves closing the dialog to whatever observes that flag.
 */
package app.navigation;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import app.serverlist.ProxyGroup;

import com.calvenia.vpn.ui.serverlist.ServerListActivity;

/**
 * Button listener of the server list's confirm-only notice (kind 2, ServerListBinder's pending
 * dialog): the button clears the screen's pending flag, and its observer closes the dialog, as
 * the selection dialog's listener (TypedWrapper kind 0) does with its own flag.
 */
public final class NavigationAction implements DialogActionListener {
    public final ServerListActivity activity;
    public final int kind;

    public NavigationAction(ServerListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * viewModel must be a ProxyGroup; the dialog passed in is not touched here.
     */
    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        ((ProxyGroup) activity.viewModel).pending.setValue(Boolean.FALSE);
    }

    /**
     * Confirm behaves exactly like cancel, so the notice needs no separate confirm path.
     */
    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        ((ProxyGroup) activity.viewModel).pending.setValue(Boolean.FALSE);
    }
}
