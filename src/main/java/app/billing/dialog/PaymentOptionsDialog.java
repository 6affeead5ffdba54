/*
 * Bottom sheet listing the server groups from ClashServerManager and marking the one whose code
 * equals the key given at construction. The list loads on each start, and between onStart and
 * onStop the dialog sits in the manager's listeners, so it reloads whenever the servers change.
 * Each load also adds a global layout listener to the list.
 */
package app.billing.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.clash.config.ClashServerManager;
import app.clash.config.ServerGroup;
import app.clash.config.ServerGroups;
import app.clash.config.ServerListener;
import app.dispatch.ActionDispatcher;
import app.listeners.LayoutListener;
import app.serverlist.ServerListBinder;
import app.ui.dialog.BottomDialog;

public final class PaymentOptionsDialog extends BottomDialog implements ServerListener {
    public final String selectedKey;
    public RecyclerView recyclerView;
    public OptionItemAdapter itemAdapter;
    public ServerListBinder dataHelper;

    public PaymentOptionsDialog(Activity activity, String key) {
        super(activity);
        selectedKey = key;
    }

    @Override
    public final int getBottomViewId() {
        return 2131297185;
    }

    @Override
    public final int getLayoutId() {
        return 2131492944;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setFullWidth(true);

        recyclerView = findViewById(2131296886);
        itemAdapter = new OptionItemAdapter(2131492968, null);
        itemAdapter.itemClickListener = new ActionDispatcher(this, 25);
        recyclerView.setAdapter(itemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Loading before registering shows the current groups even if no change event ever
        // arrives.
        loadOptions();
        ClashServerManager.getInstance().listeners.add(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Once removed on stop, the listener no longer lets the manager reload a dialog that is
        // not showing.
        ClashServerManager.getInstance().listeners.remove(this);
    }

    @Override
    public final void onServersChanged() {
        loadOptions();
    }

    /**
     * A change of the active server does not alter this list, so nothing is done.
     */
    @Override
    public final void onActiveServerChanged() {
    }

    public final void loadOptions() {
        ServerGroups groups = ClashServerManager.getInstance().getServerGroups();
        // A null result from getServerGroups, or an empty group list, gives an empty list rather
        // than an error.
        List<SelectableItem> selectableItems = new ArrayList<>(groups == null ? 0 : groups.groups.size());
        if (groups != null && !groups.groups.isEmpty()) {
            for (ServerGroup option : (List<ServerGroup>) groups.groups) {
                // Each code must be non-null, and if codes repeat, more than one group can be
                // marked.
                selectableItems.add(new SelectableItem(option, option.code.equals(selectedKey)));
            }
        }
        itemAdapter.setList(selectableItems);

        // A new LayoutListener is added on every load, including each reload after a server
        // change.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this, 9));
    }
}
