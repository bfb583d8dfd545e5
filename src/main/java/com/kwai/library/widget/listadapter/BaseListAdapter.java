/*
 * Builds list rows through subclass view holders. getView reuses the ListViewHolder stored on a
 * recycled row under TAG_VIEW_HOLDER, or asks onCreateViewHolder for a new one and stores it. It
 * then has onBindViewHolder fill the holder for the position. After each bind, an optional
 * listener is told which position was shown. Item storage comes from GenericListAdapter.
 */
package com.kwai.library.widget.listadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T> extends GenericListAdapter<T> {

  private OnListItemShownListener mOnListItemShownListener;
  private static final int TAG_VIEW_HOLDER = R.id.tag_view_holder;

  public BaseListAdapter() {
    super();
  }

  public BaseListAdapter(@NonNull T[] list) {
    super(list);
  }

  public BaseListAdapter(@NonNull Collection<T> list) {
    super(list);
  }

  public BaseListAdapter(@NonNull List<T> list) {
    super(list);
  }

  @Override
  public long getItemId(int position) {
    // Ids are plain positions, so an item's id changes whenever items are inserted or removed
    // above it.
    return position;
  }

  /**
   * Must override this method
   */
  public abstract ListViewHolder onCreateViewHolder(int type, ViewGroup parent);

  /**
   * Must override this method
   */
  public abstract void onBindViewHolder(int position, ListViewHolder helper);

  public static ListViewHolder getViewHolder(View view) {
    Object result = PatchProxy.applyOneRefs(view, null, BaseListAdapter.class, "4");
    if (result != PatchProxyResult.class) {
      return (ListViewHolder) result;
    }
    // Returns null for a view that never went through getView's tagging, such as a freshly
    // inflated one.
    return (ListViewHolder) view.getTag(TAG_VIEW_HOLDER);
  }

  private static void setViewHolderTag(View view, ListViewHolder helper) {
    if (PatchProxy.applyVoidTwoRefs(view, helper, null, BaseListAdapter.class, "3")) {
      return;
    }
    view.setTag(TAG_VIEW_HOLDER, helper);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Object result = PatchProxy.applyIntObjectObject(BaseListAdapter.class, "1", this, position, convertView, parent);
    if (result != PatchProxyResult.class) {
      return (View) result;
    }
    ListViewHolder helper = null;
    if (convertView != null) {
      helper = getViewHolder(convertView);
    }
    // A recycled row without a stored holder is treated like no row at all and gets a new holder.
    if (helper == null) {
      helper = onCreateViewHolder(position, parent);
      setViewHolderTag(helper.mItemView, helper);
    }
    onBindViewHolder(position, helper);
    // Fires on every getView call, so a row that scrolls back into view is reported again.
    if (mOnListItemShownListener != null) {
      mOnListItemShownListener.onListItemShown(position);
    }
    return helper.mItemView;
  }

  @Override
  public void setList(List<T> list) {
    if (PatchProxy.applyVoidOneRefs(list, this, BaseListAdapter.class, "2")) {
      return;
    }
    super.setList(list);
  }

  public void setOnListItemShownListener(OnListItemShownListener listener) {
    this.mOnListItemShownListener = listener;
  }

  public interface OnListItemShownListener {
    void onListItemShown(int position);
  }
}
