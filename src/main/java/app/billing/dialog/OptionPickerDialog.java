/*
 * Bottom sheet listing two fixed choices, "rule" and "global", each with a name and a description
 * from string resources, and it marks the one equal to the option passed in. Rows use a
 * ServerItemAdapter whose item clicks go to an ActionDispatcher holding this dialog; optionHelper
 * is a field for the caller to set.
 */
package app.billing.dialog;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.account.ActionHandler;
import app.dispatch.ActionDispatcher;
import app.serverlist.ServerItemAdapter;
import app.ui.dialog.BottomDialog;

public final class OptionPickerDialog extends BottomDialog {
    /**
     * Compared with equals against "rule" and "global"; any other value, null included, leaves
     * both choices unmarked.
     */
    public final String selectedOption;

    public RecyclerView recyclerView;
    public ServerItemAdapter optionAdapter;
    public androidx.core.util.Consumer<String> optionHelper;

    public OptionPickerDialog(FragmentActivity activity, String currentSelected) {
        super(activity);
        selectedOption = currentSelected;
    }

    @Override
    public final int getBottomViewId() {
        return 2131297185;
    }

    @Override
    public final int getLayoutId() {
        return 2131492941;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setFullWidth(true);

        recyclerView = findViewById(2131296886);
        optionAdapter = new ServerItemAdapter(2131492962, 4, null);
        optionAdapter.itemClickListener = new ActionDispatcher(this, 24);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(2));
        recyclerView.setAdapter(optionAdapter);

        // The capacity of 2 matches the two options added below.
        List<RefreshThrottle> options = new ArrayList<>(2);
        String name = getContext().getString(2131820652);
        String description = getContext().getString(2131820788);
        options.add(new RefreshThrottle("rule", name, description, "rule".equals(selectedOption)));

        name = getContext().getString(2131820651);
        description = getContext().getString(2131820787);
        options.add(new RefreshThrottle("global", name, description, "global".equals(selectedOption)));

        // setList fills the adapter, which was built with null data.
        optionAdapter.setList(options);
    }
}
