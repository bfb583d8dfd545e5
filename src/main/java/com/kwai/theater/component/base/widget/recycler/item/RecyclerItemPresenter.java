package com.kwai.theater.component.base.widget.recycler.item;

import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A row presenter: bound to the row's caller context {@code H}, which holds the row's item of type
 * {@code T}.
 */
public class RecyclerItemPresenter<T, H> extends Presenter {

    @SuppressWarnings("unchecked")
    @Override
    public H getCallerContext() {
        return (H) super.getCallerContext();
    }
}
