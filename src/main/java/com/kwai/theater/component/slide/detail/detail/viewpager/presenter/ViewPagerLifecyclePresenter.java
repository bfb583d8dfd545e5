/*
 * Listens to the shared view pager and reports page changes to its adapter in two stages.
 * onPageSelected reports the chosen target page at once with flag false, and the scroll-end
 * listener later reports the page the pager settled on with flag true. Each stage keeps its own
 * last index: the selection stage uses it to work out scroll direction for updateTargetBound, and
 * the scroll-end stage uses it to drop repeated events for the same page. The selection stage also
 * marks the newly current DetailInfo as selected.
 */
package com.kwai.theater.component.slide.detail.detail.viewpager.presenter;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayTouchViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.VerticalViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.ViewPagerBasePresenter;
import com.kwai.theater.core.log.Logger;

public class ViewPagerLifecyclePresenter extends ViewPagerBasePresenter {
    private static final String TAG = "ViewPagerLifecyclePresenter";

    private SlidePlayViewPager mViewPager;
    private int mLastSelectedIndex; //选中目标Index
    private int mLastCompleteShowedIndex; //真正展现Index

    @Override
    public void onBind() {
        // When PatchProxy reports the call handled, the method returns before doing anything; the
        // callbacks below that do work use the same guard.
        if (PatchProxy.applyVoid(this, ViewPagerLifecyclePresenter.class, "1")) {
            return;
        }
        super.onBind();
        mViewPager = mCallerContext.mViewPager;

        // ViewPager calls onPageSelected as soon as a new page is chosen, which may be before the
        // scroll settles.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                    return;
                }
                // 方向需在更新 mLastSelectedIndex 之前判断
                boolean moveToNext = position > mLastSelectedIndex;
                mLastSelectedIndex = position;
                if (mViewPager.getAdapter() != null) {
                    // Flag false marks a selection that has not settled yet; onScrollEnd reports
                    // the settled index with true.
                    mViewPager.getAdapter().onSelectChanged(position, false);
                }
                mViewPager.updateTargetBound(
                        moveToNext
                                ? SlidePlayTouchViewPager.TargetBoundUpdatedType.ON_MOVE_TO_NEXT
                                : SlidePlayTouchViewPager.TargetBoundUpdatedType.ON_MOVE_TO_PRE);
                DetailInfo detailInfo = mViewPager.getCurrentData();
                if (detailInfo != null) {
                    Logger.i(TAG, "onPageSelected position=" + position
                            + " episodeNum=" + DetailInfoHelper.getPhotoInfoEpisodeNumber(detailInfo)
                            + " tubeId=" + DetailInfoHelper.getTubeId(detailInfo));
                    // The flag is stored on the item itself and nothing here clears it.
                    detailInfo.mHasSelected = true;
                }
            }
        });

        mViewPager.setOnPageScrollEndListener(new VerticalViewPager.OnPageScrollEndListener() {
            @Override
            public void onScrollEnd() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                int curReleContentIndex = mCallerContext.mViewPager.getCurrentItem();
                // Both indices start at 0, so a first scroll end on index 0 is skipped, and
                // repeated scroll ends on the same page never reach the adapter twice.
                if (mLastCompleteShowedIndex == curReleContentIndex) {
                    return;
                }
                mLastCompleteShowedIndex = curReleContentIndex;
                if (mViewPager.getAdapter() != null) {
                    mViewPager.getAdapter().onSelectChanged(curReleContentIndex, true);
                }
            }
        });
    }
}
