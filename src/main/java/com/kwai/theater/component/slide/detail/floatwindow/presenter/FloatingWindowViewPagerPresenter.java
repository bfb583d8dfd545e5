/*
 * Drives the vertical pager shown inside the floating window. onBind builds a
 * FloatingWindowPagerAdapter, attaches it to the caller context's view pager, registers page,
 * touch-bound and data-fetcher listeners, and asks the data loader to refresh. Each finished load
 * copies the loader's template list into the adapter on the pager's message queue, and the first
 * refresh also picks the starting item. More data is requested from several places: near the end
 * of the list, on reaching the last page, at the bottom touch bound, and through up to three
 * delayed retries after an error. The shared mIsLoading, mNeedLoadMore and mLoadMoreRetryCount
 * flags keep these requests in step, and onUnbind undoes onBind, so it must run after it.
 */
package com.kwai.theater.component.slide.detail.floatwindow.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayTouchViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.component.slide.detail.detail.viewpager.VerticalViewPager;
import com.kwai.theater.component.slide.detail.floatwindow.FloatingWindowManager;
import com.kwai.theater.component.slide.detail.floatwindow.FloatingWindowPagerAdapter;
import com.kwai.theater.component.slide.detail.floatwindow.WindowSizeChangeListener;
import com.kwai.theater.component.slide.detail.home.HomePageHelper;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.home.refreshview.KsAdHotRefreshView;
import com.kwai.theater.core.log.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter that owns the floating-window pager state; all of its callbacks read the shared
 * mCallerContext for the data loader, view pager and helpers.
 */
public final class FloatingWindowViewPagerPresenter extends HomeBasePresenter {

    /**
     * Two seconds: the wait that onError schedules before it retries a failed load.
     */
    private static final long LOAD_MORE_RETRY_DELAY_MS = 2000L;

    /**
     * Retry budget after load errors; onError compares the retry count against the same value 3.
     */
    private static final int MAX_LOAD_MORE_RETRY = 3;

    /**
     * Distance from the end of the real list at which preloadIfNeeded starts loading more,
     * matching its realCount - 3 test.
     */
    private static final int LAST_POSITION_TO_LOAD_MORE = 3;

    /**
     * Tag for log lines; the log calls below write the same text inline.
     */
    @NotNull
    private static final String TAG = "FloatingWindowViewPagerPresenter";

    /**
     * Singleton holder instance; Companion has no members of its own.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);

    /**
     * Adapter created in onBind; every use goes through a check that throws if onBind has not run
     * yet.
     */
    private FloatingWindowPagerAdapter mFloatingWindowPagerAdapter;

    /**
     * Pager taken from mCallerContext in onBind; the same object is also read through its
     * VerticalViewPager type.
     */
    private SlidePlayViewPager mSlidePlayViewPager;

    /**
     * Refresh container found in onCreate; it is only given a zero initial offset.
     */
    private KsAdHotRefreshView mRefreshLayout;

    /**
     * Set once, by the first refresh that finishes with data; after that, later loads never move
     * the pager to a start item. onError also uses it to tell a failed first load from a failed
     * load-more.
     */
    private boolean mHasInitPosition;

    /**
     * Number of retries scheduled since the last successful load; reset to 0 after each adapter
     * update.
     */
    private int mLoadMoreRetryCount;

    /**
     * True from onStartLoading until onFinishLoading or onError; preloadIfNeeded, the retry
     * runnable and onPageSelected skip or defer loadMore while it is set.
     */
    private boolean mIsLoading;

    /**
     * Records that the last page was reached while a load was running, so the next successful
     * finish issues one more loadMore.
     */
    private boolean mNeedLoadMore;

    /**
     * Bound to the main looper, so retry runnables run on the UI thread, and onUnbind can cancel
     * them all at once.
     */
    @NotNull
    private Handler mRetryHandler;

    /**
     * Asks for more data when the pager reports a touch ending at its bottom bound; the top bound
     * does nothing.
     */
    @NotNull
    private SlidePlayTouchViewPager.OnTouchOnBoundListener mTouchOnBoundListener;

    /**
     * Receives load events from mCallerContext.mDataLoader; registered in onBind and unregistered
     * in onUnbind.
     */
    @NotNull
    private DataFetcherListenerAdapter mDataFetcherListener;

    /**
     * Logs each selected page, preloads near the end, and handles reaching the last page.
     */
    @NotNull
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener;

    /**
     * Builds only the handler and the three listeners; nothing is attached until onBind.
     */
    public FloatingWindowViewPagerPresenter() {
        // If PatchProxy.applyVoid reports true, the constructor returns at once and no field below
        // is set.
        if (PatchProxy.applyVoid(this, FloatingWindowViewPagerPresenter.class, "1")) {
            return;
        }
        // Uses the main looper rather than the calling thread's looper, so retries always land on
        // the UI thread.
        mRetryHandler = new Handler(Looper.getMainLooper());

        mTouchOnBoundListener =
                new SlidePlayTouchViewPager.OnTouchOnBoundListener() {
                    @Override
                    public void upTouchOnBottomBound() {
                        // The same early-return guard appears at the start of each callback in
                        // this file.
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // Unlike the other load triggers, this one does not check mIsLoading
                        // first.
                        FloatingWindowViewPagerPresenter.this.mCallerContext.mDataLoader.loadMore(false);
                    }

                    @Override
                    public void downTouchOnTopBound() {
                    }
                };

        // Each load sets mIsLoading in onStartLoading and clears it in onFinishLoading or onError.
        mDataFetcherListener =
                new DataFetcherListenerAdapter() {
                    @Override
                    public void onStartLoading(boolean isFirstPage, boolean needClearCache, int containerKey, int seriesId) {
                        if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidFourRefs(Boolean.valueOf(isFirstPage), Boolean.valueOf(needClearCache), Integer.valueOf(containerKey), Integer.valueOf(seriesId), this, getClass(), "1")) {
                            return;
                        }
                        // Marks a load as running; preloadIfNeeded and onPageSelected depend on
                        // this flag to avoid issuing a second request.
                        FloatingWindowViewPagerPresenter.this.mIsLoading = true;
                    }

                    @Override
                    public void onFinishLoading(boolean isFirstPage, int containerKey, int seriesId, boolean isPrePageHasData, @NotNull List<DetailInfo> list) {
                        if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoid(new Object[]{Boolean.valueOf(isFirstPage), Integer.valueOf(containerKey), Integer.valueOf(seriesId), Boolean.valueOf(isPrePageHasData), list}, this, getClass(), "2")) {
                            return;
                        }
                        // The list parameter is only logged; the adapter is fed from the loader's
                        // full template list, read below.
                        Logger.i("FloatingWindowViewPagerPresenter", "onFinishLoading: requestType=" + seriesId + " resultData=" + list.size());
                        // Cleared before the null and empty checks, so a load that hides the
                        // window still allows later requests.
                        FloatingWindowViewPagerPresenter.this.mIsLoading = false;
                        // Reads the loader's accumulated template list instead of the page just
                        // delivered, so the adapter always gets the whole list.
                        final List<DetailInfo> templateList = FloatingWindowViewPagerPresenter.this.mCallerContext.mDataLoader.getTemplateList();
                        // With no list at all there is nothing to show, so the floating window is
                        // hidden and the adapter is left untouched.
                        if (templateList == null) {
                            Logger.w("FloatingWindowViewPagerPresenter", "onFinishLoading: templateList is null");
                            FloatingWindowManager.Companion.getInstance().hide(5);
                            return;
                        }
                        // An empty list is treated the same way as a null one: the window is
                        // hidden.
                        if (templateList.isEmpty()) {
                            Logger.w("FloatingWindowViewPagerPresenter", "onFinishLoading: list is empty");
                            FloatingWindowManager.Companion.getInstance().hide(5);
                            return;
                        }
                        Logger.i("FloatingWindowViewPagerPresenter", "onFinishLoading: updating adapter with " + templateList.size() + " items");
                        // A finish whose seriesId is 0 counts as a refresh; onBind starts the
                        // first load with refresh(0).
                        boolean isRefreshRequest = false;
                        if (seriesId == 0) {
                            isRefreshRequest = true;
                        }
                        // Only the first refresh decides the starting position; later loads keep -1
                        final Integer firstPosition;
                        // Example: on the first refresh with 20 items, mFirstPositionFunction
                        // picks an index such as 5, stores it in mHomePageHelper.mFirstPosition,
                        // and passes it on. A second refresh gets -1 instead.
                        if (isRefreshRequest && !FloatingWindowViewPagerPresenter.this.mHasInitPosition) {
                            FloatingWindowViewPagerPresenter.this.mHasInitPosition = true;
                            // The caller-supplied function chooses the starting index from the
                            // full template list.
                            firstPosition = FloatingWindowViewPagerPresenter.this.mCallerContext.mFirstPositionFunction.apply(templateList);
                            HomePageHelper homePageHelper = FloatingWindowViewPagerPresenter.this.mCallerContext.mHomePageHelper;
                            // The function must not return null; the check throws before the
                            // helper would store a null position.
                            Intrinsics.checkNotNullExpressionValue(firstPosition, "pos");
                            homePageHelper.mFirstPosition = firstPosition;
                        } else {
                            firstPosition = -1;
                        }
                        // Throws if onBind has not yet stored the pager; the checks of the same
                        // shape below behave the same way.
                        SlidePlayViewPager slidePlayViewPager2 = FloatingWindowViewPagerPresenter.this.mSlidePlayViewPager;
                        if (slidePlayViewPager2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
                            slidePlayViewPager2 = null;
                        }
                        // Captures the presenter for the runnable, which uses it for the guard and
                        // for reading fields.
                        final FloatingWindowViewPagerPresenter present = FloatingWindowViewPagerPresenter.this;
                        // Posting defers the adapter update to the pager's message queue, after
                        // the current callback has returned.
                        slidePlayViewPager2.post(new Runnable() {
                            @Override
                            public final void run() {
                                // When this guard returns true, the runnable skips all the steps
                                // below, including resetting the retry count.
                                if (PatchProxy.applyVoidThreeRefsWithListener(present, templateList, firstPosition, null, present.mDataFetcherListener.getClass(), "4")) {
                                    return;
                                }
                                int firstPositionInt;
                                // Read again inside the runnable, so the adapter current at run
                                // time is the one updated.
                                FloatingWindowPagerAdapter updateAdapter = present.mFloatingWindowPagerAdapter;
                                if (updateAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
                                    updateAdapter = null;
                                }
                                // Replaces the adapter's contents with the whole template list,
                                // not just the new page.
                                updateAdapter.update(templateList);
                                firstPositionInt = firstPosition.intValue();
                                // A value of -1 means this load was not the first refresh, so the
                                // pager keeps its current item.
                                if (firstPositionInt >= 0) {
                                    SlidePlayViewPager firstPager = present.mSlidePlayViewPager;
                                    if (firstPager == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
                                        firstPager = null;
                                    }
                                    // Lets the pager place itself on the chosen starting item
                                    // before the selection check below.
                                    firstPager.initFirstPositionInSmallWindow(firstPosition);
                                    FloatingWindowViewPagerPresenter convertPresenter = FloatingWindowViewPagerPresenter.this;
                                    FloatingWindowPagerAdapter convertAdapter = convertPresenter.mFloatingWindowPagerAdapter;
                                    if (convertAdapter == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
                                        convertAdapter = null;
                                    }
                                    // Maps the real list index to the pager's item index;
                                    // getRealPosition performs the reverse mapping.
                                    int currentIndex = convertAdapter.convertCurrentItem(firstPosition.intValue());
                                    FloatingWindowViewPagerPresenter pagerPresenter = FloatingWindowViewPagerPresenter.this;
                                    VerticalViewPager verticalViewPager = pagerPresenter.mSlidePlayViewPager;
                                    if (verticalViewPager == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
                                        verticalViewPager = null;
                                    }
                                    // When the pager already shows that index, the adapter is told
                                    // directly that the item is selected, with true as the second
                                    // argument.
                                    if (verticalViewPager.getCurrentItem() == currentIndex) {
                                        FloatingWindowViewPagerPresenter selectPresenter = FloatingWindowViewPagerPresenter.this;
                                        FloatingWindowPagerAdapter selectAdapter = selectPresenter.mFloatingWindowPagerAdapter;
                                        if (selectAdapter == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
                                            selectAdapter = null;
                                        }
                                        selectAdapter.onSelectChanged(currentIndex, true);
                                    }
                                }
                                // A successful update restores the full budget of three retries
                                // for later errors.
                                FloatingWindowViewPagerPresenter.this.mLoadMoreRetryCount = 0;
                                // Serves a load-more that onPageSelected deferred while this load
                                // was running; the flag is cleared first so the request is sent
                                // only once.
                                if (FloatingWindowViewPagerPresenter.this.mNeedLoadMore) {
                                    FloatingWindowViewPagerPresenter.this.mNeedLoadMore = false;
                                    FloatingWindowViewPagerPresenter.this.mCallerContext.mDataLoader.loadMore(false);
                                }
                                // Checks again whether the pager now sits within three items of
                                // the end of the list.
                                FloatingWindowViewPagerPresenter.this.preloadIfNeeded();
                                PatchProxy.onMethodExit(present.mDataFetcherListener.getClass(), "4");
                            }
                        });
                    }

                    @Override
                    public void onError(int code, @Nullable String msg) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "3", this, code, msg)) {
                            return;
                        }
                        // Logs the retry state along with the error so that failed loads can be
                        // traced.
                        Logger.e("FloatingWindowViewPagerPresenter", "onError: code=" + code + " msg=" + msg + " hasInitPosition=" + FloatingWindowViewPagerPresenter.this.mHasInitPosition + " retryCount=" + FloatingWindowViewPagerPresenter.this.mLoadMoreRetryCount);
                        // Clears the loading flag so that retries and later triggers may start a
                        // new load.
                        FloatingWindowViewPagerPresenter.this.mIsLoading = false;
                        // If no refresh has ever produced data, there is nothing to keep on
                        // screen, so the window is hidden and no retry is scheduled.
                        if (!FloatingWindowViewPagerPresenter.this.mHasInitPosition) {
                            FloatingWindowManager.Companion.getInstance().hide(5);
                            return;
                        }
                        final FloatingWindowViewPagerPresenter presenter = FloatingWindowViewPagerPresenter.this;
                        // Counts 0, 1 and 2 each schedule a retry, so at most three retries follow
                        // consecutive errors; the fourth error only logs a warning.
                        if (presenter.mLoadMoreRetryCount < 3) {
                            // Incremented before scheduling, so the log shows retry #1 to #3.
                            FloatingWindowViewPagerPresenter.this.mLoadMoreRetryCount++;
                            Logger.i("FloatingWindowViewPagerPresenter", "onError: schedule retry #" + FloatingWindowViewPagerPresenter.this.mLoadMoreRetryCount + " in 2000ms");
                            // Posted on mRetryHandler so that onUnbind's
                            // removeCallbacksAndMessages(null) can cancel a pending retry.
                            FloatingWindowViewPagerPresenter.this.mRetryHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, presenter.mDataFetcherListener.getClass(), "5")) {
                                        return;
                                    }
                                    // Skips the retry if some other trigger has started a load
                                    // during the two-second wait.
                                    if (!FloatingWindowViewPagerPresenter.this.mIsLoading) {
                                        FloatingWindowViewPagerPresenter.this.mCallerContext.mDataLoader.loadMore(false);
                                    }
                                    PatchProxy.onMethodExit(presenter.mDataFetcherListener.getClass(), "5");
                                }
                            }, 2000L);
                        } else {
                            // After this, only a page change, a bottom-bound touch or a successful
                            // load resets or triggers loading again.
                            Logger.w("FloatingWindowViewPagerPresenter", "onError: max retry reached, give up load more");
                        }
                    }
                };

        // Reacts to each newly selected pager item, preloading near the end and asking for more
        // when the last item is reached.
        mPageChangeListener =
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        int realPosition;
                        if (PatchProxy.applyVoidInt(getClass(), "1", this, position)) {
                            return;
                        }
                        FloatingWindowPagerAdapter floatingWindowPagerAdapter = FloatingWindowViewPagerPresenter.this.mFloatingWindowPagerAdapter;
                        if (floatingWindowPagerAdapter == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
                            floatingWindowPagerAdapter = null;
                        }
                        // Converts the pager index to an index into the template list before
                        // looking up the item.
                        realPosition = floatingWindowPagerAdapter.getRealPosition(position);
                        List<DetailInfo> templateList = FloatingWindowViewPagerPresenter.this.mCallerContext.mDataLoader.getTemplateList();
                        // getOrNull returns null for an index out of range, so a stale position
                        // only logs missing values.
                        DetailInfo detailInfo = templateList != null ? CollectionsKt.getOrNull(templateList, realPosition) : null;
                        String tubeId = detailInfo != null ? DetailInfoHelper.getTubeId(detailInfo) : null;
                        // A missing item or tube id is logged as the text null; an episode number
                        // of -1 means the item was not found.
                        if (tubeId == null) {
                            tubeId = "null";
                        }
                        Logger.i("FloatingWindowViewPagerPresenter", "onPageSelected: position=" + position + " realPosition=" + realPosition + " tubeId=" + tubeId + " episodeNum=" + (detailInfo != null ? CtPhotoInfoHelper.getTubeEpisodeNum(DetailInfoHelper.getPhotoInfo(detailInfo)) : -1));
                        // Preloads early when the selection is within three items of the list end.
                        FloatingWindowViewPagerPresenter.this.preloadIfNeeded();
                        SlidePlayViewPager slidePlayViewPager = FloatingWindowViewPagerPresenter.this.mSlidePlayViewPager;
                        if (slidePlayViewPager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
                            slidePlayViewPager = null;
                        }
                        // On the last page a load is always requested: deferred through
                        // mNeedLoadMore while a load is running, or posted to the pager queue
                        // otherwise.
                        if (!slidePlayViewPager.hasNext()) {
                            // Does not call loadMore here, because onFinishLoading's runnable
                            // issues the deferred request once the current load ends.
                            if (FloatingWindowViewPagerPresenter.this.mIsLoading) {
                                FloatingWindowViewPagerPresenter.this.mNeedLoadMore = true;
                            } else {
                                SlidePlayViewPager slidePlayViewPager2 = FloatingWindowViewPagerPresenter.this.mSlidePlayViewPager;
                                if (slidePlayViewPager2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
                                    slidePlayViewPager2 = null;
                                }
                                final FloatingWindowViewPagerPresenter presenter = FloatingWindowViewPagerPresenter.this;
                                // Posting runs loadMore after the page-change dispatch has
                                // finished rather than inside it.
                                slidePlayViewPager2.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        if (PatchProxy.applyVoidOneRefsWithListener(presenter, null, presenter.mPageChangeListener.getClass(), "2")) {
                                            return;
                                        }
                                        presenter.mCallerContext.mDataLoader.loadMore(false);
                                        PatchProxy.onMethodExit(presenter.mPageChangeListener.getClass(), "2");
                                    }
                                });
                            }
                        }
                    }
                };
    }

    /**
     * Passes the inverse of the video orientation to the window-size listener: a landscape video
     * sends false, a portrait one sends true. Nothing happens if the caller context has no
     * listener.
     */
    private static final void onBind$lambda$0(FloatingWindowViewPagerPresenter present, boolean isLandscape) {
        if (PatchProxy.applyVoidObjectBooleanWithListener(FloatingWindowViewPagerPresenter.class, "6", null, present, isLandscape)) {
            return;
        }
        // Throws if the captured presenter is null.
        Intrinsics.checkNotNullParameter(present, "this$0");
        Logger.i("FloatingWindowViewPagerPresenter", "onVideoOrientationChanged: isLandscape=" + isLandscape);
        WindowSizeChangeListener windowSizeChangeListener = present.mCallerContext.mWindowSizeChangeListener;
        if (windowSizeChangeListener != null) {
            windowSizeChangeListener.onWindowSizeChanged(!isLandscape);
        }
        PatchProxy.onMethodExit(FloatingWindowViewPagerPresenter.class, "6");
    }

    /**
     * Asks for more data when no load is running and the current real position is among the last
     * three items. Example: with realCount 10, positions 7, 8 and 9 trigger loadMore, while
     * position 6 does not.
     */
    private final void preloadIfNeeded() {
        FloatingWindowPagerAdapter floatingWindowPagerAdapter = null;
        // Guard that returns before the loading check when PatchProxy.applyVoid reports true.
        if (PatchProxy.applyVoid(this, FloatingWindowViewPagerPresenter.class, "5")) {
            return;
        }
        if (!this.mIsLoading) {
            FloatingWindowPagerAdapter floatingWindowPagerAdapter2 = this.mFloatingWindowPagerAdapter;
            if (floatingWindowPagerAdapter2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
                floatingWindowPagerAdapter2 = null;
            }
            VerticalViewPager verticalViewPager = this.mSlidePlayViewPager;
            if (verticalViewPager == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
                verticalViewPager = null;
            }
            // Uses the pager's current item rather than the selected position, so calls made after
            // an adapter update check the item shown now.
            int realPosition = floatingWindowPagerAdapter2.getRealPosition(verticalViewPager.getCurrentItem());
            FloatingWindowPagerAdapter floatingWindowPagerAdapter3 = this.mFloatingWindowPagerAdapter;
            if (floatingWindowPagerAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
            } else {
                floatingWindowPagerAdapter = floatingWindowPagerAdapter3;
            }
            int realCount = floatingWindowPagerAdapter.getRealCount();
            // A count of 0 never triggers a load, so an empty adapter makes no request from here.
            if (realCount > 0 && realPosition >= realCount - 3) {
                this.mCallerContext.mDataLoader.loadMore(false);
            }
        }
    }

    /**
     * Wires the adapter, listeners and loader in order; the first data arrives only through
     * mDataFetcherListener after the refresh at the end.
     */
    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, FloatingWindowViewPagerPresenter.class, "3")) {
            return;
        }
        super.onBind();
        Logger.i("FloatingWindowViewPagerPresenter", "onBind");
        // The caller context must already hold a non-null view pager; otherwise the check throws.
        SlidePlayViewPager slidePlayViewPager = this.mCallerContext.mViewPager;
        Intrinsics.checkNotNullExpressionValue(slidePlayViewPager, "mCallerContext.mViewPager");
        this.mSlidePlayViewPager = slidePlayViewPager;
        // A fresh adapter is created on each bind, and the setters below configure it before the
        // pager receives it.
        FloatingWindowPagerAdapter floatingWindowPagerAdapter = new FloatingWindowPagerAdapter();
        this.mFloatingWindowPagerAdapter = floatingWindowPagerAdapter;
        floatingWindowPagerAdapter.setHomePageHelper(this.mCallerContext.mHomePageHelper);
        FloatingWindowPagerAdapter floatingWindowPagerAdapter2 = this.mFloatingWindowPagerAdapter;
        if (floatingWindowPagerAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
            floatingWindowPagerAdapter2 = null;
        }
        SlidePlayViewPager slidePlayViewPager2 = this.mSlidePlayViewPager;
        if (slidePlayViewPager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
            slidePlayViewPager2 = null;
        }
        // Gives the adapter a reference back to the pager it will be installed in.
        floatingWindowPagerAdapter2.setViewPager(slidePlayViewPager2);
        FloatingWindowPagerAdapter floatingWindowPagerAdapter3 = this.mFloatingWindowPagerAdapter;
        if (floatingWindowPagerAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
            floatingWindowPagerAdapter3 = null;
        }
        floatingWindowPagerAdapter3.setMilanoProgressView(this.mCallerContext.mMilanoProgressView);
        FloatingWindowPagerAdapter floatingWindowPagerAdapter4 = this.mFloatingWindowPagerAdapter;
        if (floatingWindowPagerAdapter4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
            floatingWindowPagerAdapter4 = null;
        }
        // Starts the adapter with the orientation from the episode parameters; later changes reach
        // onBind$lambda$0 through the listener below.
        floatingWindowPagerAdapter4.setInitialLandscape(this.mCallerContext.mEpisodeParam.isLandscape);
        FloatingWindowPagerAdapter floatingWindowPagerAdapter5 = this.mFloatingWindowPagerAdapter;
        if (floatingWindowPagerAdapter5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
            floatingWindowPagerAdapter5 = null;
        }
        // Each orientation change reported by the adapter resizes the window through
        // onBind$lambda$0.
        floatingWindowPagerAdapter5.setOnVideoOrientationChangeListener(isLandscape -> onBind$lambda$0(FloatingWindowViewPagerPresenter.this, isLandscape));
        SlidePlayViewPager slidePlayViewPager3 = this.mSlidePlayViewPager;
        if (slidePlayViewPager3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
            slidePlayViewPager3 = null;
        }
        FloatingWindowPagerAdapter floatingWindowPagerAdapter6 = this.mFloatingWindowPagerAdapter;
        if (floatingWindowPagerAdapter6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFloatingWindowPagerAdapter");
            floatingWindowPagerAdapter6 = null;
        }
        // Installs the adapter only after it has been fully configured.
        slidePlayViewPager3.initWithViewAdapter(floatingWindowPagerAdapter6);
        VerticalViewPager verticalViewPager = this.mSlidePlayViewPager;
        if (verticalViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
            verticalViewPager = null;
        }
        // Listeners are added before the refresh starts, so the first load already sees them.
        verticalViewPager.addOnPageChangeListener(this.mPageChangeListener);
        SlidePlayViewPager slidePlayViewPager4 = this.mSlidePlayViewPager;
        if (slidePlayViewPager4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
            slidePlayViewPager4 = null;
        }
        slidePlayViewPager4.addOnTouchOnBoundListener(this.mTouchOnBoundListener);
        // Registered before refresh(0), so onStartLoading and onFinishLoading for the first load
        // reach this presenter.
        this.mCallerContext.mDataLoader.registerDataFetcherListener(this.mDataFetcherListener);
        // Starts the first load with 0; onFinishLoading treats seriesId 0 as a refresh and may set
        // the start position.
        this.mCallerContext.mDataLoader.refresh(0);
    }

    /**
     * Runs before onBind, and only prepares the refresh layout.
     */
    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, FloatingWindowViewPagerPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // The cast and the null check throw unless the layout contains a KsAdHotRefreshView with
        // this id.
        View view = findViewById(R.id.ksad_refresh_layout);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.ksad_refresh_layout)");
        KsAdHotRefreshView ksAdHotRefreshView = (KsAdHotRefreshView) view;
        this.mRefreshLayout = ksAdHotRefreshView;
        if (ksAdHotRefreshView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mRefreshLayout");
            ksAdHotRefreshView = null;
        }
        // Sets the layout's initial refresh offset to zero.
        ksAdHotRefreshView.setRefreshInitialOffset(0.0f);
    }

    /**
     * Reverses onBind; it reads mSlidePlayViewPager, so it throws if onBind never ran.
     */
    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, FloatingWindowViewPagerPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        Logger.i("FloatingWindowViewPagerPresenter", "onUnbind");
        // Cancels every pending retry on this handler, so no delayed loadMore reaches the loader
        // after it is released.
        this.mRetryHandler.removeCallbacksAndMessages((Object) null);
        // Unregistered before release, so the loader's release no longer reports to this
        // presenter.
        this.mCallerContext.mDataLoader.unRegisterDataFetcherListener(this.mDataFetcherListener);
        this.mCallerContext.mDataLoader.release();
        VerticalViewPager verticalViewPager = this.mSlidePlayViewPager;
        if (verticalViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
            verticalViewPager = null;
        }
        // The same listener instances added in onBind are removed here, which works because they
        // are built once in the constructor.
        verticalViewPager.removeOnPageChangeListener(this.mPageChangeListener);
        SlidePlayViewPager slidePlayViewPager = this.mSlidePlayViewPager;
        if (slidePlayViewPager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSlidePlayViewPager");
            slidePlayViewPager = null;
        }
        slidePlayViewPager.removeOnTouchOnBoundListener(this.mTouchOnBoundListener);
        // Detaches the adapter from the pager after the listeners are gone.
        slidePlayViewPager.destroyViewAdapter();
    }

    /**
     * Holder for the static Companion field; it declares only constructors.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Public constructor taking a DefaultConstructorMarker that delegates to the private one;
         * the static field passes null.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
