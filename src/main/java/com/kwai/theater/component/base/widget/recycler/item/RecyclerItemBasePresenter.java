package com.kwai.theater.component.base.widget.recycler.item;

import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A presenter of one list row: while bound, {@link #mCallerContext} is the row's context.
 */
public class RecyclerItemBasePresenter<T, C extends PresenterHolder.RecyclerContext<T>> extends Presenter {
    public C mCallerContext;

    @SuppressWarnings("unchecked")
    @Override
    public C getCallerContext() {
        return (C) super.getCallerContext();
    }

    @Override
    protected void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }
}
