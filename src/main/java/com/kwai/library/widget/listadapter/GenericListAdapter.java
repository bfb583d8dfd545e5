/*
 * Holds the items for a ListView adapter in mDataSource and answers count and item queries from
 * that list. The array and Collection constructors copy their input into a new ArrayList. The List
 * constructor keeps the caller's list itself, so later outside changes to that list show up in the
 * adapter. The add, remove and clear methods change the list and return the adapter for chaining,
 * but they do not notify observers; only setList calls notifyDataSetChanged.
 */
package com.kwai.library.widget.listadapter;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class GenericListAdapter<T> extends BaseAdapter {

  public List<T> mDataSource;
  public boolean mGridModeEnabled;

  public GenericListAdapter() {
    if (PatchProxy.applyVoid(this, GenericListAdapter.class, "1")) {
      return;
    }
    mDataSource = new ArrayList<>();
  }

  public GenericListAdapter(@NonNull T[] list) {
    if (PatchProxy.applyVoidOneRefs(list, this, GenericListAdapter.class, "2")) {
      return;
    }
    mDataSource = new ArrayList<>();
    // The list is created before the null check, so a null argument ends in
    // IllegalArgumentException rather than a failure inside addAll.
    if (list == null) {
      throw new IllegalArgumentException("don't pass null in");
    }
    mDataSource.addAll(Arrays.asList(list));
  }

  public GenericListAdapter(@NonNull Collection<T> list) {
    if (PatchProxy.applyVoidOneRefs(list, this, GenericListAdapter.class, "3")) {
      return;
    }
    mDataSource = new ArrayList<>();
    if (list == null) {
      throw new IllegalArgumentException("don't pass null in");
    }
    mDataSource.addAll(list);
  }

  public GenericListAdapter(@NonNull List<T> data) {
    if (PatchProxy.applyVoidOneRefs(data, this, GenericListAdapter.class, "4")) {
      return;
    }
    mDataSource = new ArrayList<>();
    if (data == null) {
      throw new IllegalArgumentException("don't pass null in");
    }
    // Stores the given list by reference, replacing the ArrayList created above.
    mDataSource = data;
  }

  @Override
  public int getCount() {
    Object result = PatchProxy.apply(this, GenericListAdapter.class, "5");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    return mDataSource.size();
  }

  @Override
  public T getItem(int position) {
    Object result = PatchProxy.applyInt(GenericListAdapter.class, "6", this, position);
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    // Out-of-range positions return null instead of throwing; with 3 items, both -1 and 3 return
    // null.
    return (position < 0 || position >= mDataSource.size()) ? null : mDataSource.get(position);
  }

  public GenericListAdapter<T> add(@NonNull T item) {
    Object result = PatchProxy.applyOneRefs(item, this, GenericListAdapter.class, "7");
    if (result != PatchProxyResult.class) {
      return (GenericListAdapter) result;
    }
    mDataSource.add(item);
    return this;
  }

  public GenericListAdapter<T> addAll(@NonNull T[] list) {
    Object result = PatchProxy.applyOneRefs(list, this, GenericListAdapter.class, "8");
    if (result != PatchProxyResult.class) {
      return (GenericListAdapter) result;
    }
    mDataSource.addAll(Arrays.asList(list));
    return this;
  }

  public GenericListAdapter<T> addAll(@NonNull Collection<T> list) {
    Object result = PatchProxy.applyOneRefs(list, this, GenericListAdapter.class, "9");
    if (result != PatchProxyResult.class) {
      return (GenericListAdapter) result;
    }
    mDataSource.addAll(list);
    return this;
  }

  public GenericListAdapter<T> add(int index, @NonNull T item) {
    Object result = PatchProxy.applyIntObject(GenericListAdapter.class, "10", this, index, item);
    if (result != PatchProxyResult.class) {
      return (GenericListAdapter) result;
    }
    // index may equal the size, which appends the item; any larger index makes ArrayList throw
    // IndexOutOfBoundsException.
    mDataSource.add(index, item);
    return this;
  }

  public GenericListAdapter<T> remove(int index) {
    Object result = PatchProxy.applyInt(GenericListAdapter.class, "11", this, index);
    if (result != PatchProxyResult.class) {
      return (GenericListAdapter) result;
    }
    // In an adapter of Integer, remove(2) picks this index overload because it needs no boxing;
    // use remove(Integer.valueOf(2)) to remove by value instead.
    mDataSource.remove(index);
    return this;
  }

  public GenericListAdapter<T> remove(@NonNull T item) {
    Object result = PatchProxy.applyOneRefs(item, this, GenericListAdapter.class, "12");
    if (result != PatchProxyResult.class) {
      return (GenericListAdapter) result;
    }
    // Removes only the first element equal to item; any duplicates stay in the list.
    mDataSource.remove(item);
    return this;
  }

  public GenericListAdapter<T> clear() {
    Object result = PatchProxy.apply(this, GenericListAdapter.class, "13");
    if (result != PatchProxyResult.class) {
      return (GenericListAdapter) result;
    }
    mDataSource.clear();
    return this;
  }

  public void setList(List<T> list) {
    if (PatchProxy.applyVoidOneRefs(list, this, GenericListAdapter.class, "14")) {
      return;
    }
    // The list is copied before clear, so passing mDataSource itself keeps its items.
    List<T> copy = new ArrayList<>(list);
    mDataSource.clear();
    mDataSource.addAll(copy);
    notifyDataSetChanged();
  }

  public List<T> getData() {
    return mDataSource;
  }

  public boolean isGridModeEnabled() {
    return mGridModeEnabled;
  }
}
