/*
 * Drives a bottom-bar entry on a detail page that opens the full slide page for the current item's
 * tube. On bind it fills the entry's label and count text from the tube info and registers
 * page-attach and page-visibility listeners; onUnbind removes them. A click on the container, or a
 * seek-bar click reporting a negative percent, runs one path: store the play position and
 * last-watched item, open the tube page with the current and nearby tubes, then log the click. A
 * guide animation is scheduled 20 seconds after the page is both selected and visible, at most
 * once per calendar day, tracked through a stored date string.
 */
package com.kwai.theater.component.recslide.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.rec.slide.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.video.VideoCacheManager;
import com.kwai.theater.component.slide.detail.video.VideoResumeManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.visible.PageVisibleListener;
import com.kwai.theater.utility.DateUtils;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.widget.ScaleAnimSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部合集入口逻辑类
 * 点击入口或进度条左侧空白处跳转合集播放页，并在每天首次满足条件时播放引导动画
 */
public class DetailPhotoTubeEnterPresenter extends DetailBasePresenter {
    /**
     * Key in the "th_sp_common" store that holds the date string written when the guide animation
     * last finished playing.
     */
    private static final String LAST_ANIMATION_DATE_KEY = "LAST_ANIMATION_DATE_KEY";
    private CtAdTemplate mAdTemplate;
    private ViewGroup mEnterContainer;
    private LottieAnimationView mLottieView;
    private TextView mEnterTubeEpisodeCount;
    private TextView mEnterTubeName;
    /**
     * Reset to false on every bind and set true only when the animation ends, so a finished guide
     * is not scheduled again for the same bind.
     */
    private boolean mHasShowedAnimation;
    /**
     * Set on attach and cleared on detach; tryToShowLottie needs both this and mPageVisible to be
     * true.
     */
    private boolean mPageSelected;
    private boolean mPageVisible;
    private TubeInfo mTubeInfo;

    /**
     * Added to the progress seek bar on attach and removed on detach and unbind; only the
     * unused-click callback does anything.
     */
    private final ScaleAnimSeekBar.OnSeekBarChangedListener mOnSeekBarChangeListener =
            new ScaleAnimSeekBar.OnSeekBarChangedListener() {
                @Override
                public void onProgressChanged(
                        ScaleAnimSeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(
                        ScaleAnimSeekBar seekBar, boolean fromUser, boolean scaleEnabled, boolean disableOnGesture) {
                }

                @Override
                public void onStopTrackingTouch(ScaleAnimSeekBar seekBar) {
                }

                @Override
                public void onClickProgress(ScaleAnimSeekBar seekBar) {
                }

                // Only a negative percent opens the tube page; zero or positive percents are
                // ignored.
                @Override
                public void onUnusedSeekBarClick(ScaleAnimSeekBar seekBar, float percent) {
                    if (percent < 0) {
                        performEnterClick();
                    }
                }
            };

    /**
     * Attaching marks the page selected, logs the entry's show event, hooks the seek bar and may
     * schedule the guide; detaching undoes the flag and the hook and cancels a pending guide.
     */
    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            mPageSelected = true;
            logShow();
            mCallerContext.mMilanoProgressView.getSeekBar()
                    .addOnSeekBarChangeListener(mOnSeekBarChangeListener);
            tryToShowLottie();
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            mPageSelected = false;
            mCallerContext.mMilanoProgressView.getSeekBar()
                    .removeSeekBarChangeListener(mOnSeekBarChangeListener);
            // Cancels the 20-second guide timer so the animation cannot start on a page that is no
            // longer selected.
            Utils.removeUiThreadCallbacks(mLottieRunnable);
        }
    };

    /**
     * Posted with a 20-second delay by tryToShowLottie; it sets the guide animation resource,
     * shows the view and starts playback with an end/cancel listener attached.
     */
    private final SafeRunnable mLottieRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            if (mLottieView == null) {
                return;
            }
            mLottieView.h();
            mLottieView.q();
            mLottieView.k(true);
            mLottieView.setAnimation(R.raw.rec_enter_episode_bottom_anim);
            mLottieView.setVisibility(View.VISIBLE);
            mLottieView.d(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Only a completed animation records today's date and sets
                    // mHasShowedAnimation; a cancelled one just hides the view, so a later
                    // selection or visibility change can schedule it again the same day.
                    mLottieView.setVisibility(View.GONE);
                    mHasShowedAnimation = true;
                    KvUtils.putString("th_sp_common", LAST_ANIMATION_DATE_KEY, DateUtils.getCurrentYearMonthDay());
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    mLottieView.setVisibility(View.GONE);
                }
            });
            mLottieView.p();
        }
    };

    // 是否在可见页
    private final PageVisibleListener mPageVisibleListener = new PageVisibleListener() {
        @Override
        public void onPageInvisible() {
            mPageVisible = false;
            Utils.removeUiThreadCallbacks(mLottieRunnable);
        }

        @Override
        public void onPageVisible() {
            mPageVisible = true;
            tryToShowLottie();
        }
    };

    /**
     * Builds the tube list passed to the opened page: the current tube first, then tubes from up
     * to the next four pager items after this item's show position. Indices outside the data, null
     * items, ads and items without tube info are skipped, and entries already present by equals
     * are not added again. Example: show position 3 with six items checks indices 4 and 5, while
     * indices 6 and 7 fall outside and are skipped, so the result has at most three entries.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> loadMoreTubeList = new ArrayList<>();
        List<CtAdTemplate> list = mCallerContext.mViewPager.getData();
        loadMoreTubeList.add(new LoadMoreTubeInfo(mTubeInfo.tubeId, mTubeInfo.totalEpisodeCount));
        for (int i = 1; i < 5; i++) {
            int index = mAdTemplate.getShowPosition() + i;
            TubeInfo tubeInfo = null;
            if (list != null && index >= 0 && index < list.size()) {
                CtAdTemplate adTemplate = list.get(index);
                if (adTemplate != null && !CtAdTemplateHelper.isAd(adTemplate)) {
                    tubeInfo = CtAdTemplateHelper.getTubeInfo(adTemplate);
                }
            }
            if (tubeInfo != null) {
                LoadMoreTubeInfo loadMoreTubeInfo = new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
                if (!loadMoreTubeList.contains(loadMoreTubeInfo)) {
                    loadMoreTubeList.add(loadMoreTubeInfo);
                }
            }
        }
        return loadMoreTubeList;
    }

    /**
     * Sends the ad item-click report only when the template is marked for ad-log reporting; the
     * tube id goes in as the serial id.
     */
    private void logAdClick() {
        if (!CtAdTemplateHelper.isReportAdlog(mAdTemplate)) {
            return;
        }
        AdLogMetaData metaData = AdLogMetaData.obtainAdItemClick(CtAdTemplateHelper.getAdInfo2(mAdTemplate))
                .setItemClickType(188)
                .setExtData(AdLogExpParam.obtain()
                        .setSerialId(mAdTemplate.tubeInfo.tubeId)
                        .build());
        AdPbReportManager.reportAdlog(metaData);
    }

    private void logClick() {
        ConanLogReporter.logClickEvent(
                ClickMetaData
                        .obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementName("TUBE_ENTRANCE_BOTTOM_BAR")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .build()));
    }

    /**
     * Reports a show event for the bottom-bar entrance element; called each time the page becomes
     * attached and selected.
     */
    private void logShow() {
        ConanLogReporter.logElementShowEvent(
                ShowMetaData.obtain(mAdTemplate)
                        .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                        .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .build())
                        .setElementName("TUBE_ENTRANCE_BOTTOM_BAR")
                        .setElementParams(ConanLogExpParam.obtain()
                                .setCtAdTemplate(mAdTemplate)
                                .build()));
    }

    /**
     * Records the current play time for this photo, and saves the tube's last-watched item when it
     * is valid, before opening the tube page.
     */
    private void performEnterClick() {
        VideoResumeManager.getInstance()
                .putVideoPlayPosition(String.valueOf(CtAdTemplateHelper.getPhotoId(mAdTemplate)),
                        mAdTemplate.mCurPlayTime, true, CtAdTemplateHelper.isAd(mAdTemplate));
        CtAdTemplate adTemplate = VideoCacheManager.getInstance()
                .getLastWatch(CtAdTemplateHelper.getTubeId(mAdTemplate));
        if (CtAdTemplateHelper.isValidData(adTemplate)) {
            VideoCacheManager.getInstance().save(adTemplate);
        }
        // When the tube component is not registered no page opens, but the click and ad-click logs
        // below still run.
        final CtTubeComponents comp = ComponentsManager.get(CtTubeComponents.class);
        if (comp != null) {
            // The click source depends on whether the slide page is "DRAMA_LIST_SLIDE". The first
            // episode shown is the current photo's episode number when that episode counts as
            // exciting for the tube; otherwise it is the tube's watched episode number.
            comp.openTubeSlidePage(getActivity(),
                    SlideHomeParam
                            .obtain()
                            .setClickSource(
                                    "DRAMA_LIST_SLIDE".equals(mCallerContext.mSlidePage)
                                            ? ClickSource.DRAMA_LIST_FEED_BOTTOM_BAR
                                            : ClickSource.REC_DRAW_BOTTOM_BAR)
                            .setLoadMorePositionLimit(mTubeInfo.getMaxExpectUnlockCount())
                            .setFirstShowEpisodeNum(
                                    TubeInfoHelper.isExcitingEpisode(
                                            CtAdTemplateHelper.getPhotoInfoEpisodeNumber(mAdTemplate),
                                            mTubeInfo)
                                            ? CtAdTemplateHelper.getPhotoInfoEpisodeNumber(mAdTemplate)
                                            : mTubeInfo.watchEpisodeNum)
                            .setExcitingClipsList(mTubeInfo.excitingClipsList)
                            .setTubeId(mTubeInfo.tubeId)
                            .setLoadMoreTubeList(getPreloadMoreTubeList())
                            .setSlideAdParam(
                                    SlideAdParam.obtain()
                                            .setCallbackParam(
                                                    AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(mTubeInfo)))
                                            .setBizContext(
                                                    AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(mTubeInfo)))));
        }
        // Logging runs after the page open call, once per click.
        logClick();
        logAdClick();
    }

    /**
     * True when the stored last-shown date differs from today's date string, which allows at most
     * one completed guide per day.
     */
    private boolean shouldShowLottie() {
        String lastShowDay = KvUtils.getString("th_sp_common", LAST_ANIMATION_DATE_KEY, "");
        return !TextUtils.equals(lastShowDay, DateUtils.getCurrentYearMonthDay());
    }

    private void tryToShowLottie() {
        // Every condition must hold at the moment of scheduling: the page is selected, the page is
        // visible, the view exists, the guide has not played for this bind, and it has not played
        // today. Both page selection and page visibility call this method, so whichever event
        // arrives last starts the timer. The timer is cancelled on page invisibility, detach or
        // unbind.
        if (mPageSelected && mPageVisible && mLottieView != null && !mHasShowedAnimation && shouldShowLottie()) {
            // 延迟20秒展示引导动画
            Utils.runOnUiThreadDelay(mLottieRunnable, 20_000L);
        }
    }

    /**
     * Reads the tube info from the bound template; mTubeInfo must be non-null here because its
     * fields are read directly.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBind() {
        super.onBind();
        mAdTemplate = mCallerContext.mAdTemplate;
        mTubeInfo = CtAdTemplateHelper.getTubeInfo(mAdTemplate);
        // 点击跳转剧集合集
        mEnterContainer.setOnClickListener(v -> performEnterClick());
        // Clears the once-per-bind flag so a newly bound item can show the guide, subject to the
        // daily check.
        mHasShowedAnimation = false;
        // Genre types 1, 2 and 3 each get a dedicated label; any other value uses the generic
        // label.
        switch (mTubeInfo.genreType) {
            case 1:
                mEnterTubeName.setText("观看完整电影");
                break;
            case 2:
                mEnterTubeName.setText("观看完整电视剧");
                break;
            case 3:
                mEnterTubeName.setText("观看完整动画");
                break;
            default:
                mEnterTubeName.setText("免费看全集");
                break;
        }
        // Count text precedence: genre 1 with a positive duration shows minutes; otherwise a
        // finished tube shows its total count; otherwise it shows an updated-to count. Example:
        // genre 2, finished, totalEpisodeCount 40 gives "全40集".
        if (mTubeInfo.genreType == 1 && mTubeInfo.duration > 0) {
            // 电影且有时长时，显示电影时长
            mEnterTubeEpisodeCount.setText(mTubeInfo.duration + "分钟");
        } else if (mTubeInfo.isFinished) {
            mEnterTubeEpisodeCount.setText("全" + mTubeInfo.totalEpisodeCount + "集");
        } else {
            mEnterTubeEpisodeCount.setText("更新至" + mTubeInfo.totalEpisodeCount + "集");
        }
        // Registered on each bind and removed in onUnbind, so attach and visibility events only
        // reach this presenter while it is bound.
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.registerListener(mPageVisibleListener);
    }

    /**
     * Looks up the entry views once; onBind and the guide runnable depend on these fields being
     * set first.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        mEnterContainer =
                (ViewGroup) findViewById(R.id.rec_slide_detail_tube_enter_container_left);
        mLottieView = (LottieAnimationView) findViewById(R.id.enter_episode_guide_anim);
        mEnterTubeName = (TextView) findViewById(R.id.rec_slide_enter_tube_name_left);
        mEnterTubeEpisodeCount = (TextView) findViewById(R.id.rec_slide_enter_tube_total_left);
        // The container is made visible here, independent of the bound data.
        mEnterContainer.setVisibility(View.VISIBLE);
        mEnterTubeName.getPaint().setFakeBoldText(true);
        mEnterTubeEpisodeCount.getPaint().setFakeBoldText(true);
    }

    /**
     * Removes the seek-bar listener, the attach listener and the visibility listener, and cancels
     * any pending guide, so nothing from this bind can fire against the next item.
     */
    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mMilanoProgressView
                .getSeekBar()
                .removeSeekBarChangeListener(mOnSeekBarChangeListener);
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mCallerContext.mHomePageHelper.mFragmentPageVisibleHelper.unRegisterListener(mPageVisibleListener);
        Utils.removeUiThreadCallbacks(mLottieRunnable);
    }
}
