/*
 * Both buttons set selectionVisible to false on the activity's view model, cast to ProxyGroup, so
 * a view model of any other type throws ClassCastException. kind is stored, but both methods
 * behave the same for every kind, and neither dismisses the dialog itself.
 */
package app.serverlist;

import app.dialog.AlertDialogBuilder;
import app.dialog.DialogActionListener;
import app.support.ExternalLinkOpener;

import com.calvenia.vpn.ui.serverlist.ServerListActivity;

/**
 * Kind 0: the buttons of the server list's "this node needs a plan" question. Either button hides
 * the question (the view model's selectionVisible goes false, which closes it); confirm then opens
 * the shop.
 */
public final class ServerListAction implements DialogActionListener {
    public final ServerListActivity activity;
    public final int kind;

    public ServerListAction(ServerListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCancelClick(AlertDialogBuilder dialog) {
        ((ProxyGroup) activity.viewModel).selectionVisible.setValue(Boolean.FALSE);
    }

    @Override
    public void onConfirmClick(AlertDialogBuilder dialog) {
        ((ProxyGroup) activity.viewModel).selectionVisible.setValue(Boolean.FALSE);
        // The question is already hidden when the shop opens, so it is not showing when the user
        // returns from the shop.
        ExternalLinkOpener.getInstance().openShop();
    }
}
