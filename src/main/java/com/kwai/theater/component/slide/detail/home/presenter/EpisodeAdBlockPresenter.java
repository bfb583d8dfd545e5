/*
 * Blocks vertical swiping in the episode pager while a feed ad is shown, and counts down once per
 * second with hint text until swiping is allowed again. Page selection, episode unlocks and panel
 * ad-replacement events all pass through bindHandler. For a feed ad it binds per-ad state; when a
 * non-ad item follows a bound ad it tears that state down. Binding reads the block type from the
 * slide page config, builds a fresh countdown handler and registers video and page-visibility
 * listeners, then onAttach disables the pager and starts the count. Video pause and page
 * invisibility stop the count, while play, resume and visibility restart it, and onBind and
 * onUnbind must be paired because they add and remove the pager, event bus and unlock
 * registrations.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.base.event.FeedBlockedEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.AdBlockHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.AdBlockConfig;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockListener;
import com.kwai.theater.component.slide.detail.detail.viewpager.unlock.EpisodeUnlockNotifier;
import com.kwai.theater.component.slide.detail.event.VerticalSlideWhenDisabledEvent;
import com.kwai.theater.component.slide.detail.event.detailpanel.PanelReplaceAdEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.KSFrameLayout;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.widget.EmptyClickListener;
import com.velbeno.utility.ScheduleHandler;

import kotlin.Unit;

import collections.ArraysHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodeAdBlockPresenter extends HomeBasePresenter {

    @Nullable
    private KSFrameLayout mBlockHintArea;

    @Nullable
    private View mBlockHintTextContainer;

    @Nullable
    private ImageView mSlideUpIcon;

    @Nullable
    private TextView mBlockHintText;

    @Nullable
    private ScheduleHandler mCountdownHandler;

    @Nullable
    private DetailInfo mCurrentAdTemplate;

    private int mLastBannerVisible;

    /**
     * Reset on each bind, so the blocked-slide toast shows at most once for each bound ad.
     */
    private boolean mToastShowedWhenBlocked;

    /**
     * Set by mPageVisibleListener; tryToStartCountdownHandler needs this and also needs either
     * mVideoPlaying or an ad for which isCsjLiveAd holds.
     */
    private boolean mPageVisible;

    /**
     * True after bindHandler has bound a feed ad; bindHandler and onUnbind read it to decide
     * whether there is state to tear down.
     */
    private boolean mBoundToAdTemplate;

    private boolean mVideoPlaying;
    /**
     * Seconds left before sliding is allowed. It is loaded in bindAdTemplate only for block types
     * 1 and 3 on an ad not yet marked blocked, otherwise it keeps its previous value, and each
     * tick lowers it by one.
     */
    private int mCountDownValue;
    /**
     * Taken from AdBlockConfig, or 0 when there is none. Type 0 hides the hint, types 1 and 3
     * block sliding with a countdown, only type 1 shows the slide-up icon, and other values show
     * the fixed hint without blocking.
     */
    private int mBlockType;

    @NotNull
    private ViewPager.SimpleOnPageChangeListener mPageChangeListener;

    @NotNull
    private EpisodeUnlockListener mEpisodeUnlockListener;
    @NotNull
    private DetailVideoListenerAdapter mVideoListener;
    @NotNull
    private PageVisibleListener mPageVisibleListener;

    public EpisodeAdBlockPresenter() {
        // Each method first lets PatchProxy handle the call and returns at once when it reports
        // that it did; the rest of the body runs only otherwise.
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "1")) {
            return;
        }
        mPageChangeListener =
            new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int i10) {
                    if (PatchProxy.applyVoidInt(getClass(), "1", this, i10)) {
                        return;
                    }
                    // getRealPosition maps the pager index to an index into its data list; an
                    // index outside that list yields null, which bindHandler ignores.
                    DetailInfo detailInfo = buildPrefetchModel(
                            mCallerContext.mViewPager.getRealPosition(i10));
                    bindHandler(detailInfo);
                }
            };

        mEpisodeUnlockListener =
                (list, episode, nextDetailInfo) -> {
                    if (PatchProxy.applyVoidFourRefsWithListener(
                            this,
                            list,
                            episode,
                            nextDetailInfo,
                            null,
                            EpisodeAdBlockPresenter.class,
                            "20")) {
                        return;
                    }
                    // While the page is hidden an unlock does not rebind; onMethodExit is called
                    // on both return paths after the PatchProxy check.
                    if (mCallerContext.mFragmentVisibleHelper.isPageInVisible()) {
                        PatchProxy.onMethodExit(EpisodeAdBlockPresenter.class, "20");
                        return;
                    }
                    bindHandler(nextDetailInfo);
                    PatchProxy.onMethodExit(EpisodeAdBlockPresenter.class, "20");
                };
        mVideoListener = new DetailVideoListenerAdapter() {

            @Override
            public void onVideoPlayStart(int i10, @Nullable DetailInfo detailInfo) {
                if (PatchProxy.applyVoidIntObject(
                        getClass(), "1", this, i10, detailInfo)) {
                    return;
                }
                // The flag guard means only the first start or resume after a pause tries to
                // restart the count.
                if (!mVideoPlaying) {
                    mVideoPlaying = true;
                    tryToStartCountdownHandler();
                }
            }

            @Override
            public void onVideoPlayPaused(int i10, @Nullable DetailInfo detailInfo) {
                if (PatchProxy.applyVoidIntObject(
                        getClass(), "3", this, i10, detailInfo)) {
                    return;
                }
                mVideoPlaying = false;
                ScheduleHandler scheduleHandler = mCountdownHandler;
                // A live ad's running count is not stopped on pause; only a non-live ad's handler
                // is halted.
                if (scheduleHandler != null && scheduleHandler.isRunning() && !DetailInfoHelper.isLiveAd(
                        mCurrentAdTemplate)) {
                    ScheduleHandler scheduleHandler2 = mCountdownHandler;
                    if (scheduleHandler2 != null) {
                        scheduleHandler2.stop();
                    }
                }
            }

            @Override
            public void onVideoPlayResume(int i10, @Nullable DetailInfo detailInfo) {
                if (PatchProxy.applyVoidIntObject(
                        getClass(), "2", this, i10, detailInfo)) {
                    return;
                }
                if (!mVideoPlaying) {
                    mVideoPlaying = true;
                    tryToStartCountdownHandler();
                }
            }
        };
        mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(
                        this, getClass(), "1")) {
                    return;
                }
                // Visibility alone may not start the count, because tryToStartCountdownHandler
                // also checks playback and handler state.
                mPageVisible = true;
                tryToStartCountdownHandler();
            }

            @Override
            public void onPageInvisible() {
                if (PatchProxy.applyVoid(
                        this, getClass(), "2")) {
                    return;
                }
                // Same rule as a pause: for a live ad the countdown keeps running while the page
                // is hidden.
                mPageVisible = false;
                ScheduleHandler scheduleHandler = mCountdownHandler;
                if (scheduleHandler != null && scheduleHandler.isRunning() && !DetailInfoHelper.isLiveAd(
                        mCurrentAdTemplate)) {
                    ScheduleHandler scheduleHandler2 = mCountdownHandler;
                    if (scheduleHandler2 != null) {
                        scheduleHandler2.stop();
                    }
                }
            }
        };
    }

    /**
     * Makes detailInfo the current ad and rebuilds all per-ad state. bindHandler calls it for
     * every feed ad it sees, even when an ad is already bound.
     */
    private void bindAdTemplate(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(
                detailInfo, this, EpisodeAdBlockPresenter.class, "7")) {
            return;
        }
        mCurrentAdTemplate = detailInfo;
        AdBlockConfig adBlockConfig = mCallerContext.mDataLoader.getSlidePageData().adBlockConfig;
        if (adBlockConfig != null) {
            mBlockType = adBlockConfig.blockType;
        } else {
            mBlockType = 0;
        }
        // An ad already marked blocked has finished its countdown before, so its count is not
        // reloaded and onAttach will not block the pager again.
        if (isBlockType()) {
            DetailInfo detailInfo2 = mCurrentAdTemplate;
            if (!detailInfo2.blocked) {
                AdBlockHelper adBlockHelper = AdBlockHelper.INSTANCE;
                mCountDownValue = adBlockHelper.getBlockType(mCurrentAdTemplate, adBlockConfig);
            }
        }
        // Ticks once per second; re-enables sliding when the countdown reaches zero.
        releaseHandler();
        // The releaseHandler call just above stops the previous ad's handler, so its ticks cannot
        // change this ad's count.
        mCountdownHandler = new ScheduleHandler(Looper.getMainLooper(), 1000L,
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (PatchProxy.applyVoid(
                                this, getClass(), "1")) {
                            return;
                        }
                        handleText();
                        // With a count of 3, the first three ticks show 3, 2 and 1 seconds while
                        // lowering the count to 0. The fourth tick shows the fixed text,
                        // re-enables the pager, posts the unblocked event and marks the ad
                        // blocked, so later binds skip the countdown.
                        if (mCountDownValue <= 0) {
                            mCallerContext.mViewPager.setEnabledWithFlag(true, 13);
                            EventBus.getDefault().post(new FeedBlockedEvent(false));
                            DetailInfo detailInfo = mCurrentAdTemplate;
                            if (detailInfo != null) {
                                detailInfo.blocked = true;
                            }
                            ScheduleHandler scheduleHandler = mCountdownHandler;
                            if (scheduleHandler != null) {
                                scheduleHandler.stop();
                            }
                        } else {
                            mCountDownValue--;
                        }
                    }
                });
        // Added on every bind and removed only in unBindAdTemplate.
        HomeListenerManager.getInstance().addVideoListener(mVideoListener);
        KSFrameLayout kSFrameLayout = mBlockHintArea;
        if (kSFrameLayout != null) {
            // The guide show event is logged each time the hint area reports that it became
            // visible.
            kSFrameLayout.setViewVisibleListener(view -> {
                if (PatchProxy.applyVoidTwoRefsWithListener(
                        this, view, null, EpisodeAdBlockPresenter.class, "21")) {
                    return;
                }
                logEnterAdFreeGuideShow();
                PatchProxy.onMethodExit(EpisodeAdBlockPresenter.class, "21");
            });
        }
        mCallerContext.mFragmentVisibleHelper.registerListener(mPageVisibleListener);
        mToastShowedWhenBlocked = false;
        // onAttach reads mBlockType, mCountDownValue and the new handler, so it must run after all
        // three are set.
        onAttach();
    }

    /**
     * A null item leaves state unchanged. A non-feed item unbinds only when a feed ad is bound, so
     * moving between non-ad items does nothing.
     */
    private final void bindHandler(DetailInfo detailInfo) {
        if (PatchProxy.applyVoidOneRefs(
                detailInfo, this, EpisodeAdBlockPresenter.class, "6")) {
            return;
        }
        if (detailInfo != null) {
            if (DetailInfoHelper.isFeedAd(detailInfo)) {
                bindAdTemplate(detailInfo);
                mBoundToAdTemplate = true;
            } else if (mBoundToAdTemplate) {
                unBindAdTemplate();
                mBoundToAdTemplate = false;
            }
        }
    }

    /**
     * Returns the pager data item at the index, or null for a null list or an index outside 0 to
     * size minus one.
     */
    private final DetailInfo buildPrefetchModel(int i10) {
        Object applyInt = PatchProxy.applyInt(EpisodeAdBlockPresenter.class, "11", this, i10);
        if (applyInt != PatchProxyResult.class) {
            return (DetailInfo) applyInt;
        }
        List<DetailInfo> data = mCallerContext.mViewPager.getData();
        if (data != null && i10 >= 0 && i10 < data.size()) {
            return data.get(i10);
        }
        return null;
    }

    /**
     * Shows the hint text for the current block type and count. It returns null only when the text
     * view was not found, and the callers ignore the result.
     */
    private final Unit handleText() {
        Object apply = PatchProxy.apply(this, EpisodeAdBlockPresenter.class, "12");
        if (apply != PatchProxyResult.class) {
            return (Unit) apply;
        }
        TextView textView = mBlockHintText;
        if (textView != null) {
            String str;
            int i10 = mBlockType;
            if (i10 == 0) {
                // Visibility 8 is View.GONE and 0 is View.VISIBLE, for both the text and its
                // container.
                textView.setVisibility(8);
                View view = mBlockHintTextContainer;
                if (view != null) {
                    view.setVisibility(8);
                }
            } else {
                // Types 1 and 3 show the seconds while the count is at least 1. Type 2, any other
                // nonzero type, and a count below 1 show the fixed text.
                if (i10 != 1) {
                    if (i10 != 2) {
                        if (i10 != 3 || mCountDownValue < 1) {
                            str = "可继续上滑观看";
                        } else {
                            str = mCountDownValue + "s后可上滑观看";
                        }
                    } else {
                        str = "可继续上滑观看";
                    }
                } else if (mCountDownValue < 1) {
                    str = "可继续上滑观看";
                } else {
                    str = mCountDownValue + "s后可上滑观看";
                }
                textView.setVisibility(0);
                View view3 = mBlockHintTextContainer;
                if (view3 != null) {
                    view3.setVisibility(0);
                }
                textView.setText(str);
            }
            return Unit.INSTANCE;
        }
        return null;
    }

    /**
     * True only for types 1 and 3, the types that disable the pager and count down.
     */
    private final boolean isBlockType() {
        Object apply = PatchProxy.apply(this, EpisodeAdBlockPresenter.class, "16");
        if (apply != PatchProxyResult.class) {
            return ((Boolean) apply).booleanValue();
        }
        return ArraysHelper.asSet(1, 3).contains(mBlockType);
    }

    /**
     * Logs the hint area's show event with the current ad's llsid, photo id, live stream id and
     * content type, LIVE or PHOTO. It does nothing when no ad is current.
     */
    private final void logEnterAdFreeGuideShow() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "17")) {
            return;
        }
        DetailInfo detailInfo = mCurrentAdTemplate;
        if (detailInfo == null) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_INTERRUPT_REWARD_AD_SHOW")
                .setElementParams(ConanLogExpParam.obtain()
                        .setLlsid(detailInfo.llsid)
                        .setPhotoId(DetailInfoHelper.getPhotoId(detailInfo))
                        .setContentType(DetailInfoHelper.isLiveAd(detailInfo) ? "LIVE" : "PHOTO")
                        .setLiveStreamId(DetailInfoHelper.getLiveStreamId(detailInfo))
                        .setPlayletExtParams(detailInfo.playletExtParams)
                        .build()));
    }

    /**
     * Logs the toast's show event with the current ad's tube info and photo id; does nothing when
     * no ad is current.
     */
    private final void logToastShow() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "18")) {
            return;
        }
        DetailInfo detailInfo = mCurrentAdTemplate;
        if (detailInfo == null) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain()
                .setPageName("TUBE_PHOTO_DETAIL")
                .setElementName("TUBE_INTERRUPT_AD_TOAST")
                .setElementParams(ConanLogExpParam.obtain()
                        .setTubeInfo(DetailInfoHelper.getTubeInfo(detailInfo))
                        .setPhotoId(DetailInfoHelper.getPhotoId(detailInfo))
                        .setPlayletExtParams(detailInfo.playletExtParams)
                        .build()));
    }

    /**
     * Applies the bound ad to the views. Type 0 hides the hint area; other types show it and set
     * the text. A blocking type on an ad not yet blocked also disables the pager under flag 13,
     * posts the blocked event and starts the countdown.
     */
    private final void onAttach() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "9")) {
            return;
        }
        int i10 = mBlockType;
        if (i10 == 0) {
            FrameLayout frameLayout = mBlockHintArea;
            if (frameLayout != null) {
                frameLayout.setVisibility(8);
            }
        } else {
            FrameLayout frameLayout2 = mBlockHintArea;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(0);
            }
            if (isBlockType()) {
                DetailInfo detailInfo = mCurrentAdTemplate;
                // mCurrentAdTemplate was set from a non-null item by bindAdTemplate right before
                // this call.
                if (!detailInfo.blocked) {
                    mCallerContext.mViewPager.setEnabledWithFlag(false, 13);
                    EventBus.getDefault().post(new FeedBlockedEvent(true));
                    ScheduleHandler scheduleHandler = mCountdownHandler;
                    if (scheduleHandler != null) {
                        scheduleHandler.start();
                    }
                }
            }
            handleText();
            ImageView imageView = mSlideUpIcon;
            if (imageView != null) {
                // The slide-up icon is visible only for type 1.
                imageView.setVisibility(1 == i10 ? 0 : 8);
            }
        }
    }

    /**
     * Hides the hint and stops the count but keeps the handler; releaseHandler is what drops it.
     */
    private final void onDetach() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "10")) {
            return;
        }
        FrameLayout frameLayout = mBlockHintArea;
        if (frameLayout != null) {
            frameLayout.setVisibility(8);
        }
        ScheduleHandler scheduleHandler = mCountdownHandler;
        if (scheduleHandler != null) {
            scheduleHandler.stop();
        }
    }

    private final void releaseHandler() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "15")) {
            return;
        }
        ScheduleHandler scheduleHandler = mCountdownHandler;
        if (scheduleHandler != null) {
            scheduleHandler.stop();
            mCountdownHandler = null;
        }
    }

    /**
     * Starts the count after a one-second delay, but only when all of these hold: the page is
     * visible, the video plays or the ad passes isCsjLiveAd, a handler exists and is idle, and the
     * count is not negative.
     */
    private final void tryToStartCountdownHandler() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "13")) {
            return;
        }
        if ((mPageVisible &&
                (mVideoPlaying || DetailInfoHelper.isCsjLiveAd(mCurrentAdTemplate))) &&
                mCountdownHandler != null && !mCountdownHandler.isRunning() && mCountDownValue >= 0) {
            ScheduleHandler scheduleHandler = mCountdownHandler;
            if (scheduleHandler != null) {
                scheduleHandler.delayStart(1000L);
            }
        }
    }

    /**
     * Undoes bindAdTemplate. It removes the video and visibility listeners, drops the handler,
     * re-enables the pager under flag 13 and posts the unblocked event, even if this ad never
     * blocked.
     */
    private final void unBindAdTemplate() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "8")) {
            return;
        }
        onDetach();
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
        releaseHandler();
        mCallerContext.mViewPager.setEnabledWithFlag(true, 13);
        EventBus.getDefault().post(new FeedBlockedEvent(false));
        mCallerContext.mFragmentVisibleHelper.unRegisterListener(mPageVisibleListener);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "3")) {
            return;
        }
        super.onBind();
        mCallerContext.mViewPager.addOnPageChangeListener(this.mPageChangeListener);
        // In landscape the hint gets a right margin of half the width left over beside 652 dp,
        // plus 16 dp. On a 2400 px display at density 3 that is (2400 - 1956) / 2 + 48 = 270 px.
        // The work is posted to the view, so it runs later on the view's thread.
        if (mCallerContext.mHomePageHelper.mIsLandscape) {
            FrameLayout frameLayout = mBlockHintArea;
            if (frameLayout != null) {
                frameLayout.post(() -> {
                    ViewGroup.MarginLayoutParams marginLayoutParams = null;
                    if (PatchProxy.applyVoidOneRefsWithListener(
                            this, null, EpisodeAdBlockPresenter.class, "19")) {
                        return;
                    }
                    float displayWidth = ((float) ViewUtils.getDisplayWidth(getActivity())
                            - ViewUtils.dip2px(getContext(), 652.0f)) / 2.0f
                            + ViewUtils.dip2px(getContext(), 16.0f);
                    FrameLayout frameLayout2 = mBlockHintArea;
                    ViewGroup.LayoutParams layoutParams = frameLayout2 != null ? frameLayout2.getLayoutParams() : null;
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        marginLayoutParams =
                                (ViewGroup.MarginLayoutParams) layoutParams;
                    }
                    if (marginLayoutParams != null) {
                        marginLayoutParams.rightMargin = (int) displayWidth;
                    }
                    FrameLayout frameLayout3 = mBlockHintArea;
                    if (frameLayout3 != null) {
                        frameLayout3.setLayoutParams(marginLayoutParams);
                    }
                    PatchProxy.onMethodExit(EpisodeAdBlockPresenter.class, "19");
                });
            }
        }
        // This is the only registration, kept until onUnbind. Calling onBind twice without
        // onUnbind would register the presenter twice.
        EventBus.getDefault().register(this);
        // Removed again in onUnbind.
        EpisodeUnlockNotifier.getInstance().register(mEpisodeUnlockListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Each view is looked up once here and may be null; every later use checks for that.
        mBlockHintArea = (KSFrameLayout) findViewById(
                R.id.block_hint_area_outer);
        KSFrameLayout kSFrameLayout = mBlockHintArea;
        if (kSFrameLayout != null) {
            // The empty click listener makes the hint area clickable, so taps on it are consumed
            // there.
            kSFrameLayout.setOnClickListener(new EmptyClickListener());
        }
        mBlockHintTextContainer = findViewById(
                R.id.hor_block_hint_text_outer);
        mBlockHintText = (TextView) findViewById(
                R.id.block_hint_text_outer);
        mSlideUpIcon = (ImageView) findViewById(
                R.id.slide_up_icon_outer);
    }

    /**
     * Runs on the main thread. A panel replacement rebinds to the chosen item, except while the
     * page is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NotNull PanelReplaceAdEvent panelReplaceAdEvent) {
        if (PatchProxy.applyVoidOneRefs(panelReplaceAdEvent, this, EpisodeAdBlockPresenter.class, "5")) {
            return;
        }
        if (mCallerContext.mFragmentVisibleHelper.isPageInVisible()) {
            return;
        }
        bindHandler(panelReplaceAdEvent.getChooseDetailInfo());
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, EpisodeAdBlockPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        mCallerContext.mViewPager.removeOnPageChangeListener(this.mPageChangeListener);
        // Each registration made in onBind is removed in this method: the page listener, the event
        // bus and the unlock listener.
        EventBus.getDefault().unregister(this);
        // Only a bound ad has listeners and a handler to tear down.
        if (mBoundToAdTemplate) {
            unBindAdTemplate();
            mBoundToAdTemplate = false;
        }
        EpisodeUnlockNotifier.getInstance().unRegister(mEpisodeUnlockListener);
    }

    /**
     * Runs on the main thread. For blocking types, while the page is visible, it shows the
     * countdown toast and logs it only the first time since the last bind.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onVerticalSlideWhenDisabledEvent(
            @NotNull VerticalSlideWhenDisabledEvent verticalSlideWhenDisabledEvent) {
        if (PatchProxy.applyVoidOneRefs(
                verticalSlideWhenDisabledEvent, this, EpisodeAdBlockPresenter.class, "14")) {
            return;
        }
        if (isBlockType()) {
            if (mPageVisible && !mToastShowedWhenBlocked) {
                AppToastUtil.showToast("倒计时结束后，可上滑继续观看");
                logToastShow();
                mToastShowedWhenBlocked = true;
            }
        }
    }
}
