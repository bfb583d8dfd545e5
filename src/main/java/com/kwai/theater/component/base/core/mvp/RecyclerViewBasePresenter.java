package com.kwai.theater.component.base.core.mvp;

import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * A presenter of a list page: while bound, {@link #getCallerContext()} is the page's context.
 */
public class RecyclerViewBasePresenter<MODEL, C extends RecyclerViewCallerContext<?, MODEL>> extends Presenter {

    @SuppressWarnings("unchecked")
    @Override
    public C getCallerContext() {
        return (C) super.getCallerContext();
    }
}
