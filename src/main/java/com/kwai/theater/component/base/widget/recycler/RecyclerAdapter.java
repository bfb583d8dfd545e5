package com.kwai.theater.component.base.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.pagelist.PageListObserver;
import com.kwai.theater.component.base.pagelist.PageListObserverAdapter;
import com.kwai.theater.component.base.widget.recycler.diff.ItemCallback;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are presenters: each row view gets the presenter that
 * {@link #onCreatePresenter} builds, and on every bind the row's caller context (from
 * {@link #onCreateCallerContext}, filled by {@link #onBindRecyclerContext}). With an
 * {@link ItemCallback}, {@link #setList} tells the list only what changed. The page list given to
 * {@link #setPageList} is followed: its items are shown again when they change or a page has loaded.
 */
public abstract class RecyclerAdapter<T, C extends PresenterHolder.RecyclerContext<T>>
        extends RecyclerView.Adapter<PresenterHolder<T>> {
    protected final List<T> mModelList = new ArrayList<>();
    private final List<PresenterHolder<T>> mHolders = new ArrayList<>();
    @Nullable
    private final ItemCallback<T> mItemCallback;
    protected final RecyclerView mRecyclerView;
    protected KSFragment mFragment;
    @Nullable
    protected PageList<?, T> mPageList;
    private final PageListObserver mPageListObserver = new PageListObserverAdapter() {
        @Override
        public void onPageListDataModified(boolean allNewList) {
            setList(mPageList.getItems());
        }

        @Override
        public void onFinishLoading(boolean firstPageLoad, boolean shouldClearPrePage) {
            setList(mPageList.getItems());
        }
    };

    public RecyclerAdapter(KSFragment fragment, RecyclerView recyclerView) {
        this(fragment, recyclerView, (ItemCallback<T>) null);
    }

    /** An adapter that starts with the given items. */
    public RecyclerAdapter(KSFragment fragment, RecyclerView recyclerView, @Nullable List<T> list) {
        this(fragment, recyclerView, (ItemCallback<T>) null);
        if (list != null) {
            mModelList.addAll(list);
        }
    }

    public RecyclerAdapter(KSFragment fragment, RecyclerView recyclerView, @Nullable ItemCallback<T> itemCallback) {
        mFragment = fragment;
        mRecyclerView = recyclerView;
        mItemCallback = itemCallback;
    }

    public abstract View onCreateItemView(ViewGroup parent, int viewType);

    public abstract Presenter onCreatePresenter(int viewType);

    public abstract C onCreateCallerContext();

    /** Fills a row's context before its presenter is bound; subclasses add their own fields. */
    public void onBindRecyclerContext(C callerContext, int position) {
        callerContext.mModel = getItem(position);
        callerContext.mCurrentPosition = position;
        callerContext.mFragment = mFragment;
        callerContext.mPageList = mPageList;
        callerContext.mRecyclerView = mRecyclerView;
    }

    @NonNull
    @Override
    public PresenterHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = onCreateItemView(parent, viewType);
        Presenter presenter = onCreatePresenter(viewType);
        presenter.create(view);
        C callerContext = onCreateCallerContext();
        callerContext.mItemView = view;
        PresenterHolder<T> holder = new PresenterHolder<>(view, presenter, callerContext);
        mHolders.add(holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull PresenterHolder<T> holder, int position) {
        C callerContext = (C) holder.mRecyclerContext;
        onBindRecyclerContext(callerContext, position);
        holder.mPresenter.bind(callerContext);
    }

    @Override
    public void onViewRecycled(@NonNull PresenterHolder<T> holder) {
        super.onViewRecycled(holder);
        holder.mPresenter.unbind();
    }

    @Override
    public int getItemCount() {
        return mModelList.size();
    }

    public void setList(@Nullable List<T> list) {
        List<T> newList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        if (mItemCallback == null) {
            mModelList.clear();
            mModelList.addAll(newList);
            notifyDataSetChanged();
            return;
        }
        final List<T> oldList = new ArrayList<>(mModelList);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldList.size();
            }

            @Override
            public int getNewListSize() {
                return newList.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return mItemCallback.areItemsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return mItemCallback.areContentsTheSame(oldList.get(oldItemPosition), newList.get(newItemPosition));
            }
        });
        mModelList.clear();
        mModelList.addAll(newList);
        result.dispatchUpdatesTo(this);
    }

    public List<T> getList() {
        return mModelList;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mModelList.size() ? mModelList.get(position) : null;
    }

    public boolean isEmpty() {
        return mModelList.isEmpty();
    }

    public boolean isDataEmpty() {
        return mModelList.isEmpty();
    }

    public void setPageList(@Nullable PageList<?, T> pageList) {
        if (mPageList != null) {
            mPageList.unregisterObserver(mPageListObserver);
        }
        mPageList = pageList;
        if (pageList != null) {
            pageList.registerObserver(mPageListObserver);
        }
    }

    public void setFragment(KSFragment fragment) {
        mFragment = fragment;
    }

    /** Destroys the presenters of the rows that are no longer on screen. */
    public void destroyDetachedPresenter() {
        for (int i = mHolders.size() - 1; i >= 0; i--) {
            PresenterHolder<T> holder = mHolders.get(i);
            if (!holder.itemView.isAttachedToWindow()) {
                holder.mPresenter.destroy();
                mHolders.remove(i);
            }
        }
    }

    /** Destroys every row's presenter; the adapter holds no rows afterwards. */
    public void release() {
        for (PresenterHolder<T> holder : mHolders) {
            holder.mPresenter.destroy();
        }
        mHolders.clear();
    }
}
