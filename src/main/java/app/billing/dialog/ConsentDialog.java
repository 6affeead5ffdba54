/*
 * Shows a list of three consent choices and marks the row whose choice is the same constant as the
 * one passed in. setupWindow builds the list: it creates the adapter, sends item clicks to an
 * ActionDispatcher made with this dialog and code 20, adds row spacing, and fills the adapter with
 * one ConsentOption per choice. The adapter exists only after setupWindow has run.
 */
package app.billing.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.consent.ConsentChoice;
import app.dialog.StatusBarDialog;
import app.dispatch.ActionDispatcher;
import app.serverlist.ServerItemAdapter;
import app.ui.bind.SettingResultHandler;

import java.util.ArrayList;
import java.util.List;

public final class ConsentDialog extends StatusBarDialog {
    /**
     * Compared by identity with each of the three choices when the rows are built. If it is null
     * or another value, no row starts selected.
     */
    public final ConsentChoice currentOption;
    public ServerItemAdapter adapter;
    public SettingResultHandler consentAdapterHolder;

    public ConsentDialog(Activity activity, ConsentChoice currentOption) {
        super(activity);
        this.currentOption = currentOption;
    }

    @Override
    public final int getLayoutId() {
        return 2131492925;
    }

    @Override
    public final int getBottomViewId() {
        return 2131297185;
    }

    @Override
    public final void setupWindow(Bundle bundle) {
        super.setupWindow(bundle);
        this.setLightNavigationBars(true);
        RecyclerView recyclerView = this.findViewById(2131296886);
        this.adapter = new ServerItemAdapter(2131492952, 2, null);
        this.adapter.itemClickListener = new ActionDispatcher(this, 20);
        this.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Type 0 spacing gives each row 15dp side insets and a 12dp bottom gap, or 14dp on the
        // last row.
        recyclerView.addItemDecoration(new SpacingItemDecoration(0));
        recyclerView.setAdapter(this.adapter);
        Object list = new ArrayList(3);
        ((ArrayList)list).add(new ConsentOption(ConsentChoice.AcceptAll, this.getContext().getString(2131820829), this.currentOption == ConsentChoice.AcceptAll));
        ((ArrayList)list).add(new ConsentOption(ConsentChoice.AcceptSelected, this.getContext().getString(2131820830), this.currentOption == ConsentChoice.AcceptSelected));
        ((ArrayList)list).add(new ConsentOption(ConsentChoice.DenySelected, this.getContext().getString(2131820831), this.currentOption == ConsentChoice.DenySelected));
        // Rows are handed over in a fixed order: AcceptAll, AcceptSelected, DenySelected.
        this.adapter.setList((List)list);
    }
}
