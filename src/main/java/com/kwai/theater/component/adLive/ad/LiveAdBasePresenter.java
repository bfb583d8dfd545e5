/*
 * Base presenter for the live-ad page that casts the generic caller context to LiveAdCallerContext
 * during onBind.
 */
package com.kwai.theater.component.adLive.ad;

import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;

public class LiveAdBasePresenter extends DetailBasePresenter {
    public LiveAdCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = (LiveAdCallerContext) getCallerContext();
    }
}
