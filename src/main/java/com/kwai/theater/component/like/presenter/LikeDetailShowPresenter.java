/*
 * Reports a page-show event each time the liked-episodes page becomes visible. The listener is
 * registered with the fragment's visibility helper on bind and removed on unbind. A start
 * timestamp is recorded when the page becomes visible and reset to zero when it is hidden.
 */
package com.kwai.theater.component.like.presenter;

import android.os.SystemClock;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.like.mvp.LikeDetailBasePresenter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.visible.PageVisibleListener;

public class LikeDetailShowPresenter extends LikeDetailBasePresenter {
    private FragmentPageVisibleHelper mPageVisibleHelper;
    private long mStartVisibleTime;
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        public void onPageInvisible() {
            // Zero is the value meaning no visible period is in progress.
            if (LikeDetailShowPresenter.this.mStartVisibleTime > 0) {
                LikeDetailShowPresenter.this.mStartVisibleTime = 0;
            }
        }

        public void onPageVisible() {
            // elapsedRealtime counts from boot and is not affected by wall-clock changes.
            LikeDetailShowPresenter.this.mStartVisibleTime = SystemClock.elapsedRealtime();
            ConanLogReporter.logPageShowEvent(((RecyclerViewCallerContext) LikeDetailShowPresenter.this.mCallerContext).mFragment);
        }
    };

    public void onBind() {
        super.onBind();
        // The helper is kept in a field so onUnbind removes the listener from the same helper it
        // was added to.
        FragmentPageVisibleHelper fragmentPageVisibleHelper = ((RecyclerViewCallerContext) this.mCallerContext).mFragmentPageVisibleHelper;
        this.mPageVisibleHelper = fragmentPageVisibleHelper;
        fragmentPageVisibleHelper.registerListener(this.mPageVisibleListener);
    }

    public void onUnbind() {
        super.onUnbind();
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mPageVisibleHelper;
        // The null check covers an unbind without a preceding bind, when no helper was cached.
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        }
    }
}
