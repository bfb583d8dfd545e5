/*
 * Holds a RecyclerView adapter's items in one mutable list that subclasses bind from. The item
 * count is the list size, and index reads outside the range give null instead of throwing.
 */
package com.kwai.theater.api.component.krn.multitab.widget;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final List<T> items = new ArrayList<>();

    @Nullable
    public T getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public List<T> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Refills the same list object that getItems hands out, so earlier references see the new
     * contents; observers are not notified here, so that is left to the caller.
     */
    public void setList(List<T> list) {
        if(null == list) {
            throw new IllegalArgumentException("can not set null list");
        }
        items.clear();
        items.addAll(list);
    }
}
