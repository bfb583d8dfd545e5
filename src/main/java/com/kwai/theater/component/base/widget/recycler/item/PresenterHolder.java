package com.kwai.theater.component.base.widget.recycler.item;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * One row of a {@link com.kwai.theater.component.base.widget.recycler.RecyclerAdapter}: its view,
 * the presenter created on that view, and the caller context the presenter is bound with.
 */
public class PresenterHolder<T> extends RecyclerView.ViewHolder {
    @NonNull
    public final Presenter mPresenter;
    @NonNull
    public final RecyclerContext<T> mRecyclerContext;

    public PresenterHolder(@NonNull View itemView, @NonNull Presenter presenter,
            @NonNull RecyclerContext<T> recyclerContext) {
        super(itemView);
        mPresenter = presenter;
        mRecyclerContext = recyclerContext;
    }

    /**
     * What a row's presenters read: the row's item and position, the fragment and the page list.
     * The adapter fills it before each bind.
     */
    public static class RecyclerContext<T> {
        /** The row's view, set when the row is created. */
        public View mItemView;
        public T mModel;
        public int mCurrentPosition;
        public KSFragment mFragment;
        public PageList<?, T> mPageList;
        public RecyclerView mRecyclerView;
    }
}
