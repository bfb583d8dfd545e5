/*
 * Blocks upward swiping in a detail feed page until a per-ad countdown ends, and shows a hint with
 * the remaining seconds. The bind step reads the block type and the starting count, creates a
 * one-second main-thread ticker, and registers page-attach, page-visibility and video-playback
 * listeners plus an event-bus subscription. Selecting the page disables the view pager and starts
 * the ticker. Visibility and playback callbacks stop or restart the ticker, so it only counts
 * while the page is visible and the video plays, with live ads exempt from stopping. The last tick
 * re-enables the pager and marks the ad as blocked so the block is not applied again.
 */
package com.kwai.theater.component.slide.detail.detail.presenter.ad;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.home.loader.DataLoader;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.event.FeedBlockedEvent;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.AdBlockHelper;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.AdBlockConfig;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlidePageData;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.event.VerticalSlideWhenDisabledEvent;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.framework.core.widget.KSRelativeLayout;
import com.velbeno.utility.ScheduleHandler;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @description:
 * 广告拦截提示：倒计时结束前禁止上滑，并展示剩余秒数提示
 */
public final class HotAdBlockPresenter extends DetailBasePresenter {
    /**
     * Ad being shown; its blocked flag is set once the countdown has finished, and a set flag
     * skips the block on later selections.
     */
    private DetailInfo mAdTemplate;
    @Nullable
    private KSRelativeLayout mBlockHintContainer;
    @Nullable
    private TextView mBlockHintText;
    @Nullable
    private ImageView mSlideUpIcon;
    @Nullable
    private ScheduleHandler mCountdownHandler;
    @Nullable
    private DetailPlayModule mDetailPlayModule;
    /**
     * 0 hides the hint, 1 and 3 count down before allowing a swipe (only 1 shows the slide-up
     * icon), and 2 shows a static hint.
     */
    private int mBlockType;
    /**
     * Seconds left before swiping is allowed; set to -1 after the final tick so
     * tryToStartCountdownHandler never restarts a finished countdown.
     */
    private int mCountDownValue;
    private boolean mPageVisible;
    private boolean mVideoPlaying;
    /**
     * Limits the blocked-swipe toast to once per bind; reset in onBind.
     */
    private boolean mToastShowedWhenBlocked;

    @NotNull
    private AttachChangedListenerAdapter mAttachChangedListener;

    @NotNull
    private PageVisibleListener mPageVisibleListener;

    @NotNull
    private VideoPlayStateListenerAdapter mVideoPlayStateListener;

    public HotAdBlockPresenter() {
        if (PatchProxy.applyVoid(this, HotAdBlockPresenter.class, "1")) {
            return;
        }
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // With type 0 the container is hidden and nothing is blocked or counted.
                if (mBlockType == 0) {
                    RelativeLayout relativeLayout = mBlockHintContainer;
                    if (relativeLayout != null) {
                        relativeLayout.setVisibility(View.GONE);
                    }
                } else {
                    RelativeLayout relativeLayout2 = mBlockHintContainer;
                    if (relativeLayout2 != null) {
                        relativeLayout2.setVisibility(View.VISIBLE);
                    }
                    // The pager is disabled under flag 13, which the final tick and onUnbind
                    // release with the same flag; an ad whose blocked flag is already set only
                    // gets its text refreshed.
                    if (isBlockType() && !mAdTemplate.blocked) {
                        mCallerContext.mViewPager.setEnabledWithFlag(false, 13);
                        EventBus.getDefault().post(new FeedBlockedEvent(true));
                        // The ticker is created in onBind, so a selection that arrives before
                        // binding finds it null and skips the start.
                        ScheduleHandler scheduleHandler = mCountdownHandler;
                        if (scheduleHandler != null) {
                            scheduleHandler.start();
                        }
                    }
                    handleText();
                    ImageView imageView = mSlideUpIcon;
                    if (imageView != null) {
                        // The arrow shows only for type 1; type 3 counts down without it.
                        imageView.setVisibility(mBlockType == 1 ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                ScheduleHandler scheduleHandler = mCountdownHandler;
                if (scheduleHandler != null) {
                    scheduleHandler.stop();
                }
            }
        };

        mPageVisibleListener = new PageVisibleListener() {
            @Override
            public void onPageVisible() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                mPageVisible = true;
                tryToStartCountdownHandler();
            }

            @Override
            public void onPageInvisible() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                mPageVisible = false;
                ScheduleHandler scheduleHandler = mCountdownHandler;
                // Live ads keep counting while the page is hidden; other ads pause, and
                // onPageVisible resumes through tryToStartCountdownHandler.
                if (scheduleHandler == null || !scheduleHandler.isRunning()) {
                    return;
                }
                if (DetailInfoHelper.isLiveAd(mAdTemplate)) {
                    return;
                }
                ScheduleHandler scheduleHandler2 = mCountdownHandler;
                if (scheduleHandler2 != null) {
                    scheduleHandler2.stop();
                }
            }
        };

        mVideoPlayStateListener = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlaying() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Repeated playing callbacks are ignored so only the first one after a pause tries
                // to restart the ticker.
                if (mVideoPlaying) {
                    return;
                }
                mVideoPlaying = true;
                tryToStartCountdownHandler();
            }

            @Override
            public void onMediaPlayPaused() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) {
                    return;
                }
                mVideoPlaying = false;
                ScheduleHandler scheduleHandler = mCountdownHandler;
                if (scheduleHandler == null || !scheduleHandler.isRunning()) {
                    return;
                }
                // Same rule as onPageInvisible: pausing stops the count except for live ads.
                if (DetailInfoHelper.isLiveAd(mAdTemplate)) {
                    return;
                }
                ScheduleHandler scheduleHandler2 = mCountdownHandler;
                if (scheduleHandler2 != null) {
                    scheduleHandler2.stop();
                }
            }
        };
    }

    @Override
    public void onBind() {
        AdBlockConfig adBlockConfig;
        SlidePageData slidePageData;
        if (PatchProxy.applyVoid(this, HotAdBlockPresenter.class, "3")) {
            return;
        }
        super.onBind();
        DetailInfo detailInfo = mCallerContext.mAdTemplate;
        mAdTemplate = detailInfo;
        DataLoader dataLoader = mCallerContext.mHomePageHelper.mDataLoader;
        if (dataLoader == null || (slidePageData = dataLoader.getSlidePageData()) == null) {
            adBlockConfig = null;
        } else {
            adBlockConfig = slidePageData.adBlockConfig;
        }
        // Without a data loader, page data or config, the type falls back to 0 and no block is
        // applied.
        mBlockType = adBlockConfig != null ? adBlockConfig.blockType : 0;
        if (isBlockType()) {
            // mCountDownValue is only loaded for types 1 and 3 on an ad that has not finished its
            // block; otherwise it stays at its previous value, 0 on a fresh presenter.
            if (!mAdTemplate.blocked) {
                this.mCountDownValue = AdBlockHelper.INSTANCE.getBlockType(mAdTemplate, adBlockConfig);
            }
        }
        this.mCallerContext.mAttachChangedListeners.add(this.mAttachChangedListener);
        // Ticks every 1000 ms on the main looper, so the pager and views are touched on the UI
        // thread.
        this.mCountdownHandler = new ScheduleHandler(Looper.getMainLooper(), 1000L, new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // The text is drawn before the count is checked, so a start of 3 shows 3s, 2s, 1s,
                // then the static hint on the fourth tick, when the count is 0 and the block is
                // lifted.
                handleText();
                if (HotAdBlockPresenter.this.mCountDownValue <= 0) {
                    HotAdBlockPresenter.this.mCallerContext.mViewPager.setEnabledWithFlag(true, 13);
                    EventBus.getDefault().post(new FeedBlockedEvent(false));
                    DetailInfo detailInfo4 = HotAdBlockPresenter.this.mAdTemplate;
                    // Marking the ad blocked stops later selections of the same ad from disabling
                    // the pager again.
                    detailInfo4.blocked = true;
                    HotAdBlockPresenter.this.mCountDownValue = -1;
                    ScheduleHandler scheduleHandler = HotAdBlockPresenter.this.mCountdownHandler;
                    if (scheduleHandler != null) {
                        scheduleHandler.stop();
                    }
                    return;
                }
                HotAdBlockPresenter.this.mCountDownValue = HotAdBlockPresenter.this.mCountDownValue - 1;
            }
        });
        DetailPlayModule detailPlayModule = mCallerContext.mDetailPlayModule;
        this.mDetailPlayModule = detailPlayModule;
        if (detailPlayModule != null) {
            detailPlayModule.registerVideoPlayStateListener(this.mVideoPlayStateListener);
        }
        KSRelativeLayout kSRelativeLayout = this.mBlockHintContainer;
        if (kSRelativeLayout != null) {
            // Logs a show event each time the hint container reports itself visible.
            kSRelativeLayout.setViewVisibleListener(view -> onBlockHintVisible(this, view));
        }
        this.mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.registerListener(this.mPageVisibleListener);
        EventBus.getDefault().register(this);
        // Allows one toast per bind.
        this.mToastShowedWhenBlocked = false;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, HotAdBlockPresenter.class, "2")) {
            return;
        }
        super.onCreate();
        // Views are looked up here, before onBind, so the hint and listener setup in onBind can
        // use them.
        this.mBlockHintContainer = (KSRelativeLayout) findViewById(R.id.block_hint);
        this.mBlockHintText = (TextView) findViewById(R.id.block_hint_text);
        this.mSlideUpIcon = (ImageView) findViewById(R.id.slide_up_icon);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, HotAdBlockPresenter.class, "4")) {
            return;
        }
        super.onUnbind();
        // Listeners are removed in the same order they were added in onBind to avoid callbacks on
        // an unbound presenter.
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
        DetailPlayModule detailPlayModule = this.mDetailPlayModule;
        if (detailPlayModule != null) {
            detailPlayModule.unRegisterVideoPlayStateListener(this.mVideoPlayStateListener);
        }
        releaseHandler();
        // The pager is re-enabled and an unblocked event is posted even if the countdown never
        // ran, so leaving the page never leaves the feed locked.
        this.mCallerContext.mViewPager.setEnabledWithFlag(true, 13);
        EventBus.getDefault().post(new FeedBlockedEvent(false));
        this.mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(this.mPageVisibleListener);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onVerticalSlideWhenDisabledEvent(@NotNull VerticalSlideWhenDisabledEvent event) {
        if (PatchProxy.applyVoidOneRefs(event, this, HotAdBlockPresenter.class, "8")) {
            return;
        }
        // The toast appears only for counting types, while the page is visible, and at most once
        // until the next bind.
        if (!isBlockType() || !this.mPageVisible || this.mToastShowedWhenBlocked) {
            return;
        }
        AppToastUtil.showToast("倒计时结束后，可上滑继续观看");
        logToastShow();
        this.mToastShowedWhenBlocked = true;
    }

    private final Unit handleText() {
        // Returns null when the hint text view is missing, otherwise Unit after updating the view.
        Object result = PatchProxy.apply(this, HotAdBlockPresenter.class, "6");
        if (result != PatchProxyResult.class) {
            return (Unit) result;
        }
        String hintText = null;
        TextView blockHintText = this.mBlockHintText;
        if (blockHintText == null) {
            return null;
        }
        int blockType = this.mBlockType;
        // Types 1 and 3 show the remaining seconds while the count is at least 1 (e.g. 5 gives
        // "5s"); types 2 and other non-zero values, or a count below 1, show the static hint; type
        // 0 hides the text.
        if (blockType != 0) {
            if (blockType != 1) {
                if (blockType != 2) {
                    hintText = "可继续上滑观看";
                    if (blockType == 3 && this.mCountDownValue >= 1) {
                        hintText = this.mCountDownValue + "s后可上滑观看";
                    }
                } else {
                    hintText = "可继续上滑观看";
                }
            } else if (this.mCountDownValue >= 1) {
                hintText = this.mCountDownValue + "s后可上滑观看";
            } else {
                hintText = "可继续上滑观看";
            }
            blockHintText.setVisibility(View.VISIBLE);
            blockHintText.setText(hintText);
        } else {
            blockHintText.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }

    private final void logToastShow() {
        if (PatchProxy.applyVoid(this, HotAdBlockPresenter.class, "10")) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_INTERRUPT_AD_TOAST").setElementParams(ConanLogExpParam.obtain().setLlsid(this.mCallerContext.mAdTemplate.llsid).setPhotoId(DetailInfoHelper.getPhotoId(this.mCallerContext.mAdTemplate)).build()));
    }

    private final void tryToStartCountdownHandler() {
        ScheduleHandler scheduleHandler;
        // Counting needs the page to be visible and, unless the ad is a live ad from the library
        // checked by isCsjLiveAd, a video that is playing.
        if (PatchProxy.applyVoid(this, HotAdBlockPresenter.class, "7") || !this.mPageVisible) {
            return;
        }
        if (!this.mVideoPlaying) {
            DetailInfo detailInfo = this.mAdTemplate;
            if (!DetailInfoHelper.isCsjLiveAd(detailInfo)) {
                return;
            }
        }
        ScheduleHandler scheduleHandler2 = this.mCountdownHandler;
        // Starts only when the ticker is not already running and the count is not -1; the 1000 ms
        // delay keeps the first decrement a full second after the start.
        if ((scheduleHandler2 == null || !scheduleHandler2.isRunning()) && this.mCountDownValue >= 0 && (scheduleHandler = this.mCountdownHandler) != null) {
            scheduleHandler.delayStart(1000L);
        }
    }

    /**
     * Static helper for the visibility callback; it only forwards to logEnterAdFreeGuideShow.
     */
    private static final void onBlockHintVisible(HotAdBlockPresenter presenter, View view) {
        if (PatchProxy.applyVoidTwoRefsWithListener(presenter, view, null, HotAdBlockPresenter.class, "12")) {
            return;
        }
        presenter.logEnterAdFreeGuideShow();
        PatchProxy.onMethodExit(HotAdBlockPresenter.class, "12");
    }

    private final boolean isBlockType() {
        Object result = PatchProxy.apply(this, HotAdBlockPresenter.class, "9");
        // True only for types 1 and 3, the types that disable swiping and count down.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : CollectionsKt.listOf(new Integer[]{1, 3}).contains(Integer.valueOf(this.mBlockType));
    }

    private final void releaseHandler() {
        if (PatchProxy.applyVoid(this, HotAdBlockPresenter.class, "5")) {
            return;
        }
        ScheduleHandler scheduleHandler = this.mCountdownHandler;
        if (scheduleHandler != null) {
            scheduleHandler.stop();
            // Clearing the field makes later listener callbacks skip the ticker, since each access
            // checks for null.
            this.mCountdownHandler = null;
        }
    }

    private final void logEnterAdFreeGuideShow() {
        if (PatchProxy.applyVoid(this, HotAdBlockPresenter.class, "11")) {
            return;
        }
        ShowMetaData elementName = ShowMetaData.obtain().setPageName("TUBE_HOT").setElementName("TUBE_INTERRUPT_REWARD_AD_SHOW");
        ConanLogExpParam liveStreamId = ConanLogExpParam.obtain().setLlsid(mAdTemplate.llsid).setPhotoId(DetailInfoHelper.getPhotoId(mAdTemplate));
        // Content type is LIVE for live ads and PHOTO otherwise, and the live stream id is
        // attached in both cases.
        ConanLogExpParam contentType = liveStreamId.setContentType(DetailInfoHelper.isLiveAd(mAdTemplate) ? "LIVE" : "PHOTO");
        ConanLogReporter.logElementShowEvent(elementName.setElementParams(contentType.setLiveStreamId(DetailInfoHelper.getLiveStreamId(mAdTemplate)).build()));
    }
}
