package com.kwai.theater.component.slide.detail.detail;

import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * Base of the episode page's presenters: once bound, mCallerContext is the page's
 * DetailCallerContext.
 */
public abstract class DetailBasePresenter extends Presenter {
    public DetailCallerContext mCallerContext;

    @Override
    protected void onBind() {
        super.onBind();
        mCallerContext = (DetailCallerContext) getCallerContext();
    }
}
