/*
 * Adapter that builds a view, presenter and context for each holder and, on bind, pushes the
 * adapter's fragment and shared extras into the holder's context before binding the item to the
 * presenter. Holders are tracked by weak references so that onFragmentDestroyed can destroy each
 * live presenter, which happens when the adapter is detached from its RecyclerView. Subclasses
 * supply views and presenters, and may override onCreateContext, getCallerContext and the
 * item-level onBindViewHolder hook.
 */
package com.kwai.theater.api.component.krn.multitab.recycler;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.component.krn.multitab.widget.BaseListAdapter;
import com.kwai.theater.api.core.compact.BaseKSFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends BaseListAdapter<T, PresenterHolder> {

    /**
     * Weak references keep this list from holding collected holders alive; entries whose holder
     * was collected stay in the list and are skipped.
     */
    public List<WeakReference<PresenterHolder<T>>> mPresenterHolderRefList = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private BaseKSFragment mFragment;
    /**
     * Shared by every holder via setExtras; putBindExtra writes here.
     */
    private SparseArray<Object> mExtras = new SparseArray<>();

    public RecyclerAdapter() {
    }

    public BaseKSFragment getFragment() {
        return mFragment;
    }

    public void setFragment(BaseKSFragment fragment) {
        mFragment = fragment;
    }

    public List<WeakReference<PresenterHolder<T>>> getPresenterHolderRefList() {
        return mPresenterHolderRefList;
    }

    public RecyclerView getParentView() {
        return mRecyclerView;
    }

    // A non-null result is bound instead of the holder's recycler context.
    public Object getCallerContext(PresenterHolder.RecyclerContext context) {
        return null;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for getParentView, which returns null until the adapter is attached.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull PresenterHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // Detaching destroys the presenters of all still-reachable holders.
        onFragmentDestroyed();
    }

    @CallSuper
    @Override
    public void onBindViewHolder(@NonNull PresenterHolder holder, int position) {
        // Fragment and extras are set first so getCallerContext, the logger lookup and the
        // presenter all see this bind's values.
        holder.setFragment(mFragment);
        holder.setExtras(mExtras);
        Object callerContext = getCallerContext(holder.mRecyclerContext);
        final T item = getItem(position);
        onBindViewHolder(item, position);
        // Read after setFragment, which fills the logger when the fragment is a RecyclerFragment.
        RecyclerLogger recyclerLogger = holder.mRecyclerContext.mRecyclerLogger;
        if (recyclerLogger != null && recyclerLogger.isEnable()) {
            holder.mRecyclerContext.mRecyclerLogger.pendingShow(holder.mPresenter.getView(), item, position);
        }
        // For example, if a subclass's getCallerContext returns a non-null object, the presenter
        // is bound with that object instead of the holder's context.
        if (callerContext == null) {
            holder.mPresenter.bind(item, holder.mRecyclerContext);
        } else {
            holder.mPresenter.bind(item, callerContext);
        }
    }

    public void onBindViewHolder(T model, int position) {
    }

    @Override
    public final PresenterHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = onCreateView(parent, viewType);
        RecyclerPresenter<T> presenter = onCreatePresenter(viewType);
        PresenterHolder.RecyclerContext recyclerContext = onCreateContext();
        PresenterHolder<T> renderHolder = new PresenterHolder<T>(view, presenter, recyclerContext);
        mPresenterHolderRefList.add(new WeakReference<>(renderHolder));
        return renderHolder;
    }

    public PresenterHolder.RecyclerContext onCreateContext() {
        return new PresenterHolder.RecyclerContext();
    }


    public abstract View onCreateView(ViewGroup parent, int viewType);

    public abstract RecyclerPresenter<T> onCreatePresenter(int viewType);

    /**
     * Returns true only if this call destroyed at least one presenter; for example, with three
     * tracked holders, one collected and one already destroyed, it destroys one and returns true,
     * and a repeat call with no new holders returns false.
     */
    public boolean onFragmentDestroyed() {
        boolean destroyed = false;
        for (WeakReference<PresenterHolder<T>> s : mPresenterHolderRefList) {
            PresenterHolder<T> holder = s.get();
            if (holder != null
                    && holder.mPresenter != null
            ) {
                if (!holder.mPresenter.isDestroyed()) {
                    destroyed = true;
                    holder.mPresenter.destroy();

                }
            }
        }
        return destroyed;
    }

    public void putBindExtra(int key, Object data) {
        // Holders see the value at their next bind, when they read this shared map.
        mExtras.put(key, data);
    }
}
