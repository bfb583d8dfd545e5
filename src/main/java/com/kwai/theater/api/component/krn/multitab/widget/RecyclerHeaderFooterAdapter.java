/*
 * Wraps an inner RecyclerView adapter so fixed header views come before its items and fixed footer
 * views after them, in one position space: headers, then inner items, then footers. Headers and
 * footers are FixedViewInfo entries with negative view types, headers from -1024 to -1 and footers
 * from -2048 to -1025 for offsets 0 to 1023. Those types route onCreateViewHolder to a holder
 * built around the stored view. Every other type, and every holder callback for a
 * non-header/footer holder, goes to the inner adapter with the position reduced by the header
 * count. Observers registered here are also wrapped and registered on the inner adapter, which
 * shifts its change notifications by the header count. adjustSpanSizeForHeaderFooter makes headers
 * and footers take every span of grid layouts; for staggered grids it must run before their
 * holders are created.
 */
package com.kwai.theater.api.component.krn.multitab.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.kwai.theater.api.core.constant.ApiEnv;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Position layout, traced: with 2 headers, 5 inner items and 1 footer, getItemCount is 8;
 * positions 0 and 1 are headers, 2 to 6 map to inner 0 to 4, and 7 maps to footer index 7 - 5 - 2
 * = 0.
 */
public class RecyclerHeaderFooterAdapter extends RecyclerView.Adapter {
  private static final String TAG = "RecyclerHeaderFooterAda";
  /**
   * Header view types are this base plus an offset, so offsets 0 to 1023 give -1024 to -1.
   */
  private static final int BASE_HEADER_VIEW_TYPE = -1024;
  /**
   * Footer types are this base plus an offset, so offsets 0 to 1023 give -2048 to -1025, directly
   * below the header range with no overlap.
   */
  private static final int BASE_FOOTER_VIEW_TYPE = -2048;
  private RecyclerView.Adapter mAdapter;
  /**
   * Holds one wrapper per registration; CopyOnWriteArrayList lets unRegisterSubAdapterDataObserver
   * remove from the list while iterating it.
   */
  private List<HeaderFooterAdapterDataObserver> mHeaderFooterAdapterDataObservers;
  /**
   * List order is on-screen header order, so entry i is adapter position i. The field is public,
   * and edits made through it send no change notifications.
   */
  public ArrayList<FixedViewInfo> mHeaderViewInfoList;
  public ArrayList<FixedViewInfo> mFooterViewInfoList;
  /**
   * Picks the axis header/footer views fill when default layout params are applied: width when
   * vertical, height when horizontal.
   */
  private boolean mIsVerticalOrientation;
  /**
   * Set by adjustSpanSizeForHeaderFooter and read when header/footer holders are built, to make
   * their views full-span.
   */
  private boolean mIsStaggeredGrid;
  /**
   * Non-null only while attached, so that newly added header/footer types can be limited in the
   * recycled view pool.
   */
  private RecyclerView mRecyclerView;
  /**
   * When true, a header/footer view that already has layout params keeps them instead of receiving
   * defaults.
   */
  private boolean mUseViewLayoutParams;

  public RecyclerHeaderFooterAdapter(RecyclerView.Adapter adapter) {
    this(adapter, true);
  }

  public RecyclerHeaderFooterAdapter(RecyclerView.Adapter adapter, boolean isVerticalOrientation) {
    this(adapter, null, null, isVerticalOrientation);
  }

  public RecyclerHeaderFooterAdapter(
      RecyclerView.Adapter adapter,
      ArrayList<FixedViewInfo> headerViewInfos,
      ArrayList<FixedViewInfo> footerViewInfos,
      boolean isVerticalOrientation) {
    this.mHeaderFooterAdapterDataObservers = new CopyOnWriteArrayList<>();
    this.mIsVerticalOrientation = isVerticalOrientation;
    this.mAdapter = adapter;
    // A given list is stored as is, not copied, so the caller and this adapter share it.
    if (headerViewInfos == null) {
      this.mHeaderViewInfoList = new ArrayList<>();
    } else {
      this.mHeaderViewInfoList = headerViewInfos;
    }
    if (footerViewInfos == null) {
      this.mFooterViewInfoList = new ArrayList<>();
    } else {
      this.mFooterViewInfoList = footerViewInfos;
    }
  }

  public void addHeaderView(@NonNull View view) {
    // getValidId returns an offset, not a view type; the two-argument addHeaderView subtracts 1024
    // itself.
    this.addHeaderView(view, this.getValidId(BASE_HEADER_VIEW_TYPE, this.mHeaderViewInfoList));
  }

  // Returns the smallest offset from baseValid that no existing view type uses yet.
  private int getValidId(int baseValid, List<FixedViewInfo> allFixedViewInfos) {
    // Example: with header types -1024 and -1023 present, offset 0 matches, then 1 matches, then 2
    // matches nothing and is returned; the scan restarts after each hit, so list order doesn't
    // matter.
    int validId = 0;
    search:
    while (true) {
      for (FixedViewInfo fixedViewInfo : allFixedViewInfos) {
        if (fixedViewInfo.viewType == baseValid + validId) {
          ++validId;
          continue search;
        }
      }

      return validId;
    }
  }

  public void addHeaderView(@NonNull View view, @IntRange(from = 0L, to = 1023L) int viewType) {
    // Views are compared by identity, so adding the same view again does nothing.
    if (!this.containsHeaderView(view)) {
      FixedViewInfo headerViewInfo = new FixedViewInfo();
      headerViewInfo.view = view;
      headerViewInfo.viewType = viewType - 1024;
      if (this.mRecyclerView != null) {
        // A pool limit of zero makes RecyclerView drop holders of this type instead of pooling
        // them; the holder wraps the one view stored in this entry.
        this.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(headerViewInfo.viewType, 0);
      }

      this.mHeaderViewInfoList.add(headerViewInfo);

      try {
        // The new header is last among headers, so its position is headerCount - 1; inner items
        // and footers shift down by one.
        this.notifyItemInserted(this.getHeaderCount() - 1);
      } catch (Exception e) {
        Log.e("RecyclerHeaderFooterAda", "addHeaderView: ", e);
      }
    }
  }

  public void insertHeaderView(
      @NonNull View view, int position, @IntRange(from = 0L, to = 1023L) int viewType) {
    if (!this.containsHeaderView(view)) {
      FixedViewInfo headerViewInfo = new FixedViewInfo();
      headerViewInfo.view = view;
      headerViewInfo.viewType = viewType - 1024;
      if (this.mRecyclerView != null) {
        this.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(headerViewInfo.viewType, 0);
      }

      // A position at or past the end appends; e.g. with 2 headers, position 5 adds at index 2 and
      // notifies position 2.
      if (position < this.mHeaderViewInfoList.size()) {
        this.mHeaderViewInfoList.add(position, headerViewInfo);
      } else {
        this.mHeaderViewInfoList.add(headerViewInfo);
        position = this.mHeaderViewInfoList.size() - 1;
      }

      try {
        this.notifyItemInserted(position);
      } catch (Exception e) {
      }
    }
  }

  public void addFooterView(View view) {
    this.addFooterView(view, this.getValidId(BASE_FOOTER_VIEW_TYPE, this.mFooterViewInfoList));
  }

  public void addFooterView(View view, @IntRange(from = 0L, to = 1023L) int viewType) {
    // Unlike addHeaderView, this method rejects a null view with an exception.
    if (view == null) {
      throw new IllegalArgumentException("the view to add must not be null!");
    } else if (!this.containsFooterView(view)) {
      FixedViewInfo info = new FixedViewInfo();
      info.view = view;
      info.viewType = viewType - 2048;
      if (this.mRecyclerView != null) {
        this.mRecyclerView.getRecycledViewPool().setMaxRecycledViews(info.viewType, 0);
      }

      this.mFooterViewInfoList.add(info);

      try {
        // The new footer is the last item overall, so its position is getItemCount() - 1 after the
        // add.
        this.notifyItemInserted(this.getItemCount() - 1);
      } catch (Exception e) {
      }
    }
  }

  public boolean removeHeaderView(View view) {
    for (int i = 0; i < this.mHeaderViewInfoList.size(); ++i) {
      if (this.mHeaderViewInfoList.get(i).view == view) {
        this.mHeaderViewInfoList.remove(i);

        try {
          this.notifyItemRemoved(i);
        } catch (Exception e) {
        }

        return true;
      }
    }

    return false;
  }

  public boolean removeFooterView(View view) {
    for (int i = 0; i < this.mFooterViewInfoList.size(); ++i) {
      if (this.mFooterViewInfoList.get(i).view == view) {
        this.mFooterViewInfoList.remove(i);

        try {
          // Footer i sits after all headers and inner items; e.g. with 2 headers and 5 items,
          // removing footer 1 notifies position 8.
          this.notifyItemRemoved(this.getHeaderCount() + this.getAdapterItemCount() + i);
        } catch (Exception e) {
        }

        return true;
      }
    }

    return false;
  }

  public boolean containsHeaderView(View view) {
    for (int i = 0; i < this.mHeaderViewInfoList.size(); ++i) {
      if (this.mHeaderViewInfoList.get(i).view == view) {
        return true;
      }
    }

    return false;
  }

  public boolean containsFooterView(View view) {
    // containsFooterView answers false for a null view without scanning.
    if (view == null) {
      return false;
    } else {
      for (int i = 0; i < this.mFooterViewInfoList.size(); ++i) {
        if (this.mFooterViewInfoList.get(i).view == view) {
          return true;
        }
      }

      return false;
    }
  }

  @NonNull
  private View getHeaderView(int viewType) {
    Iterator<FixedViewInfo> iterator = this.mHeaderViewInfoList.iterator();

    FixedViewInfo info;
    do {
      if (!iterator.hasNext()) {
        return new Space(ApiEnv.getAppContext());
      }

      info = iterator.next();
    } while (info.viewType != viewType);

    return info.view;
  }

  @NonNull
  private View getFooterView(int viewType) {
    Iterator<FixedViewInfo> iterator = this.mFooterViewInfoList.iterator();

    FixedViewInfo info;
    do {
      if (!iterator.hasNext()) {
        return new Space(ApiEnv.getAppContext());
      }

      info = iterator.next();
    } while (info.viewType != viewType);

    return info.view;
  }

  @NonNull
  private FixedViewInfo getFixedViewInfo(int viewType, boolean isHeader) {
    FixedViewInfo info;
    if (isHeader) {
      Iterator<FixedViewInfo> headerIterator = this.mHeaderViewInfoList.iterator();

      do {
        if (!headerIterator.hasNext()) {
          FixedViewInfo v = new FixedViewInfo();
          v.view = new Space(ApiEnv.getAppContext());
          return v;
        }

        info = headerIterator.next();
      } while (info.viewType != viewType);
    } else {
      Iterator<FixedViewInfo> footerIterator = this.mFooterViewInfoList.iterator();

      do {
        if (!footerIterator.hasNext()) {
          FixedViewInfo v = new FixedViewInfo();
          v.view = new Space(ApiEnv.getAppContext());
          return v;
        }

        info = footerIterator.next();
      } while (info.viewType != viewType);
    }

    return info;
  }

  /**
   * Delegates to the inner adapter; every position split below depends on this count.
   */
  public int getAdapterItemCount() {
    return this.mAdapter.getItemCount();
  }

  public int getHeaderCount() {
    return this.mHeaderViewInfoList.size();
  }

  public int getFooterCount() {
    return this.mFooterViewInfoList.size();
  }

  public int getItemCount() {
    return this.getFooterCount() + this.getHeaderCount() + this.getAdapterItemCount();
  }

  public int getItemViewType(int position) {
    // Headers come first, so a header's position equals its index in the header list.
    if (this.isHeaderPosition(position)) {
      return this.mHeaderViewInfoList.get(position).viewType;
    } else if (this.isFooterPosition(position)) {
      // Example: with 2 headers and 5 items, position 7 gives footer index 0.
      int footerPosition = position - this.getAdapterItemCount() - this.getHeaderCount();
      return this.mFooterViewInfoList.get(footerPosition).viewType;
    } else {
      int viewType = this.mAdapter.getItemViewType(position - this.getHeaderCount());
      // Inner adapters may not use -2048 to -1, which are reserved for headers and footers; such a
      // type would otherwise be routed to header/footer creation.
      if (viewType >= BASE_FOOTER_VIEW_TYPE && viewType < 0) {
        throw new IllegalArgumentException("viewType in adapter is error");
      } else {
        return viewType;
      }
    }
  }

  private boolean isHeaderViewType(int viewType) {
    return viewType >= BASE_HEADER_VIEW_TYPE && viewType < 0;
  }

  private boolean isFooterViewType(int viewType) {
    return viewType >= BASE_FOOTER_VIEW_TYPE && viewType < BASE_HEADER_VIEW_TYPE;
  }

  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Header and footer types get a holder around their stored view; all other types are created
    // by the inner adapter.
    if (this.isHeaderViewType(viewType)) {
      FixedViewInfo fixedViewInfo = this.getFixedViewInfo(viewType, true);
      return this.createHeaderFooterViewHolder(fixedViewInfo);
    } else if (this.isFooterViewType(viewType)) {
      FixedViewInfo fixedViewInfo = this.getFixedViewInfo(viewType, false);
      return this.createHeaderFooterViewHolder(fixedViewInfo);
    } else {
      return this.mAdapter.onCreateViewHolder(parent, viewType);
    }
  }

  public void setUseViewLayoutParams(boolean mUseViewLayoutParams) {
    this.mUseViewLayoutParams = mUseViewLayoutParams;
  }

  /**
   * Builds a holder around the stored view and records it on the entry, where
   * setHeaderOrFooterVisibility later looks for it.
   */
  private RecyclerView.ViewHolder createHeaderFooterViewHolder(FixedViewInfo fixedViewInfo) {
    View view = fixedViewInfo.view;
    // A view can have only one parent, so it is detached from any previous parent before
    // RecyclerView adds it again.
    if (view != null
        && view.getParent() != null
        && view.getParent() instanceof ViewGroup) {
      ((ViewGroup) view.getParent()).removeView(view);
    }

    // Only a null view gives a null holder.
    if (view == null) {
      return null;
    } else if (this.mUseViewLayoutParams && view.getLayoutParams() != null) {
      fixedViewInfo.holder = new RecyclerHeaderFooterAdapter.HeaderFooterViewHolder(view);
      return fixedViewInfo.holder;
    } else {
      // Full span makes the view cover every column of the staggered grid.
      if (this.mIsStaggeredGrid) {
        StaggeredGridLayoutManager.LayoutParams layoutParams =
            new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(true);
        view.setLayoutParams(layoutParams);
      } else {
        // The view fills the cross axis and wraps its content along the scroll axis.
        view.setLayoutParams(
            this.mIsVerticalOrientation
                ? new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
      }

      fixedViewInfo.holder = new RecyclerHeaderFooterAdapter.HeaderFooterViewHolder(view);
      return fixedViewInfo.holder;
    }
  }

  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Inner positions are shifted back by the header count. For headers and footers a bind only
    // re-applies the hidden state: a GONE view's row gets height 0 and any other gets
    // WRAP_CONTENT, matching setHeaderOrFooterVisibility.
    if (!this.isHeaderPosition(position) && !this.isFooterPosition(position)) {
      this.mAdapter.onBindViewHolder(holder, position - this.getHeaderCount());
    } else if (holder.itemView.getVisibility() == View.GONE) {
      ViewGroup.LayoutParams originLayoutParams = holder.itemView.getLayoutParams();
      originLayoutParams.height = 0;
      holder.itemView.setLayoutParams(originLayoutParams);
    } else {
      ViewGroup.LayoutParams originLayoutParams = holder.itemView.getLayoutParams();
      originLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      holder.itemView.setLayoutParams(originLayoutParams);
    }
  }

  public void onBindViewHolder(
      @NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
    if (!this.isHeaderPosition(position) && !this.isFooterPosition(position)) {
      // With no payloads a full bind runs through the two-argument method, which shifts the
      // position itself.
      if (CollectionUtils.isEmpty(payloads)) {
        this.onBindViewHolder(holder, position);
      } else {
        this.mAdapter.onBindViewHolder(holder, position - this.getHeaderCount(), payloads);
      }
    }
  }

  public boolean isHeaderPosition(int position) {
    return position < this.mHeaderViewInfoList.size();
  }

  public boolean isFooterPosition(int position) {
    // Every position at or after headers plus inner items counts as a footer.
    return position >= this.mHeaderViewInfoList.size() + this.getAdapterItemCount();
  }

  public boolean isEmpty() {
    // Counts only inner items, so headers and footers alone leave the adapter empty.
    return this.mAdapter == null || this.getAdapterItemCount() == 0;
  }

  public void onAttachedToRecyclerView(RecyclerView mRecyclerView) {
    super.onAttachedToRecyclerView(mRecyclerView);
    // Kept so that adding a header or footer can set its pool limit; the inner adapter is also
    // told about the attach and detach.
    this.mRecyclerView = mRecyclerView;
    this.mAdapter.onAttachedToRecyclerView(mRecyclerView);
  }

  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    this.mRecyclerView = null;
    this.mAdapter.onDetachedFromRecyclerView(recyclerView);
  }

  /**
   * Header/footer holders are created here, so only other holders go to the inner adapter; the
   * attach, detach and recycle callbacks below follow the same split.
   */
  public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
    return !(holder instanceof HeaderFooterViewHolder)
        ? this.mAdapter.onFailedToRecycleView(holder)
        : super.onFailedToRecycleView(holder);
  }

  public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (!(holder instanceof HeaderFooterViewHolder)) {
      this.mAdapter.onViewAttachedToWindow(holder);
    }
  }

  public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (!(holder instanceof HeaderFooterViewHolder)) {
      this.mAdapter.onViewDetachedFromWindow(holder);
    }
  }

  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewRecycled(holder);
    if (!(holder instanceof HeaderFooterViewHolder)) {
      this.mAdapter.onViewRecycled(holder);
    }
  }

  public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    // The RecyclerView's observer receives this adapter's own notifications directly; the wrapper
    // registered on the inner adapter converts the inner adapter's notifications to positions of
    // this adapter.
    super.registerAdapterDataObserver(observer);
    this.registerSubAdapterDataObserver(observer);
  }

  public void registerSubAdapterDataObserver(RecyclerView.AdapterDataObserver adapterDataObserver) {
    HeaderFooterAdapterDataObserver mAdapterDataObserver =
        new HeaderFooterAdapterDataObserver(adapterDataObserver);
    // Each call adds a new wrapper, even for an observer that is already registered.
    this.mHeaderFooterAdapterDataObservers.add(mAdapterDataObserver);
    if (this.mAdapter != null) {
      this.mAdapter.registerAdapterDataObserver(mAdapterDataObserver);
    }
  }

  public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
    super.unregisterAdapterDataObserver(observer);
    this.unRegisterSubAdapterDataObserver(observer);
  }

  public void unRegisterSubAdapterDataObserver(
      RecyclerView.AdapterDataObserver adapterDataObserver) {
    Iterator observerIterator = this.mHeaderFooterAdapterDataObservers.iterator();

    while (observerIterator.hasNext()) {
      HeaderFooterAdapterDataObserver mAdapterDataObserver =
          (HeaderFooterAdapterDataObserver) observerIterator.next();
      // Wrappers are matched by identity of the wrapped observer, and only the first match is
      // removed.
      if (mAdapterDataObserver.mAdapterDataObserver == adapterDataObserver) {
        this.mHeaderFooterAdapterDataObservers.remove(mAdapterDataObserver);
        if (this.mAdapter != null) {
          this.mAdapter.unregisterAdapterDataObserver(mAdapterDataObserver);
        }
        break;
      }
    }
  }

  public RecyclerView.Adapter getAdapter() {
    return this.mAdapter;
  }

  /**
   * For GridLayoutManager, headers and footers take all spans and inner items take
   * getCustomizeSpanSize. For StaggeredGridLayoutManager only a flag is set, and it is read when
   * holders are built, so holders created earlier keep their layout params.
   */
  public void adjustSpanSizeForHeaderFooter(RecyclerView recyclerView) {
    if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
      final GridLayoutManager layoutManager =
          (GridLayoutManager) recyclerView.getLayoutManager();
      layoutManager.setSpanSizeLookup(
          new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
              boolean isHeaderFooter =
                  RecyclerHeaderFooterAdapter.this.isHeaderPosition(position)
                      || RecyclerHeaderFooterAdapter.this.isFooterPosition(position);
              return isHeaderFooter
                  ? layoutManager.getSpanCount()
                  : RecyclerHeaderFooterAdapter.this.getCustomizeSpanSize(position);
            }
          });
    }

    if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
      this.mIsStaggeredGrid = true;
    }
  }

  /**
   * Span size for inner items in a GridLayoutManager; returns 1 here, and subclasses may override
   * it.
   */
  public int getCustomizeSpanSize(int position) {
    return 1;
  }

  /**
   * Looks the view up by identity among headers first, then footers.
   */
  public void setHeaderOrFooterVisibility(View view, boolean visible) {
    RecyclerHeaderFooterAdapter.FixedViewInfo headerOrFooterInfo = null;

    int i;
    for (i = 0; i < this.mHeaderViewInfoList.size(); ++i) {
      RecyclerHeaderFooterAdapter.FixedViewInfo v =
          this.mHeaderViewInfoList.get(i);
      if (v.view == view) {
        headerOrFooterInfo = v;
        break;
      }
    }

    if (headerOrFooterInfo == null) {
      for (i = 0; i < this.mFooterViewInfoList.size(); ++i) {
        RecyclerHeaderFooterAdapter.FixedViewInfo v =
            this.mFooterViewInfoList.get(i);
        if (v.view == view) {
          headerOrFooterInfo = v;
          break;
        }
      }
    }

    // Nothing happens until the entry's holder exists. Setting the row height collapses or
    // restores it, and because the view's visibility is also set, onBindViewHolder keeps the same
    // height on a rebind.
    if (headerOrFooterInfo != null && headerOrFooterInfo.holder != null) {
      ViewGroup.LayoutParams lp;
      if (!visible) {
        view.setVisibility(View.GONE);
        lp = headerOrFooterInfo.holder.itemView.getLayoutParams();
        lp.height = 0;
        headerOrFooterInfo.holder.itemView.setLayoutParams(lp);
      } else {
        view.setVisibility(View.VISIBLE);
        lp = headerOrFooterInfo.holder.itemView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headerOrFooterInfo.holder.itemView.setLayoutParams(lp);
      }
    }
  }

  public void clearFooter() {
    Iterator<FixedViewInfo> iterator = this.mFooterViewInfoList.iterator();
    while (iterator.hasNext()) {
      iterator.next();
      iterator.remove();
      try {
        // the remaining footers shift up, so the first footer slot is removed each time
        this.notifyItemRemoved(this.getHeaderCount() + this.getAdapterItemCount());
      } catch (Exception e) {
      }
    }
  }

  public void clearHeader() {
    Iterator<FixedViewInfo> iterator = this.mHeaderViewInfoList.iterator();
    while (iterator.hasNext()) {
      iterator.next();
      iterator.remove();
      try {
        // the remaining headers shift up, so position 0 is removed each time
        this.notifyItemRemoved(0);
      } catch (Exception e) {
      }
    }
  }

  public ArrayList<FixedViewInfo> getFooterList() {
    // Returns the live list, not a copy.
    return this.mFooterViewInfoList;
  }

  /**
   * Marks holders built by this adapter so that their lifecycle callbacks are not forwarded to the
   * inner adapter.
   */
  public static final class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
    private HeaderFooterViewHolder(@NonNull View itemView) {
      super(itemView);
    }
  }

  /**
   * One header or footer: its view, its negative view type, and the holder once one has been
   * created.
   */
  public static class FixedViewInfo {
    public View view;
    public int viewType;
    public RecyclerView.ViewHolder holder;

    public FixedViewInfo() {}
  }

  /**
   * Forwards the inner adapter's notifications to a wrapped observer, shifting each position by
   * the header count at the time of the call.
   */
  public class HeaderFooterAdapterDataObserver extends RecyclerView.AdapterDataObserver {
    @NonNull public RecyclerView.AdapterDataObserver mAdapterDataObserver;

    public HeaderFooterAdapterDataObserver(
        @NonNull RecyclerView.AdapterDataObserver adapterDataObserver) {
      this.mAdapterDataObserver = adapterDataObserver;
    }

    public void onChanged() {
      // onChanged carries no positions, so it passes through unchanged.
      super.onChanged();
      this.mAdapterDataObserver.onChanged();
    }

    public void onItemRangeChanged(int positionStart, int itemCount) {
      // Example: with 3 headers, a change to inner items 0 and 1 arrives as positions 3 and 4.
      this.mAdapterDataObserver.onItemRangeChanged(
          positionStart + RecyclerHeaderFooterAdapter.this.mHeaderViewInfoList.size(), itemCount);
    }

    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
      this.mAdapterDataObserver.onItemRangeChanged(
          positionStart + RecyclerHeaderFooterAdapter.this.mHeaderViewInfoList.size(),
          itemCount,
          payload);
    }

    public void onItemRangeInserted(int positionStart, int itemCount) {
      this.mAdapterDataObserver.onItemRangeInserted(
          positionStart + RecyclerHeaderFooterAdapter.this.mHeaderViewInfoList.size(), itemCount);
    }

    public void onItemRangeRemoved(int positionStart, int itemCount) {
      this.mAdapterDataObserver.onItemRangeRemoved(
          positionStart + RecyclerHeaderFooterAdapter.this.mHeaderViewInfoList.size(), itemCount);
    }

    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
      this.mAdapterDataObserver.onItemRangeMoved(
          fromPosition + RecyclerHeaderFooterAdapter.this.mHeaderViewInfoList.size(),
          toPosition + RecyclerHeaderFooterAdapter.this.mHeaderViewInfoList.size(),
          itemCount);
    }
  }
}
