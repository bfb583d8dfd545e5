/*
 * Wraps an inner RecyclerView adapter and places fixed header views before its items and footer
 * views after them, so positions run headers, then inner items, then footers. Headers and footers
 * take view types from reserved negative ranges. onCreateViewHolder and onBindViewHolder use those
 * types and positions to choose between serving a fixed view and forwarding to the inner adapter
 * with the position shifted by the header count. Each observer registered on this adapter is also
 * wrapped and registered on the inner adapter, so the inner adapter's change notices arrive
 * shifted past the headers. Fixed holders are kept out of the inner adapter's lifecycle callbacks.
 */
package com.kwai.theater.api.component.krn.multitab.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.kwai.theater.api.core.constant.AppConstants;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter {
    // header 的 view type 区间为 [-1024, 0)，footer 的为 [-2048, -1024)
    public static final int HEADER_VIEW_TYPE_START = -1024;
    public static final int FOOTER_VIEW_TYPE_START = HEADER_VIEW_TYPE_START * 2;

    public final boolean isVertical;
    /**
     * Copy-on-write so that removeObserverWrapper can remove an entry while it iterates this list.
     */
    public final List<DataObserverWrapper> observerWrappers = new CopyOnWriteArrayList<>();
    /**
     * List order is display order; each info's viewType is absolute, meaning it already includes
     * its range start.
     */
    public final ArrayList<HeaderFooterInfo> headers;
    public final ArrayList<HeaderFooterInfo> footers;
    public final RecyclerView.Adapter innerAdapter;
    /**
     * Set while attached; addFooterView uses it to limit pooling for the new footer's type.
     */
    public RecyclerView recyclerView;
    /**
     * When true, createFixedHolder keeps a view's existing layout params instead of replacing
     * them.
     */
    public boolean keepLayoutParams;
    /**
     * When true, and existing params are not kept, fixed views get staggered-grid params spanning
     * every column.
     */
    public boolean staggeredFullSpan;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter, boolean isVertical) {
        this(adapter, null, null, isVertical);
    }

    /**
     * The given lists are stored as they are, not copied, so the caller's later changes to them
     * change this adapter's rows; null starts an empty list.
     */
    public HeaderFooterAdapter(RecyclerView.Adapter adapter, ArrayList<HeaderFooterInfo> headers, ArrayList<HeaderFooterInfo> footers, boolean isVertical) {
        this.isVertical = isVertical;
        this.innerAdapter = adapter;

        if (headers == null) {
            this.headers = new ArrayList<>();
        } else {
            this.headers = headers;
        }

        if (footers == null) {
            this.footers = new ArrayList<>();
        } else {
            this.footers = footers;
        }
    }

    /**
     * The wrapper shifts the inner adapter's positions; without an inner adapter it is only
     * recorded.
     */
    public void addObserverWrapper(RecyclerView.AdapterDataObserver observer) {
        DataObserverWrapper wrapper = new DataObserverWrapper(observer);
        observerWrappers.add(wrapper);
        if (innerAdapter != null) {
            innerAdapter.registerAdapterDataObserver(wrapper);
        }
    }

    /**
     * Looks in the headers first, then the footers, for the info that owns this exact view, and
     * does nothing until that info has a holder from createFixedHolder. Hiding sets the view to
     * GONE and the row height to 0, so the row takes no space but keeps its position; showing
     * restores WRAP_CONTENT.
     */
    public void setViewVisible(View view, boolean visible){
        HeaderFooterInfo target = null;
        for (int i = 0; i < headers.size(); i++) {
            HeaderFooterInfo info = headers.get(i);
            if (info.view == view) {
                target = info;
                break;
            }
        }
        if(null == target){
            for (int i = 0; i < footers.size(); i++) {
                HeaderFooterInfo info = footers.get(i);
                if (info.view == view) {
                    target = info;
                    break;
                }
            }
        }
        if (target != null && target.holder != null) {
            if(!visible) {
                view.setVisibility(View.GONE);
                ViewGroup.LayoutParams layout = target.holder.itemView.getLayoutParams();
                layout.height = 0;
                target.holder.itemView.setLayoutParams(layout);
            } else {
                view.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layout = target.holder.itemView.getLayoutParams();
                layout.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                target.holder.itemView.setLayoutParams(layout);
            }
        }
    }

    /**
     * Matches the wrapper by the identity of its delegate and removes only the first match.
     */
    public void removeObserverWrapper(RecyclerView.AdapterDataObserver observer) {
        final DataObserverWrapper wrapper;
        for (DataObserverWrapper oWrapper : observerWrappers) {
            if (oWrapper.delegate == observer) {
                wrapper = oWrapper;
                observerWrappers.remove(wrapper);
                if (innerAdapter != null) {
                    innerAdapter.unregisterAdapterDataObserver(wrapper);
                }
                break;
            }
        }
    }

    public void addFooter(View footer) {
        // Example: with footers already at -2048 and -2047, allocateViewType returns 2 and the new
        // footer gets type -2046.
        addFooterView(footer, allocateViewType(FOOTER_VIEW_TYPE_START, footers));
    }

    public void addFooterView(View footer, @IntRange(from = 0, to = 1023) int viewType) {
        if (footer == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }
        // A view that is already a footer is ignored, so adding it twice still gives one row.
        if (containsView(footer)) {
            return;
        }
        final HeaderFooterInfo info = new HeaderFooterInfo();
        info.view = footer;
        // The 0 to 1023 offset becomes an absolute footer type; offset 5 gives -2043.
        info.viewType = viewType + FOOTER_VIEW_TYPE_START;
        if (recyclerView != null) {
            // A pool size of 0 means RecyclerView never keeps a holder of this type for reuse,
            // since the type maps to one single view.
            recyclerView.getRecycledViewPool().setMaxRecycledViews(info.viewType, 0);
        }
        footers.add(info);

        try {
            // The footer is appended last, so it sits at the final position; if notifying throws,
            // the footer remains added.
            notifyItemInserted(getItemCount() - 1);
        } catch (Exception e) {
        }
    }

    public boolean containsView(View view) {
        if (view == null) {
            return false;
        }

        // Compares by identity against the footers list only; a null view gives false.
        for (int i = 0; i < footers.size(); i++) {
            if (footers.get(i).view == view) {
                return true;
            }
        }


        return false;
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, 5 inner items and 1 footer give 8 positions.
        return getHeaderCount() + getFooterCount() + getInnerItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            HeaderFooterInfo info = headers.get(position);
            return info.viewType;
        }
        if (isFooterPosition(position)) {
            // The footer index is the position minus the inner and header counts; with 2 headers
            // and 5 inner items, position 7 maps to footers.get(0).
            HeaderFooterInfo info = footers.get(position - getInnerItemCount()
                    - getHeaderCount());
            return info.viewType;
        }

        int inner = innerAdapter.getItemViewType(position - getHeaderCount());
        // Inner types from -2048 to -1 would collide with the reserved ranges, so they are
        // rejected.
        if (inner >= FOOTER_VIEW_TYPE_START && inner < 0) {
            throw new IllegalArgumentException("viewType in adapter is error");
        }

        return inner;
    }

    public final RecyclerView.ViewHolder createFixedHolder(HeaderFooterInfo info) {
        View itemView = info.view;
        // A view can have only one parent, so it is removed from any previous parent before
        // RecyclerView adds it as an item view.
        if (itemView != null && itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
            ((ViewGroup) itemView.getParent()).removeView(itemView);
        }

        if (itemView == null) {
            return null;
        }

        // The caller's params are kept only when they exist; otherwise new params are set below.
        if (keepLayoutParams && itemView.getLayoutParams() != null) {
            info.holder = new FixedViewHolder(itemView);
            return info.holder;
        }

        if (staggeredFullSpan) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            itemView.setLayoutParams(layoutParams);
        } else {
            // Fixed views fill the cross axis and wrap along the scroll axis: full width in a
            // vertical list, full height in a horizontal one.
            itemView.setLayoutParams(isVertical ? new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
                    : new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
        }

        // Stored on the info so that setViewVisible can resize this row later.
        info.holder = new FixedViewHolder(itemView);
        return info.holder;
    }

    public int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    @NonNull
    public final HeaderFooterInfo findInfo(int viewType, boolean header) {
        if (header) {
            for (int i = 0; i < headers.size(); i++) {
                HeaderFooterInfo info = headers.get(i);
                if (info.viewType == viewType) {
                    return info;
                }
            }
        } else {
            for (int i = 0; i < footers.size(); i++) {
                HeaderFooterInfo info = footers.get(i);
                if (info.viewType == viewType) {
                    return info;
                }
            }
        }

        HeaderFooterInfo info = new HeaderFooterInfo();
        info.view = new Space(AppConstants.getAppContext());
        return info;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for addFooterView; the inner adapter is told about the same RecyclerView.
        this.recyclerView = recyclerView;
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(isHeaderPosition(position) || isFooterPosition(position))) {
            innerAdapter.onBindViewHolder(holder, position - getHeaderCount());
        } else if(holder.itemView.getVisibility() == View.GONE){
            ViewGroup.LayoutParams layout = holder.itemView.getLayoutParams();
            layout.height = 0;
            holder.itemView.setLayoutParams(layout);
        } else {
            ViewGroup.LayoutParams layout = holder.itemView.getLayoutParams();
            layout.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            return createFixedHolder(findInfo(viewType, true));
        } else if (isFooterType(viewType)) {
            return createFixedHolder(findInfo(viewType, false));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        // FixedViewHolder instances belong to this adapter, so only other holders are passed to
        // the inner adapter, here and in the lifecycle callbacks below.
        if (holder instanceof FixedViewHolder) {
            return super.onFailedToRecycleView(holder);
        } else {
            return innerAdapter.onFailedToRecycleView(holder);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        if (!(holder instanceof FixedViewHolder)) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        addObserverWrapper(observer);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        removeObserverWrapper(observer);
    }

    // 返回从 start 起第一个未被占用的 view type 相对 start 的偏移
    public final int allocateViewType(int start, List<HeaderFooterInfo> infoList) {
        int offset = 0;
        outer:
        while (true) {
            // Each collision raises the offset and restarts the scan over all infos, so the
            // smallest free offset is returned; with -2048 and -2046 taken, the result is 1.
            int viewType = start + offset;
            for (HeaderFooterInfo info : infoList) {
                if (info.viewType == viewType) {
                    offset++;
                    continue outer;
                }
            }

            return offset;
        }
    }

    public boolean isFooterPosition(int position) {
        // Positions at or after headers plus inner items belong to footers.
        return position >= headers.size() + getInnerItemCount();
    }

    public boolean isHeaderPosition(int position) {
        return position < headers.size();
    }

    public final boolean isFooterType(int viewType) {
        return viewType >= FOOTER_VIEW_TYPE_START && viewType < HEADER_VIEW_TYPE_START;
    }

    public final boolean isHeaderType(int viewType) {
        return viewType >= HEADER_VIEW_TYPE_START && viewType < 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            if (CollectionUtils.isEmpty(payloads)) {
                onBindViewHolder(holder, position);
            } else {
                innerAdapter.onBindViewHolder(holder, position - getHeaderCount(), payloads);
            }
        }
    }

    /**
     * Marks holders of header and footer views so the lifecycle callbacks can tell them apart from
     * inner holders.
     */
    public static final class FixedViewHolder extends RecyclerView.ViewHolder {

        public FixedViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Links a fixed view to its absolute view type and, once created, to its holder.
     */
    public static class HeaderFooterInfo {
        public int viewType;
        public View view;
        public RecyclerView.ViewHolder holder;
    }

    /**
     * Non-static so that each notice reads the header count current when it arrives; with 3
     * headers, an inner removal at 0 is reported at 3.
     */
    public class DataObserverWrapper extends RecyclerView.AdapterDataObserver {
        @NonNull
        public RecyclerView.AdapterDataObserver delegate;

        public DataObserverWrapper(@NonNull RecyclerView.AdapterDataObserver observer) {
            this.delegate = observer;
        }

        @Override
        public void onChanged() {
            super.onChanged();
            delegate.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            delegate.onItemRangeChanged(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            delegate.onItemRangeChanged(positionStart + headers.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            delegate.onItemRangeInserted(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            delegate.onItemRangeMoved(fromPosition + headers.size(), toPosition + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            delegate.onItemRangeRemoved(positionStart + headers.size(), itemCount);
        }
    }
}
