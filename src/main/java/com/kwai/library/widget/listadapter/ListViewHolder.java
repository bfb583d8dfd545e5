/*
 * Wraps one row view and caches lookups of its child views by id, so repeated findViewById calls
 * on a bound row do not walk the view tree again. The constructor sets the holder as the row's
 * plain tag, which get reads back.
 */
package com.kwai.library.widget.listadapter;

import android.util.SparseArray;
import android.view.View;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

public class ListViewHolder {

  public View mItemView;

  private SparseArray<View> mViews;

  public int mViewType;

  private int mPosition;

  public ListViewHolder(View itemView) {
    this(itemView, -1);
  }

  public ListViewHolder(View itemView, int viewType) {
    if (PatchProxy.applyVoidObjectInt(ListViewHolder.class, "1", this, itemView, viewType)) {
      return;
    }
    // The position starts at -1 and changes only through setPosition.
    mPosition = -1;
    mItemView = itemView;
    mViewType = viewType;
    mViews = new SparseArray<>();
    itemView.setTag(this);
  }

  @Deprecated
  public static ListViewHolder get(View view) {
    ListViewHolder holder = (ListViewHolder) view.getTag();
    if (holder == null) {
      holder = new ListViewHolder(view);
      view.setTag(holder);
    }
    return holder;
  }

  public <T extends View> T findViewById(int viewId) {
    Object result = PatchProxy.applyInt(ListViewHolder.class, "2", this, viewId);
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    //noinspection unchecked
    T v = (T) mViews.get(viewId);
    // An id with no matching child caches null, so it is searched for again on the next call.
    if (v == null) {
      v = (T) mItemView.findViewById(viewId);
      mViews.put(viewId, v);
    }
    return v;
  }

  public int getPosition() {
    return mPosition;
  }

  public void setPosition(int position) {
    this.mPosition = position;
  }
}
