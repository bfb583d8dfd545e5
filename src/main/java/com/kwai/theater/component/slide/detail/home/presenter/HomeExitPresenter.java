/*
 * Decides what happens when the user backs out of, or swipes sideways on, the slide-detail home
 * page. A back-press handler and a swipe listener are registered in onBind and removed in
 * onUnbind, and both send exits through tryExit. tryExit may instead show an unlock dialog for
 * IAA-locked episodes, a collection (favorite) dialog, a gold-coin retain dialog, or a combined
 * coin-and-collection dialog, and it pauses playback while one is shown. Dialog callbacks resume
 * playback, close the page, or send a favorite request whose success shows a chase-tube guide
 * bubble or a toast. A left swipe on recommendation or drama-list feeds opens the tube's episode
 * page with a preload list of upcoming tubes, and daily show limits are kept in key-value storage
 * keyed by the current day.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.api.HomeComponent;
import com.kwai.theater.component.api.detail.DetailPagePanelParam;
import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.detail.VideoCacheManager;
import com.kwai.theater.component.base.detail.iaa.IAAMonitorReport;
import com.kwai.theater.component.base.event.MineTabSelectEvent;
import com.kwai.theater.component.base.favorite.FavoriteRequestListener;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.home.WatchTubeCountDownTimer;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.model.ad.adlog.AdLogExpParam;
import com.kwai.theater.component.model.ad.adlog.AdLogMetaData;
import com.kwai.theater.component.model.ad.adlog.AdPbReportManager;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.DrawFeedDataSlidePlayManager;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideAdParam;
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.iaa.IAAUtil;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.detail.video.ShareExitCoordinator;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.event.LeftSwipeNextEvent;
import com.kwai.theater.component.slide.detail.event.iaa.EpisodeLockClickEvent;
import com.kwai.theater.component.slide.detail.home.HomeDetailPlayController;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.home.request.RetainStrategyInfo;
import com.kwai.theater.component.slide.detail.home.util.CollectionHintHelper;
import com.kwai.theater.component.slide.detail.home.view.EpisodeRetainCoinDialog;
import com.kwai.theater.component.slide.detail.home.view.EpisodeRetainCollectionDialog;
import com.kwai.theater.component.slide.detail.home.view.EpisodeUnlockDialog;
import com.kwai.theater.component.slide.detail.panel.DetailPagePaneActivity;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.model.ClickSource;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.proxy.back.BackPressable;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout;
import com.kwai.theater.framework.core.wrapper.WrapperUtils;
import com.kwai.theater.framework.popup.KwaiBubbleBuilder;
import com.kwai.theater.framework.popup.KwaiBubbleOption;
import com.kwai.theater.framework.popup.bubble.BubbleInterface;
import com.kwai.theater.framework.popup.common.Popup;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.theater.framework.popup.common.PopupInterface;
import com.kwai.theater.framework.popup.common.id.DIALOG_TYPE;
import com.kwai.theater.utility.CollectionUtils;
import com.kwai.theater.utility.DateUtils;
import com.kwai.theater.utility.TimeUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on mCallerContext from HomeBasePresenter for the view pager, fragment, play controller,
 * retain strategy and page helper; the fields below are the per-instance state that tryExit shares
 * with its dialog callbacks.
 */
public class HomeExitPresenter extends HomeBasePresenter {
    private static final String TAG = "HomeExitPresenter";

    /**
     * Added to the fragment in onBind; returning true consumes the back press, which happens only
     * on EPISODE_SLIDE pages when tryExit showed a dialog.
     */
    private BackPressable mBackPressable;
    private HorizontalSwipeLayout.OnSwipedListener mOnSwipedListener;
    /**
     * Copied from the home page helper on every bind; both listeners compare it against scene
     * strings, so it stays null until the first bind.
     */
    @SlidePage
    private String mSlidePage;
    /**
     * Coin reward and seconds still to watch for the current task stage, filled by
     * updateAmountAndRemainingLength and passed to the coin dialog; they keep their last values
     * when no stage info is available.
     */
    private int mAmount;
    private int mRemainingLength;
    /**
     * Set in onDestroy and cleared in onCreate and onBind; dialog and network callbacks check it
     * so they do not resume playback or close a page that is already gone.
     */
    private boolean mIsDestroy;
    /**
     * Once a collection dialog (alone or combined with coins) has shown for this presenter
     * instance, matchCollectionDialog refuses further ones; nothing here sets it back to false
     * after construction.
     */
    private boolean mShowedCollectionDialog;
    private HorizontalSwipeLayout mSwipeLayout;

    public HomeExitPresenter() {
        this.mShowedCollectionDialog = false;
        this.mBackPressable = new BackPressable() {
            @Override
            public boolean onBackPressed() {
                // Only episode pages intercept back; other scenes return false so the fragment's
                // default back handling runs.
                if ("EPISODE_SLIDE".equals(mSlidePage)) {
                    return tryExit();
                }
                return false;
            }
        };
        this.mOnSwipedListener = new HorizontalSwipeLayout.OnSwipedListener() {
            @Override
            public void onLeftSwiped() {
                // Left swipe does nothing for an empty pager or a feed ad item.
                DetailInfo currentData = mCallerContext.mViewPager.getCurrentData();
                if (currentData == null) {
                    return;
                }
                if (DetailInfoHelper.isFeedAd(currentData)) {
                    return;
                }
                // On an episode page, a left swipe opens the full-page detail panel for the
                // current item unless teenage mode is on; setOpenFromEpisode is true only if the
                // item itself came from an episode slide scene.
                if ("EPISODE_SLIDE".equals(mSlidePage)) {
                    if (KvUtils.isOpenTeenageMode()) {
                        return;
                    }
                    DetailPagePaneActivity.show(mCallerContext.mFragment.getFragmentActivity(), DetailPagePanelParam.obtain()
                            .setEnterTemplate(currentData).setPosition(0)
                            .setFullPage(true).setOpenFromEpisode("EPISODE_SLIDE".equals(currentData.mSlideLocalScene.mSlideScene)));
                } else if ("REC_SLIDE".equals(mSlidePage) || "DRAMA_LIST_SLIDE".equals(mSlidePage)) {
                    // With the detail enter optimization enabled, a left swipe on REC_SLIDE does
                    // nothing here.
                    if ("REC_SLIDE".equals(mSlidePage) && ConfigManagerSingle.Companion.getInstance().isEnableDetailEnterOptimize()) {
                        return;
                    }
                    // For a serial-photo episode, the last-played detail of the same tube decides
                    // the path. If none was played, or it has the same episode number, the current
                    // item counts as the next episode. Otherwise a LeftSwipeNextEvent is posted
                    // and no page is opened here. Example: last played 3, current 3 gives
                    // isNextEpisode; last played 2, current 5 posts the event.
                    boolean isNextEpisode = false;
                    boolean isSerialPhotoEpisode = DrawFeedDataSlidePlayManager.INSTANCE.isSerialPhotoEpisode(currentData);
                    if (isSerialPhotoEpisode) {
                        String tubeId = DetailInfoHelper.getTubeId(currentData);
                        int currentEpisodeNum = DetailInfoHelper.getPhotoInfoEpisodeNumber(currentData);
                        DetailInfo lastPlayDetail = DrawFeedDataSlidePlayManager.INSTANCE.getLastDetailInfo(tubeId);
                        if (lastPlayDetail == null || DetailInfoHelper.getPhotoInfoEpisodeNumber(lastPlayDetail) == currentEpisodeNum) {
                            isNextEpisode = true;
                        } else {
                            EventBus.getDefault().post(new LeftSwipeNextEvent(currentData));
                            return;
                        }
                    }
                    // Records the current play time under the photo id before leaving the feed.
                    VideoResumeManager.getInstance().putVideoPlayPosition(String.valueOf(DetailInfoHelper.getPhotoId(currentData)), currentData.mCurPlayTime, true, false);
                    // Updates the tube's last-watch cache. The current item is saved when it
                    // counts as the next episode; otherwise the previously saved entry is saved
                    // again, but only if it is valid.
                    DetailInfo lastSavedDetailInfo = VideoCacheManager.getInstance().getLastWatch(DetailInfoHelper.getTubeId(currentData));
                    if (isNextEpisode) {
                        VideoCacheManager.getInstance().save(currentData);
                    } else if (DetailInfoHelper.isValidData(lastSavedDetailInfo)) {
                        VideoCacheManager.getInstance().save(lastSavedDetailInfo);
                    }
                    TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(currentData);
                    SlideDetailComponent slideDetailComponent = ComponentsManager.get(SlideDetailComponent.class);
                    if (slideDetailComponent != null && tubeInfo != null) {
                        // When the enableVseOnEnterEpisode config is on, the pager is triggered
                        // before the tube page opens.
                        if (SdkConfigManager.getBooleanConfig(ConfigList.enableVseOnEnterEpisode)) {
                            mCallerContext.mViewPager.triggerCurrentItemVseOnEnterEpisode();
                        }
                        // Opens the tube page. The first episode shown is the current episode when
                        // TubeInfoHelper counts it as exciting, otherwise the tube's
                        // watchEpisodeNum. The click source tells drama-list feeds from
                        // recommendation feeds, and the callback param and biz context come from
                        // the tube's ad.
                        slideDetailComponent.openTubeSlidePage(getActivity(), SlideHomeParam.obtain()
                                .setClickSource("DRAMA_LIST_SLIDE".equals(mSlidePage)
                                        ? ClickSource.DRAMA_LIST_FEED : ClickSource.REC_DRAW)
                                .setLoadMorePositionLimit(tubeInfo)
                                .setPlayletExtParams(currentData.playletExtParams)
                                .setFirstShowEpisodeNum(TubeInfoHelper.isExcitingEpisode(DetailInfoHelper.getPhotoInfoEpisodeNumber(currentData), tubeInfo)
                                    ? DetailInfoHelper.getPhotoInfoEpisodeNumber(currentData) : tubeInfo.watchEpisodeNum)
                                .setLoadMoreTubeList(getPreloadMoreTubeList())
                                .setTubeId(tubeInfo.tubeId)
                                .setExcitingClipsList(tubeInfo.excitingClipsList)
                                .setExpectSharePlayer(mCallerContext.mViewPager.isCurrentItemSharePlayer())
                                .setIsFromRecSlide(true)
                                .setEntryCardPhotoId(DetailInfoHelper.getPhotoId(currentData))
                                .setSlideAdParam(SlideAdParam.obtain()
                                        .setCallbackParam(AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tubeInfo)))
                                        .setFormIAAAd(TubeInfoHelper.isTubeIaaAd(tubeInfo))
                                        .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo)))));
                        // Ad click and TUBE_ENTER_INNER_PHOTO logging happen only on this path, so
                        // only when both the component and the tube info exist.
                        logAdClick(currentData);
                        ConanLogReporter.logClickEvent(ClickMetaData.obtain(currentData).setPageName("TUBE_HOT")
                                .setElementName("TUBE_ENTER_INNER_PHOTO")
                                .setElementParams(ConanLogExpParam.obtain()
                                        .setEnterType("LEFT_SLIDE")
                                        .setHotListTagName(DetailInfoHelper.getHotListTagName(currentData))
                                        .setScoreTagName(DetailInfoHelper.getScoreTagName(currentData))
                                        .setActorTagName(DetailInfoHelper.getActorTagName(currentData))
                                        .setTagName(DetailInfoHelper.getTagName(currentData))
                                        .setTagId(DetailInfoHelper.getTagId(currentData))
                                        .setHotScoreTagName(DetailInfoHelper.getHotScoreTagName(currentData))
                                        .setClassificationTagName(DetailInfoHelper.getClassificationTagName(currentData))
                                        .setCtAdTemplate(currentData).build()));
                    }
                }
            }

            @Override
            public void onRightSwiped() {
                // Right swipe exits live and episode pages: if tryExit showed no dialog the page
                // closes at once; other scenes ignore it.
                if ("LIVE_SLIDE".equals(mSlidePage) || "EPISODE_SLIDE".equals(mSlidePage)) {
                    if (!tryExit()) {
                        closePage();
                    }
                }
            }
        };
    }

    /**
     * 今日是否已展示过该剧的解锁弹窗
     */
    private boolean haseShowUnlockDialog(TubeInfo tubeInfo) {
        // The key joins the current day, the tube id and the IAA suffix, so the count is per tube
        // and starts over each day; showUnlockDialog writes the same key.
        String showRecordKey = TimeUtil.getCurrentDay() + tubeInfo.tubeId + "IAA";
        int showCount = KvUtils.getInt("th_sp_play_page_control", showRecordKey, 0);
        return showCount >= 1;
    }

    /**
     * Check-and-record: returns true only the first time per tube per day, storing the count as 1;
     * later calls that day return false. Call it only when the dialog will really show, because it
     * records the show.
     */
    private boolean showUnlockDialog(TubeInfo tubeInfo) {
        String showRecordKey = TimeUtil.getCurrentDay() + tubeInfo.tubeId + "IAA";
        int showCount = KvUtils.getInt("th_sp_play_page_control", showRecordKey, 0);
        if (showCount >= 1) {
            return false;
        } else {
            showCount++;
            KvUtils.putInt("th_sp_play_page_control", showRecordKey, showCount);
            return true;
        }
    }

    @Override
    public void onCreate() {
        // The swipe layout is looked up once here; onBind and onUnbind use it, so onCreate must
        // run before them.
        this.mIsDestroy = false;
        this.mSwipeLayout = (HorizontalSwipeLayout)this.findViewById(R.id.ksad_swipe);
    }

    @Override
    public void onBind() {
        super.onBind();
        this.mIsDestroy = false;
        // The scene is read on every bind, so rebinding to a different page changes what both
        // listeners do.
        this.mSlidePage = this.mCallerContext.mHomePageHelper.mSlidePage;
        this.mCallerContext.mFragment.addBackPressable(this.mBackPressable);
        // Sets the swipe layout's bottom limit to 20dp, converted to pixels for the current
        // density.
        this.mSwipeLayout.setBottomLimitSwipeSpaceHeight(ViewUtils.dip2px(this.getContext(), 20.0F));
        this.mSwipeLayout.addOnSwipedListener(this.mOnSwipedListener);
        // Recommendation feeds do not intercept right swipes; game pages intercept neither
        // direction.
        if ("REC_SLIDE".equals(this.mSlidePage)) {
            this.mSwipeLayout.disableInterceptRight(true);
        }

        if ("GAME_SLIDE".equals(this.mSlidePage)) {
            this.mSwipeLayout.disableInterceptLeft(true);
            this.mSwipeLayout.disableInterceptRight(true);
        }
    }

    @Override
    public void onUnbind() {
        // Mirrors onBind so a later rebind does not register the listener or back handler twice.
        this.mSwipeLayout.removeOnSwipedListener(this.mOnSwipedListener);
        this.mCallerContext.mFragment.removeBackPressable(this.mBackPressable);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mIsDestroy = true;
    }

    /**
     * When an episode page expects a shared player, finishing waits until ShareExitCoordinator
     * reports the cover drawn and then applies a fade-out transition; otherwise the activity
     * finishes right away.
     */
    private void closePage() {
        final boolean closeUseShare = "EPISODE_SLIDE".equals(mSlidePage)
                && mCallerContext.mEpisodeParam != null && mCallerContext.mEpisodeParam.mExpectSharePlayer;
        if (!closeUseShare) {
            mCallerContext.mFragment.finishActivity();
            return;
        }
        ShareExitCoordinator.finishAfterCoverDrawn("closePage", () -> {
            // The activity is captured before finishing so the transition can still be set on it
            // afterwards.
            Activity activity = getActivity();
            mCallerContext.mFragment.finishActivity();
            if (activity != null) {
                activity.overridePendingTransition(R.anim.tube_placehold, R.anim.tube_fade_out);
            }
        });
    }

    /**
     * Decides whether the collection dialog may show and, if so, records the show.
     * Already-favorited tubes, or a dialog already shown by this presenter, give false. Otherwise
     * the total play time must exceed the configured length and hintHelper.matchLimit must accept
     * the counts. On success both counters go up, for example showCount 0 to 1 and dailyCount 2 to
     * 3.
     */
    private boolean matchCollectionDialog(TubeInfo tubeInfo) {
        if (tubeInfo.isFavorite || this.mShowedCollectionDialog) {
            return false;
        }
        long playTime = this.mCallerContext.mHomePageHelper.mTotalPlayTimerHelper.getTime();
        CollectionHintHelper hintHelper = CollectionHintHelper.INSTANCE;
        boolean isUnderCertainLengthShowLimit = true;
        // getConfigTimeLength is asked with true; the same variable is then reused to hold the
        // limit result.
        long configTime = hintHelper.getConfigTimeLength(isUnderCertainLengthShowLimit);
        String showRecordKey = TimeUtil.getCurrentDay() + tubeInfo.tubeId;
        int showCount = KvUtils.getInt("th_sp_play_page_control", showRecordKey, 0);
        int configCount = AppConfig.getFavoriteDialogDayCont();
        // Daily counter across all tubes, kept in a separate store from the per-tube key (day plus
        // tube id).
        String dailyLimitKey = TimeUtil.getCurrentDay() + "LIMIT";
        int dailyCount = KvUtils.getInt("th_sp_play_page", dailyLimitKey, 0);
        Logger.d(
          TAG, "tryExit playTime: " + playTime + ", showCount: " +
                showCount + ", configCont:" + configCount + ", configTime: " + configTime);
        isUnderCertainLengthShowLimit =
                hintHelper.matchLimit(showCount, configCount, dailyLimitKey, showRecordKey);
        // Both counters are written only when the result is true; a false result leaves storage
        // unchanged.
        if (isUnderCertainLengthShowLimit && playTime > configTime) {
            KvUtils.putInt("th_sp_play_page_control", showRecordKey, showCount + 1);
            KvUtils.putInt("th_sp_play_page", dailyLimitKey, dailyCount + 1);
            return true;
        }
        return false;
    }

    @Nullable
    private RetainStrategyInfo.TaskStageInfo getCurrentTaskStageInfo() {
        RetainStrategyInfo info = this.mCallerContext.mRetainStrategyInfo;
        if (info == null) {
            this.logCoinDialogMatchFail(3);
            return null;
        } else {
            List<RetainStrategyInfo.TaskStageInfo> taskStageInfos = info.taskStageInfos;
            if (CollectionUtils.isEmpty(taskStageInfos)) {
                this.logCoinDialogMatchFail(4);
                return null;
            } else if (taskStageInfos.size() < info.currentStageIndex + 1) {
                this.logCoinDialogMatchFail(5);
                return null;
            } else {
                return taskStageInfos.get(info.currentStageIndex);
            }
        }
    }

    /**
     * Matches when the remaining seconds of the current stage lie in 2..1080 inclusive, the
     * remaining share of the stage length is at most info.ratio, and matchLimitForCoinDialog
     * accepts the amount. Example: length 600, remaining 120, ratio 0.3 gives 0.2 <= 0.3, so it
     * matches if the limit allows.
     */
    private boolean matchCoinDialog() {
        RetainStrategyInfo info = this.mCallerContext.mRetainStrategyInfo;
        if (info == null) {
            this.logCoinDialogMatchFail(3);
            return false;
        } else {
            RetainStrategyInfo.TaskStageInfo taskStageInfo = this.getCurrentTaskStageInfo();
            if (taskStageInfo == null) {
                return false;
            } else {
                // Refreshes mAmount and mRemainingLength first; the coin dialog later shows these
                // same values.
                this.updateAmountAndRemainingLength();
                Logger.d("matchCoinDialog", "info.currentStageSeconds: " + info.currentStageSeconds + " taskStageInfo.length: " + taskStageInfo.length + " taskStageInfo.amount: " + taskStageInfo.amount + " info.ratio: " + info.ratio);
                boolean isMeetRemainingLengthConditions = this.mRemainingLength >= 2 && this.mRemainingLength <= 1080;
                // Both operands are cast to float, so the ratio keeps its fraction instead of
                // truncating to 0.
                if (1.0F * (float)this.mRemainingLength / (float)taskStageInfo.length <= info.ratio && isMeetRemainingLengthConditions) {
                    if (this.matchLimitForCoinDialog(this.mAmount)) {
                        // A match is reported with type 1 plus the stage seconds, amount, length
                        // and ratio.
                        KCLogReporter.reportEpisodeRetainInfo(EpisodeRetainDialogInfoReportMsg.obtain().setType(1).setCurrentStageSeconds(info.currentStageSeconds).setCurrentStageAmount(taskStageInfo.amount).setCurrentStageLength(taskStageInfo.length).setDialogRatio(info.ratio));
                        return true;
                    }
                    return false;
                }
                return false;
            }
        }
    }

    /**
     * Seconds counted for the stage are currentStageSeconds plus the countdown timer's remaining
     * time, with milliseconds truncated to whole seconds. Remaining length is the stage length
     * minus that, never below 1. Example: currentStageSeconds 100, timer 30500 ms and length 300
     * give 130 and then 170.
     */
    private void updateAmountAndRemainingLength() {
        RetainStrategyInfo info = this.mCallerContext.mRetainStrategyInfo;
        if (info == null) {
            // With no strategy, mAmount and mRemainingLength keep their previous values.
            this.logCoinDialogMatchFail(3);
        } else {
            RetainStrategyInfo.TaskStageInfo taskStageInfo = this.getCurrentTaskStageInfo();
            int currentSeconds = (int)(info.currentStageSeconds + WatchTubeCountDownTimer.getInstance().getTimeRemaining() / 1000L);
            Logger.d("matchCoinDialog", "currentSeconds: " + currentSeconds);
            if (taskStageInfo != null) {
                this.mAmount = taskStageInfo.amount;
                this.mRemainingLength = Math.max(taskStageInfo.length - currentSeconds, 1);
            }
        }
    }

    /**
     * Resumes the playback that tryExit paused, unless the presenter has been destroyed.
     */
    private void onDialogDismissed() {
        if (!this.mIsDestroy) {
            HomeDetailPlayController contentPlayHelper = this.mCallerContext.mHomeDetailPlayController;
            if (contentPlayHelper != null) {
                contentPlayHelper.resume();
            }
        }
    }

    private void onDialogCancelClicked() {
        if (!this.mIsDestroy) {
            this.closePage();
        }
    }

    /**
     * Allows the coin dialog on a new day, or on the same day only for an amount different from
     * the last one shown. Example: 50 shown today, then 50 gives false and 80 gives true. tryExit
     * stores the time and amount after showing.
     */
    private boolean matchLimitForCoinDialog(int amount) {
        boolean sameDay = DateUtils.isSameDay(KvUtils.getEpisodeRetainDialogLastShowTime());
        if (!sameDay) {
            return true;
        } else {
            int lastShowAmount = KvUtils.getEpisodeRetainDialogShowAmount();
            boolean isNewAmount = lastShowAmount != amount;
            return isNewAmount;
        }
    }

    /**
     * Sends a favorite request for the current tube. With no egid and no login it opens login and
     * stops. On success the result is logged, then the chase-tube bubble or a toast shows, and the
     * page closes when toExit. On error the page still closes when toExit.
     */
    private void onDialogCollectClicked(final boolean toExit) {
        if (!this.mIsDestroy) {
            if (this.hitGidException()) {
                return;
            }

            final DetailInfo detailInfo = this.mCallerContext.mViewPager.getCurrentData();
            TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
            FavoriteRequestManager.getInstance().requestCollect(true, Collections.singletonList(tubeInfo), new FavoriteRequestListener() {
                public void onSuccess() {
                    // Logged before the destroy check, so the result is recorded even after the
                    // page is gone.
                    logResult(false, detailInfo);
                    if (mIsDestroy) {
                        return;
                    }
                    if (SdkConfigManager.getBooleanConfig(ConfigList.collectChainEnhanceExp)) {
                        if (toExit) {
                            // When exiting, the bubble is scheduled 1 s later, while closePage
                            // below runs at once.
                            Utils.runOnUiThreadDelay(() -> {
                                HomeExitPresenter.this.showChaseTubeGuideBubblePop();
                            }, 1000L);
                        } else {
                            showChaseTubeGuideBubblePop();
                        }
                    } else {
                        AppToastUtil.showToast(getContext(), CollectChaseTextHelper.getCollectToastText(true));
                    }

                    if (toExit) {
                        closePage();
                    }

                }

                public void onError(int code, String msg) {
                    if (!mIsDestroy) {
                        if (toExit) {
                            closePage();
                        }

                        Logger.d(HomeExitPresenter.TAG, "request favorite errormsg: " + msg);
                    }
                }
            });
            // Logged once requestCollect returns, whichever callback runs later.
            Logger.d(TAG, "request favorite success actionSuccess");
        }
    }

    /**
     * Returns true when a dialog was shown and playback paused, which consumes the back press and
     * keeps the right swipe from closing the page; false lets the caller exit. Teenage mode or an
     * empty pager always gives false. IAA-locked items get the unlock dialog at most once per tube
     * per day, never for feed ads. Other items get the combined, collection-only or coin-only
     * dialog, or none.
     */
    private boolean tryExit() {
        if (KvUtils.isOpenTeenageMode()) {
            return false;
        } else {
            DetailInfo detailInfo = this.mCallerContext.mViewPager.getCurrentData();
            if (detailInfo == null) {
                return false;
            } else {
                TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
                if (DetailInfoHelper.isIAALocked(detailInfo)) {
                    // Both helpers read the same key: the first returns early if already shown
                    // today, the second records the show.
                    if (haseShowUnlockDialog(tubeInfo)) {
                        return false;
                    } else if (!DetailInfoHelper.isFeedAd(detailInfo) && this.showUnlockDialog(tubeInfo)) {
                        HomeExitPresenter localContext = this;
                        // Confirm posts EpisodeLockClickEvent, cancel closes the page, and dismiss
                        // resumes playback.
                        EpisodeUnlockDialog.Companion.showDialog(this.getActivity(), () -> {
                            EventBus.getDefault().post(new EpisodeLockClickEvent());
                        }, () -> {
                            localContext.onDialogCancelClicked();
                        }, () -> {
                            localContext.onDialogDismissed();
                        }, IAAUtil.getUnlockSize(this.mCallerContext.mViewPager, detailInfo), this.mCallerContext.mHomePageHelper);
                    } else {
                        return false;
                    }
                } else {
                    // Both checks always run before branching. matchCollectionDialog has already
                    // counted its show when it returns true, and every branch where it is true
                    // shows a dialog with collection.
                    boolean matchCollection = this.matchCollectionDialog(tubeInfo);
                    boolean matchCoin = this.matchCoinDialog();
                    if (matchCollection && matchCoin) {
                        HomeExitPresenter localContext = this;
                        // Combined dialog passes true where the coin-only branch passes false; its
                        // collect button favorites the tube and then exits.
                        EpisodeRetainCoinDialog.Companion.showGoldCoinAwardDialog(this.getActivity(), this.mAmount, this.mRemainingLength, () -> {
                            localContext.onDialogCancelClicked();
                        }, () -> {
                            localContext.onDialogCollectClicked(true);
                        }, () -> {
                            localContext.onDialogDismissed();
                        }, true, this.mCallerContext.mHomePageHelper);
                        this.mShowedCollectionDialog = true;
                        // Time and amount are stored for matchLimitForCoinDialog's same-day check.
                        KvUtils.updateEpisodeRetainDialogShowTime();
                        KvUtils.updateEpisodeRetainDialogShowAmount(this.mAmount);
                    } else if (matchCollection) {
                        HomeExitPresenter localContext = this;
                        EpisodeRetainCollectionDialog.Companion.showCollectionDialog(this.getActivity(), () -> {
                            localContext.onDialogCancelClicked();
                        }, () -> {
                            localContext.onDialogCollectClicked(true);
                        }, () -> {
                            localContext.onDialogDismissed();
                        }, this.mCallerContext.mHomePageHelper);
                        this.mShowedCollectionDialog = true;
                    } else {
                        if (!matchCoin) {
                            return false;
                        }

                        HomeExitPresenter localContext = this;
                        EpisodeRetainCoinDialog.Companion.showGoldCoinAwardDialog(this.getActivity(), this.mAmount, this.mRemainingLength, () -> {
                            localContext.onDialogCancelClicked();
                        }, () -> {
                            localContext.onDialogCollectClicked(true);
                        }, () -> {
                            localContext.onDialogDismissed();
                        }, false, this.mCallerContext.mHomePageHelper);
                        KvUtils.updateEpisodeRetainDialogShowTime();
                        KvUtils.updateEpisodeRetainDialogShowAmount(this.mAmount);
                    }
                }

                // Reached only after a dialog was shown; playback stays paused until
                // onDialogDismissed resumes it.
                HomeDetailPlayController contentPlayHelper = this.mCallerContext.mHomeDetailPlayController;
                if (contentPlayHelper != null) {
                    contentPlayHelper.pause();
                }

                return true;
            }
        }
    }

    private void logAdClick(DetailInfo detailInfo) {
        if (DetailInfoHelper.isReportAdlog(detailInfo)) {
            // Reports an ad item click carrying the tube id as serial id, plus an IAA click for
            // IAA tubes, only for items that report ad logs.
            AdPbReportManager.reportAdlog(AdLogMetaData.obtainAdItemClick(DetailInfoHelper.getAdInfo2(detailInfo)).setItemClickType(12).setExtData(AdLogExpParam.obtain().setSerialId(detailInfo.tubeInfo.tubeId).build()));
            if (TubeInfoHelper.isTubeIaa(detailInfo.tubeInfo)) {
                IAAMonitorReport.logIaaClick(detailInfo.tubeInfo);
            }

        }
    }

    private boolean hitGidException() {
        // Returns true and opens the login page only when there is no stored egid and the user is
        // not logged in; collecting then stops.
        if (!TextUtils.isEmpty(KvUtils.getEGid()) || LoginManager.getInstance().isLogin()) {
            return false;
        } else {
            ComponentsManager.get(LoginComponent.class).goLoginPage(ActivityContext.getInstance().getCurrentActivity());
            return true;
        }
    }

    /**
     * Builds the tube list for the opened tube page: the current tube first, then the tubes at up
     * to four pager positions after the current show position. It skips out-of-range positions,
     * feed ads, and entries already in the list by LoadMoreTubeInfo's equals. Example:
     * showPosition 7 in a 10-item list checks positions 8 and 9 only.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        List<LoadMoreTubeInfo> loadTubeList = new ArrayList<LoadMoreTubeInfo>();
        List<DetailInfo> data = this.mCallerContext.mViewPager.getData();
        DetailInfo currentData = this.mCallerContext.mViewPager.getCurrentData();
        // With no current item the list is returned empty rather than null.
        if (currentData == null) {
            return loadTubeList;
        } else {
            TubeInfo currentInfo = DetailInfoHelper.getTubeInfo(currentData);
            LoadMoreTubeInfo currentTube = new LoadMoreTubeInfo(currentInfo.tubeId, currentInfo.totalEpisodeCount);
            loadTubeList.add(currentTube);

            for(int i = 1; i < 5; ++i) {
                int targetPosition = i + currentData.getShowPosition();
                boolean isValidPosition = data != null && targetPosition >= 0 && targetPosition < data.size();
                DetailInfo detailInfo = null;
                if (isValidPosition) {
                    detailInfo = data.get(targetPosition);
                }

                TubeInfo tubeInfo = null;
                if (detailInfo != null && !DetailInfoHelper.isFeedAd(detailInfo)) {
                    tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
                }

                if (tubeInfo != null) {
                    LoadMoreTubeInfo loadInfo = new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount);
                    if (!loadTubeList.contains(loadInfo)) {
                        loadTubeList.add(loadInfo);
                    }
                }
            }

            return loadTubeList;
        }
    }

    private void logResult(boolean cancel, DetailInfo detailInfo) {
        // Logs the collect outcome as collect or cancel_collect; any exception is reported instead
        // of thrown, so logging cannot break the favorite callback.
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanLogExpParam.obtain()
                    .setButtonResult(cancel ? "cancel_collect" : "collect")
                    .setButtonPos("COLLECT_POPUP")
                    .setCtAdTemplate(detailInfo)
                    .build();
            ConanLogReporter.logTaskEvent(detailInfo, LogEventBuilder.TaskEventBuilder.newBuilder(
                            7, "TUBE_COLLECT_TUBE_RESULT")
                    .setUrlPackage(SlideLogHelper.getUrlPackage(detailInfo))
                    .setElementPackage(elementPackage));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }

    }

    /**
     * Bubble content: tapping the guide area goes to the home page, selects the CHASE tab, logs
     * the click and dismisses the popup. The inflater, container and bundle arguments are not
     * used; the view is inflated from the service context.
     */
    private View inflateChaseTubeGuideView(final Popup popup, LayoutInflater inflater, final ViewGroup container, Bundle saveInstanceState) {
        View inflate = WrapperUtils.inflate(ServiceProvider.getContext(), R.layout.chase_tube_guide_toast_layout, null);
        ((ViewGroup)inflate.findViewById(R.id.guide_area)).setOnClickListener(v -> {
            ComponentsManager.get(HomeComponent.class).gotoHomePage("6");
            // Sticky post, so a subscriber that registers after the home page opens still receives
            // the tab selection.
            EventBus.getDefault().postSticky(new MineTabSelectEvent("CHASE"));
            logCollectSuccessToastClick();
            popup.dismiss();
        });
        return inflate;
    }

    // 供气泡的视图状态回调构建追剧引导视图
    public static View createChaseTubeGuideView(HomeExitPresenter presenter, Popup popup, LayoutInflater inflater,
            ViewGroup container, Bundle saveInstanceState) {
        // Static entry point that hands the presenter's private inflater to code outside this
        // instance.
        return presenter.inflateChaseTubeGuideView(popup, inflater, container, saveInstanceState);
    }

    /**
     * Anchors a right-side bubble at the root view's top-left screen position, shown for 2 s with
     * auto-dismiss, 200 ms fades, and outside touches passed through. Nothing shows without a
     * current activity, and the show is logged when the popup appears.
     */
    private void showChaseTubeGuideBubblePop() {
        int[] coordinate = new int[2];
        this.getRootView().getLocationOnScreen(coordinate);
        int xLocation = coordinate[0];
        int yLocation = coordinate[1];
        // Popup config is initialized with the application before every build.
        PopupGlobalConfig.init(ServiceProvider.getApplication());
        Activity context = ActivityContext.getInstance().getCurrentOptimizeActivity();
        if (context != null) {
            KwaiBubbleBuilder builder = new KwaiBubbleBuilder(context, DIALOG_TYPE.BUBBLE, "guide_collect");
            builder.setDefaultOption(KwaiBubbleOption.LV_S).setAnchorPosition(xLocation, yLocation).setAutoDismiss(true).setPosition(BubbleInterface.Position.RIGHT).setShowDuration(2000L).setPenetrateOutsideTouchEvent(true).setCanceledOnTouchOutside(false);
            builder.setOnViewStateCallback(new HomeExitViewStateCallback(this));
            builder.setInAnimatorProvider(view -> {
                ObjectAnimator ANIM = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0F, 1.0F);
                // Ease-in curve for the fade-in.
                ANIM.setInterpolator(new PathInterpolator(0.42F, 0.0F, 1.0F, 1.0F));
                ANIM.setDuration(200L);
                return ANIM;
            });
            builder.setOutAnimatorProvider(view -> {
                ObjectAnimator ANIM = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0F, 0.0F);
                // Ease-out curve for the fade-out.
                ANIM.setInterpolator(new PathInterpolator(0.0F, 0.0F, 0.58F, 1.0F));
                ANIM.setDuration(200L);
                return ANIM;
            });
            builder.show(new PopupInterface.OnVisibilityListener() {
                @Override
                public void onShow(@NonNull Popup popup) {
                    logCollectSuccessToastShow();
                }
            });
        }
    }

    private void logCollectSuccessToastShow() {
        DetailInfo detailInfo = this.mCallerContext.mViewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }
        // Show index is 1-based from the pager's real position.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_SUCCESS_TOAST")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(detailInfo)
                        .setShowIndex(mCallerContext.mViewPager.getRealPosition() + 1)
                        .build()));
    }

    private void logCollectSuccessToastClick() {
        DetailInfo detailInfo = this.mCallerContext.mViewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_SUCCESS_TOAST")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(detailInfo)
                        .setShowIndex(mCallerContext.mViewPager.getRealPosition() + 1)
                        .build()));
    }

    private void logDialogShow() {
        DetailInfo detailInfo = this.mCallerContext.mViewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }
        // Logs a show of the collection popup element for the current item.
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_TUBE_POPUP")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(detailInfo)
                        .setShowIndex(mCallerContext.mViewPager.getRealPosition() + 1)
                        .build()));
    }

    private void logDialogConfirmClicked() {
        DetailInfo detailInfo = this.mCallerContext.mViewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }
        TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(detailInfo);
        // Logs the collect button click with the tube's watchEpisodeNum as tube number.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_TUBE_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setButtonType("collect")
                        .setButtonPos("COLLECT_POPUP")
                        .setTubeNum(tubeInfo.watchEpisodeNum)
                        .setCtAdTemplate(detailInfo)
                        .build()));
    }

    private void logDialogCancelClicked() {
        DetailInfo detailInfo = this.mCallerContext.mViewPager.getCurrentData();
        if (detailInfo == null) {
            return;
        }
        // Logs the popup's cancel button click with a 1-based show index.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(detailInfo)
                .setPageName(SlideLogHelper.getPageName(detailInfo))
                .setElementName("TUBE_COLLECT_TUBE_POPUP_FALL_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(detailInfo)
                        .setShowIndex(mCallerContext.mViewPager.getRealPosition() + 1)
                        .build()));
    }

    /**
     * Reports a retain-dialog info message whose type is the given status; the stage lookups use
     * 3, 4 and 5, and matchCoinDialog reports 1 on a match.
     */
    private void logCoinDialogMatchFail(int dialogMatchStatus) {
        KCLogReporter.reportEpisodeRetainInfo(EpisodeRetainDialogInfoReportMsg.obtain()
                .setType(dialogMatchStatus));
    }
}
