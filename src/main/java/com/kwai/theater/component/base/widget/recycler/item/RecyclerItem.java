package com.kwai.theater.component.base.widget.recycler.item;

/**
 * The rows of a {@link com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter}.
 */
public final class RecyclerItem {

    private RecyclerItem() {
    }

    /** A row's caller context; {@link #data} is the row's item, set before each bind. */
    public static class BaseListItem<T> extends PresenterHolder.RecyclerContext<T> {
        public T data;
    }
}
