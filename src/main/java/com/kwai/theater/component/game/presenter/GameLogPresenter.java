/*
 * Reports show and stay-time events for a game item in a vertical slide pager. onBind, only when
 * both the item and the page visibility helper exist, stores them with the position and pager,
 * creates a timer and inserts an attach listener into the caller's list. When the item's page is
 * selected, that listener registers a visibility listener. Each visible callback sends the show
 * event at most once per item and starts the timer. Each invisible callback or page detach stops
 * the timer and reports the elapsed time, and onUnbind removes the attach listener again.
 */
package com.kwai.theater.component.game.presenter;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.VerticalViewPager;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.TimerHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GameLogPresenter extends DetailBasePresenter {

    private static final String TAG = "GameLogPresenter";

    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {}
    }

    /**
     * Assigned only in onBind's successful branch, together with mVisibleHelper, mPosition,
     * mViewPager and mPageTimerHelper.
     */
    private DetailInfo mAdTemplate;
    private int mPosition;

    @NotNull
    private PageVisibleListener mPageVisibleListener;

    private FragmentPageVisibleHelper mVisibleHelper;

    private long mEnterTime;

    @Nullable
    private SlidePlayViewPager mViewPager;
    @Nullable
    private TimerHelper mPageTimerHelper;

    @NotNull
    private AttachChangedListener mAttachChangedListener;

    public GameLogPresenter() {
        // Visible starts the timer and invisible stops it, so each reported duration covers one
        // visible stretch of the page.
        mPageVisibleListener =
                new PageVisibleListener() {
                    @Override
                    public void onPageInvisible() {
                        // Stays 0 when no timer exists, and reportPlayFinish then sends nothing.
                        long stayDuration = 0;
                        if (mPageTimerHelper != null) {
                            stayDuration = mPageTimerHelper.stopTiming();
                        }
                        Logger.d(
                                TAG,
                                "position: "
                                        + mPosition
                                        + " onPageInvisible reportPlayFinish stayDuration: "
                                        + stayDuration);
                        reportPlayFinish(stayDuration);
                    }

                    @Override
                    public void onPageVisible() {
                        // The show event goes out before timing starts, and only on the first
                        // visible callback for this item.
                        logShow();
                        if (mPageTimerHelper != null) {
                            mPageTimerHelper.startTiming();
                        }
                    }
                };
        mAttachChangedListener =
                new AttachChangedListenerAdapter() {
                    @Override
                    public void becomesAttachedOnPageSelected() {
                        super.becomesAttachedOnPageSelected();
                        mEnterTime = System.currentTimeMillis();
                        Logger.d(
                                TAG,
                                "position: " + mPosition + " becomesAttachedOnPageSelected");
                        // Visibility callbacks reach this item only while its page is selected:
                        // registered here, unregistered on detach.
                        mVisibleHelper.registerListener(mPageVisibleListener);
                    }

                    @Override
                    public void becomesDetachedOnPageSelected() {
                        super.becomesDetachedOnPageSelected();
                        Logger.d(
                                TAG,
                                "position: "
                                        + mPosition
                                        + " becomesDetachedOnPageSelected");
                        // Unregistering before the report means later visibility changes of the
                        // page no longer start or stop this item's timer.
                        mVisibleHelper.unRegisterListener(mPageVisibleListener);

                        long stayDuration = 0;
                        if (mPageTimerHelper != null) {
                            stayDuration = mPageTimerHelper.stopTiming();
                        }
                        reportPlayFinish(stayDuration);
                    }
                };
    }

    @Override
    public void onBind() {
        super.onBind();
        HomePageHelper pageHelper = mCallerContext.mHomePageHelper;
        FragmentPageVisibleHelper visibleHelper = pageHelper.mFragmentPageVisibleHelper;
        DetailInfo tpl = mCallerContext.mAdTemplate;
        // If either is missing, the fields stay unset, no attach listener is added and no events
        // are reported for this bind.
        if (tpl != null && visibleHelper != null) {
            mAdTemplate = tpl;
            mVisibleHelper = visibleHelper;

            mPosition = mCallerContext.mPosition;
            mViewPager = mCallerContext.mViewPager;
            // A new timer per bind keeps each item's stay time separate from the item bound before
            // it.
            mPageTimerHelper = new TimerHelper();
            // Index 0 places this listener ahead of any already in the caller's list.
            mCallerContext.mAttachChangedListeners.add(0, mAttachChangedListener);
        } else {
            Logger.e(TAG, "mAdTemplate is null, skip onBind");
        }
    }

    private void logShow() {
        // The flag sits on the DetailInfo, so it outlives this bind; it is set before the pager
        // check, so an item with no pager is still marked as shown without an event being sent.
        if (mAdTemplate.mHasReportLogShow) {
            return;
        }
        Logger.d(TAG, "position: " + mPosition + " logShow");
        mAdTemplate.mHasReportLogShow = true;
        final VerticalViewPager verticalViewPager = mViewPager;
        if (verticalViewPager == null) {
            return;
        }
        // Direction comes from the current index against the previous one. Example: current 5,
        // previous 4 gives SLIDE_UP; current 3, previous 4 gives SLIDE_DOWN; equal indices give
        // OTHER.
        final boolean isSlideUp = verticalViewPager.getCurrentItem() > verticalViewPager.getPreItem();
        final boolean isSlideDown = verticalViewPager.getCurrentItem() < verticalViewPager.getPreItem();

        final String enterAction = isSlideUp ? "SLIDE_UP" : (isSlideDown ? "SLIDE_DOWN" : "OTHER");

        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain()
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("GAME_CONTENT")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setGameId(String.valueOf(DetailInfoHelper.getGameId(mAdTemplate)))
                                        .setGameName(DetailInfoHelper.getGameName(mAdTemplate))
                                        .setPopularityLabel(DetailInfoHelper.getPopularityLabel(mAdTemplate))
                                        .setEnterAction(enterAction)
                                        .build()));
    }

    private void reportPlayFinish(long stayDuration) {
        Logger.d(
                TAG,
                "position: " + mPosition + " reportPlayFinish stayDuration: " + stayDuration);
        // A zero duration, from no timer or from stopTiming, produces no task event.
        if (stayDuration == 0) {
            return;
        }

        final VerticalViewPager verticalViewPager = mViewPager;
        if (verticalViewPager == null) {
            return;
        }
        final boolean isSlideUp = verticalViewPager.getCurrentItem() > verticalViewPager.getPreItem();
        final boolean isSlideDown = verticalViewPager.getCurrentItem() < verticalViewPager.getPreItem();

        final String enterAction = isSlideUp ? "SLIDE_UP" : (isSlideDown ? "SLIDE_DOWN" : "OTHER");

        // Carries the same game fields and enter action as the show event, plus the stay time as
        // the play duration; TaskMetaData is built from the item itself.
        ConanLogReporter.logTaskEvent(
                TaskMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("GAME_CONTENT")
                        .setElementParams(
                                ConanLogExpParam.obtain()
                                        .setGameId(String.valueOf(DetailInfoHelper.getGameId(mAdTemplate)))
                                        .setGameName(DetailInfoHelper.getGameName(mAdTemplate))
                                        .setEnterAction(enterAction)
                                        .setPopularityLabel(DetailInfoHelper.getPopularityLabel(mAdTemplate))
                                        .setPlayGameDuration(stayDuration)
                                        .build()));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        Logger.d(TAG, "position: " + mPosition + " onUnbind");
        // Stops attach and detach callbacks from reaching this presenter after unbind.
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
