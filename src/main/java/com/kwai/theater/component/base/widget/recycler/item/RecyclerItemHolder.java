package com.kwai.theater.component.base.widget.recycler.item;

import android.content.Context;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;

/**
 * The older name of a row's caller context: {@link ItemHolder} is the row context under the names
 * the row presenters of the older generation read ({@code item}, {@code position},
 * {@code context}); a {@link RecyclerItemPresenter} fills them from the row context before its
 * subclass binds.
 */
public class RecyclerItemHolder {

    public static class ItemHolder<T> extends PresenterHolder.RecyclerContext<T> {
        /** The row's item (the context's model). */
        public T item;
        /** The row's place in the list. */
        public int position;
        public Context context;
        /** The adapter that shows the row, set by the adapters whose rows read it. */
        public RecyclerAdapter<T, ?> adapter;
    }
}
