/*
 * Adapts the library adapter so that subclasses write only convert and callers use plain fields.
 * The data view forwards each read and write to getData(), so it follows the list even after
 * setList or a diff swaps it. The constructor forwards library clicks to the two listener fields
 * and starts with the empty view off.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.AbstractList;
import java.util.LinkedHashSet;
import java.util.List;

import app.click.ItemChildClickListener;
import app.click.ItemClickListener;

/**
 * The app's list adapter base, on the served BaseQuickAdapter. Callers read the rows through
 * {@link #data} (always the list the adapter shows), register child views for clicks in
 * {@link #childClickViewIds} and set their row and child click listeners in the two fields.
 * The empty view shows only after {@link #updateEmptyView()}, i.e. once the first load is done.
 */
public abstract class BaseAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * An AbstractList that overrides get, set, add and remove is fully mutable. Writes through it
     * go straight to the list and do not notify the adapter, so the caller must refresh the rows
     * itself.
     */
    public final List<Object> data = new AbstractList<Object>() {
        @Override
        public Object get(int index) {
            return getData().get(index);
        }

        @Override
        public int size() {
            return getData().size();
        }

        @Override
        public Object set(int index, Object element) {
            return getData().set(index, element);
        }

        @Override
        public void add(int index, Object element) {
            getData().add(index, element);
        }

        @Override
        public Object remove(int index) {
            return getData().remove(index);
        }
    };
    public final LinkedHashSet<Integer> childClickViewIds = getChildClickViewIds();
    public ItemClickListener itemClickListener;
    public ItemChildClickListener itemChildClickListener;

    @SuppressWarnings("unchecked")
    public BaseAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        setUseEmpty(false);
        // The lambdas pass this instead of the library's adapter argument and read the field at
        // click time. A listener set after construction therefore still applies, and a null
        // listener drops the click.
        setOnItemClickListener((adapter, view, position) -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this, view, position);
            }
        });
        setOnItemChildClickListener((adapter, view, position) -> {
            if (itemChildClickListener != null) {
                itemChildClickListener.onItemChildClick(this, view, position);
            }
        });
    }

    /**
     * Subclasses bind one row here; item is that row as an untyped Object.
     */
    @Override
    public abstract void convert(@NonNull BaseViewHolder holder, Object item);

    /** Shows the given rows in place of the current ones. */
    @SuppressWarnings("unchecked")
    /**
     * Shows the given rows. An adapter given a diff callback moves to them by the computed
     * difference and then holds that very list as its data (the server list's clicks check it by
     * identity); any other copies them.
     */
    public void setItems(List items) {
        if (hasDiffCallback()) {
            setDiffNewData(items);
        } else {
            setList(items);
        }
    }

    /**
     * An IllegalStateException from getDiffer counts as no differ, as does a null result, so
     * setItems falls back to setList instead of failing.
     */
    private boolean hasDiffCallback() {
        try {
            return getDiffer() != null;
        } catch (IllegalStateException noDiffer) {
            return false;
        }
    }

    /** Lets the empty view show when the list has no rows; called after the first load ends. */
    public void updateEmptyView() {
        // The flag makes this a one-time switch. The first call enables the empty view and redraws
        // the whole list so the view can appear; later calls do nothing.
        if (!isUseEmpty()) {
            setUseEmpty(true);
            notifyDataSetChanged();
        }
    }
}
