/*
 * Casts the caller context to LiveDetailCallerContext once in onBind and then returns that cached
 * reference, so getCallerContext yields null before binding.
 */
package com.kwai.theater.component.adLive.presenter;

import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;

public class LiveDetailBasePresenter extends DetailBasePresenter {

    public LiveDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (LiveDetailCallerContext) super.getCallerContext();

    }

    @Override
    public LiveDetailCallerContext getCallerContext() {
        return mCallerContext;
    }
}
