package com.kwai.theater.api.component.krn.multitab.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The adapter of a list nested in a row of another list. While its list view is off the window
 * (its row scrolled away), a change of its items can't be shown: it is kept pending, and the
 * list view (CustomRecyclerView) notifies it again once it is back on the window.
 */
public abstract class NestedRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private RecyclerView mRecyclerView;
    private boolean mPendingNotify;

    public NestedRecyclerAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mPendingNotify = mRecyclerView != null && !mRecyclerView.isAttachedToWindow();
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mRecyclerView = null;
    }

    /** Whether a change of the items came while the list view was off the window. */
    public boolean hasPendingNotify() {
        return mPendingNotify;
    }
}
