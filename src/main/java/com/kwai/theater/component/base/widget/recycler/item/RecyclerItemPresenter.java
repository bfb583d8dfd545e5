package com.kwai.theater.component.base.widget.recycler.item;

import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A row presenter: bound to the row's caller context {@code H}, which holds the row's item of type
 * {@code T}. The older row presenters read the context as {@link #holder} and look their views up
 * in {@link #onInit()}; when the context is a {@link RecyclerItemHolder.ItemHolder}, its older
 * names are filled from the row context on each bind.
 */
public class RecyclerItemPresenter<T, H> extends Presenter {
    /** The row's caller context, set on each bind. */
    public H holder;

    @SuppressWarnings("unchecked")
    @Override
    public H getCallerContext() {
        return (H) super.getCallerContext();
    }

    /** Called once the presenter has its view, to look its views up. */
    public void onInit() {
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        onInit();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBind() {
        super.onBind();
        holder = getCallerContext();
        if (holder instanceof RecyclerItemHolder.ItemHolder) {
            RecyclerItemHolder.ItemHolder<T> itemHolder = (RecyclerItemHolder.ItemHolder<T>) holder;
            itemHolder.item = itemHolder.mModel;
            itemHolder.position = itemHolder.mCurrentPosition;
            itemHolder.context = getContext();
        }
    }
}
