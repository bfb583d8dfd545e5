/*
 * A RecyclerView view holder that pairs an item view with a presenter and a per-holder context.
 * The constructor creates the presenter on the view once and links the context back to this
 * holder, so the context can report the holder's adapter position. Before each bind, setFragment
 * and setExtras fill the context; a RecyclerFragment also supplies its page list and logger.
 */
package com.kwai.theater.api.component.krn.multitab.recycler;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.compact.BaseKSFragment;
import com.velbeno.networking.page.PageList;

public class PresenterHolder<T> extends RecyclerView.ViewHolder {

    @NonNull
    public RecyclerPresenter<T> mPresenter;

    @NonNull
    public RecyclerContext mRecyclerContext;

    /**
     * Per-holder state handed to the presenter at bind time; its fragment, page list, logger and
     * extras are filled in by the enclosing holder rather than at construction.
     */
    public static class RecyclerContext {

        @Nullable
        public PageList<?, ?> mPageList;
        @Nullable
        public BaseKSFragment mFragment;
        @Nullable
        public RecyclerLogger mRecyclerLogger;

        private RecyclerView.ViewHolder mHolder;
        private SparseArray<Object> mExtras;

        public RecyclerContext() {
            mFragment = null;
            mHolder = null;
            mExtras = null;
        }

        /**
         * Assigns the same extras map reference, so both contexts read and write one shared
         * SparseArray.
         */
        public RecyclerContext(RecyclerContext context) {
            mHolder = context.mHolder;
            mPageList = context.mPageList;
            mFragment = context.mFragment;
            mExtras = context.mExtras;
        }

        /**
         * Unchecked cast: a wrong E surfaces as a ClassCastException where the caller uses the
         * result, not here; setExtras must have been called first.
         */
        @Nullable
        public <E> E getExtra(int key) {
            return (E) mExtras.get(key);
        }

        public <E> void putExtra(int key, E value) {
            mExtras.put(key, value);
        }

        @Nullable
        public <R extends BaseKSFragment> R getFragment() {
            return (R) mFragment;
        }

        // Returns 0 while the context is not attached to a holder.
        public int getViewAdapterPosition() {
            if (mHolder == null) {
                return 0;
            }
            // Once attached, this can still be RecyclerView.NO_POSITION (-1) when the holder is no
            // longer tied to an adapter item.
            return mHolder.getAdapterPosition();
        }

        @Nullable
        public PageList<?, ?> getPageList() {
            return mPageList;
        }
    }

    public PresenterHolder(@NonNull View itemView,
                                         @NonNull RecyclerPresenter<T> presenter,
                                         @NonNull RecyclerContext recyclerContext) {
        super(itemView);
        mPresenter = presenter;
        // Runs once per holder, before the context is attached, so the presenter's view exists
        // before any bind.
        mPresenter.create(itemView);
        mRecyclerContext = recyclerContext;
        // This back-link is what getViewAdapterPosition reads.
        mRecyclerContext.mHolder = this;
    }

    public void setFragment(BaseKSFragment fragment) {
        mRecyclerContext.mFragment = fragment;
        // For any other fragment, the page list and logger keep whatever an earlier call set.
        if (fragment instanceof RecyclerFragment) {
            RecyclerFragment recyclerFragment = (RecyclerFragment) fragment;
            mRecyclerContext.mPageList = ((RecyclerFragment) fragment).getPageList();
            mRecyclerContext.mRecyclerLogger = recyclerFragment.getRecyclerLogger();
        }
    }

    /**
     * The map is assigned by reference; the adapter passes its single map, so every holder of one
     * adapter shares it.
     */
    public void setExtras(SparseArray<Object> extras) {
        mRecyclerContext.mExtras = extras;
    }

}
