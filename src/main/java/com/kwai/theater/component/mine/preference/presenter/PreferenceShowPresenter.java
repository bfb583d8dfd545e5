/*
 * Reports a page show event for the caller context's fragment each time the page becomes visible,
 * through the visibility helper held by the caller context. The listener is registered on bind and
 * removed on unbind; when the helper is null nothing is registered.
 */
package com.kwai.theater.component.mine.preference.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class PreferenceShowPresenter extends PreferenceBasePresenter {
    private PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            ConanLogReporter.logPageShowEvent(mCallerContext.mFragment);
        }

        @Override
        public void onPageInvisible() {

        }
    };

    private FragmentPageVisibleHelper mPageVisibleHelper;


    @Override
    public void onBind() {
        super.onBind();
        // The cast requires the caller context to be a RecyclerViewCallerContext; any other type
        // throws ClassCastException here.
        mPageVisibleHelper = ((RecyclerViewCallerContext) mCallerContext).mFragmentPageVisibleHelper;
        if (mPageVisibleHelper == null) {
            return;
        }
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // This is the helper stored by the last bind, which stays null if that bind found none.
        if (null != mPageVisibleHelper) {
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }
}
