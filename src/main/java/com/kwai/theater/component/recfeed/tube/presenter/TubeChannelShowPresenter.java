/*
 * Logs a page-show event for the feed fragment each time the fragment's visibility helper reports
 * the page as visible. The helper comes from the caller context at bind time. When it is null,
 * nothing is registered and onUnbind skips the removal.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import com.kwai.theater.component.base.core.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.ct.fragment.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.recfeed.tube.mvp.TubeChannelBasePresenter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class TubeChannelShowPresenter extends TubeChannelBasePresenter {

    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageVisible() {
            ConanLogReporter.logPageShowEvent(((RecyclerViewCallerContext) mCallerContext).mFragment);
        }

        @Override
        public void onPageInvisible() {
        }
    };
    private FragmentPageVisibleHelper mPageVisibleHelper;

    @Override
    public void onBind() {
        super.onBind();
        // The field keeps this value until the next bind, so onUnbind removes the listener from
        // the same helper it was added to.
        mPageVisibleHelper = ((RecyclerViewCallerContext) mCallerContext).mFragmentPageVisibleHelper;
        if (mPageVisibleHelper == null) {
            return;
        }
        mPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (mPageVisibleHelper != null) {
            mPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        }
    }

}
