/*
 * Bottom sheet listing the given payment methods through PayMethodAdapter, with a list height
 * chosen by their count and item clicks sent to an ActionDispatcher holding this dialog.
 * onPayMethodSelected is a field for the caller to set; this file does not read it.
 */
package app.billing.dialog;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.dispatch.ActionDispatcher;
import app.ui.dialog.BottomDialog;
import app.util2.CommonUtils;
import app.web.handlers.PayTypesHandler;

public final class PayMethodDialog extends BottomDialog {
    public PayTypesHandler onPayMethodSelected;
    /**
     * Must not be null, since onInitView calls size on it.
     */
    public final List payMethods;
    public RecyclerView recyclerView;
    public PayMethodAdapter payMethodAdapter;

    public PayMethodDialog(FragmentActivity activity, List payMethods) {
        super(activity);
        this.payMethods = payMethods;
    }

    @Override
    public final int getBottomViewId() {
        return 2131297185;
    }

    @Override
    public final int getLayoutId() {
        return 2131492940;
    }

    @Override
    public final void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setFullWidth(true);

        float itemHeight = 140.0F, screenHeight = 400.0F;
        recyclerView = findViewById(2131296886);
        // One method gets a fixed height of 140 through setHeightDp, two to six wrap their
        // content, and seven or more are capped at 400 and scroll; an empty list also wraps its
        // content.
        if (payMethods.size() == 1) {
            CommonUtils.setHeightDp(recyclerView, itemHeight);
        } else if (payMethods.size() <= 6) {
            CommonUtils.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT, recyclerView);
        } else {
            CommonUtils.setHeightDp(recyclerView, screenHeight);
        }

        payMethodAdapter = new PayMethodAdapter(2131492961, null);
        payMethodAdapter.itemClickListener = new ActionDispatcher(this, 23);
        recyclerView.setAdapter(payMethodAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(1));

        // The adapter is created empty and filled only after its layout manager and decoration are
        // in place.
        payMethodAdapter.setList(payMethods);
    }
}
