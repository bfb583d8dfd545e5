package com.kwai.theater.component.slide.detail.detail.viewpager;

import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * Base of the pager's presenters: once bound, mCallerContext is the ViewPagerCallerContext that
 * SlidePlayViewPager built for them.
 */
public abstract class ViewPagerBasePresenter extends Presenter {
    public ViewPagerCallerContext mCallerContext;

    @Override
    protected void onBind() {
        super.onBind();
        mCallerContext = (ViewPagerCallerContext) getCallerContext();
    }
}
