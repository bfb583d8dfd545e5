/*
 * Reports vertical page changes in the landscape detail pager. onBind records the pager's current
 * page and registers a listener. onPageSelected only remembers the target page, and the report is
 * sent once scrolling settles to idle, so an event is logged only when the pager comes to rest on
 * a different page than the last one reported. onUnbind removes the listener, relying on the pager
 * cached in onBind.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.landscape;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.utils.SlideLogReportManager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * 横屏上下滑动事件上报
 */
public final class LandscapeSlideLogPresenter extends DetailBasePresenter {

    private static final String TAG = "LandscapeSlideLogPresenter";

    private long lastTimestamp = -1;

    /**
     * Set to the pager's current page on bind, so settling back on that page is not reported.
     */
    private int previousPosition;

    private SlidePlayViewPager mViewPager;

    @NotNull
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        private int currentState;

        // A value of -1 means no selection is waiting. It is reset after each idle state, so
        // repeated idle states without a new selection log nothing.
        private int pendingPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            DetailInfo currentData = mViewPager.getCurrentData();
            int episodeNumber = currentData != null ? DetailInfoHelper.getPhotoInfoEpisodeNumber(currentData) : -1;
            String tubeId = currentData != null ? DetailInfoHelper.getTubeId(currentData) : "null";
            Logger.i(TAG, "横屏" + " onPageSelected position=" + position + " episodeNum=" + episodeNumber + " tubeId=" + tubeId);
            pendingPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            currentState = state;
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (pendingPosition >= 0) {
                    // Direction comes from index order. With previous at 3, settling on 4 gives UP
                    // and previous becomes 4; settling on 2 from 4 gives DOWN. Settling back on
                    // the same page logs nothing.
                    if (pendingPosition != previousPosition) {
                        String pageType = pendingPosition > previousPosition ? "UP" : "DOWN";
                        // The report carries the template and one-based position of the item this
                        // presenter is bound to, not those of the page just settled on.
                        SlideLogReportManager.INSTANCE.logTask(
                                pageType,
                                mCallerContext.mAdTemplate,
                                mCallerContext.mPosition + 1
                        );
                        previousPosition = pendingPosition;
                    }
                    pendingPosition = -1;
                }
            }
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mViewPager = mCallerContext.mViewPager;
        previousPosition = mViewPager.getCurrentItem();
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
    }
}
