package com.kwai.theater.component.base.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A {@link RecyclerAdapter} under the names of the model generation: each row's view
 * ({@link #createItemView}), presenter ({@link #createPresenter}) and caller context
 * ({@link #createItem}), which {@link #onBindItem} fills before each bind.
 */
public abstract class BaseRecyclerAdapter<T, ITEM extends RecyclerItem.BaseListItem<T>>
        extends RecyclerAdapter<T, ITEM> {

    public BaseRecyclerAdapter(KSFragment fragment, RecyclerView recyclerView) {
        super(fragment, recyclerView);
    }

    public abstract View createItemView(ViewGroup parent, int viewType);

    public abstract Presenter createPresenter(int viewType);

    public abstract ITEM createItem();

    /** Fills the row's context: the position, page and list, and the row's item as its data. */
    public void onBindItem(ITEM item, int position) {
        super.onBindRecyclerContext(item, position);
        item.data = item.mModel;
    }

    @Override
    public final View onCreateItemView(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    @Override
    public final Presenter onCreatePresenter(int viewType) {
        return createPresenter(viewType);
    }

    @Override
    public final ITEM onCreateCallerContext() {
        return createItem();
    }

    @Override
    public final void onBindRecyclerContext(ITEM callerContext, int position) {
        onBindItem(callerContext, position);
    }
}
