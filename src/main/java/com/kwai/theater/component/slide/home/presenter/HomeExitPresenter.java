/*
 * Handles back presses and horizontal swipes on the slide home page. On an episode page, a back
 * press or right swipe goes through tryExit. tryExit may show one retain dialog (an IAA unlock
 * prompt, a simple collect prompt, a collection dialog or a coin award dialog) and pause playback
 * instead of leaving. A left swipe opens the current tube's detail panel or its episode slide
 * page, depending on the page type. Per-day show counters in KvUtils decide whether a dialog may
 * appear again, and matchCoinDialog stores the coin amount and remaining time in fields for the
 * dialog shown right after it. Listeners are added in onBind and removed in onUnbind, and
 * mIsDestroy stops late dialog callbacks from acting.
 */
package com.kwai.theater.component.slide.home.presenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.theater.component.WatchTubeCountDownTimer;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.api.slide.DetailPagePanelParam;
import com.kwai.theater.component.api.tube.LoadMoreTubeInfo;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.favorite.FavoriteRequestListener;
import com.kwai.theater.component.base.favorite.FavoriteRequestManager;
import com.kwai.theater.component.base.utils.CollectChaseTextHelper;
import com.kwai.theater.component.event.iaa.EpisodeLockClickEvent;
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
import com.kwai.theater.component.model.response.model.SlidePage;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.iaa.IAAUtil;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.video.VideoCacheManager;
import com.kwai.theater.component.slide.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.home.CollectionHintHelper;
import com.kwai.theater.component.slide.home.HomeBasePresenter;
import com.kwai.theater.component.slide.home.HomeDetailPlayController;
import com.kwai.theater.component.slide.home.view.EpisodeRetainCoinDialog;
import com.kwai.theater.component.slide.home.view.EpisodeRetainCollectionDialog;
import com.kwai.theater.component.slide.home.view.EpisodeUnlockDialog;
import com.kwai.theater.component.slide.model.RetainStrategyInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigList;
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
import com.kwai.theater.framework.popup.KwaiDialogBuilder;
import com.kwai.theater.framework.popup.dialog.KSCenterDialog;
import com.kwai.theater.utility.CollectionUtils;
import com.kwai.theater.utility.DateUtils;
import com.kwai.theater.utility.TimeUtil;
import com.kwai.theater.utility.ViewUtils;
import com.velbeno.gifshow.log.model.LogEventBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeExitPresenter extends HomeBasePresenter {

    private static final String TAG = "HomeExitPresenter";
    /**
     * Back presses are intercepted only on an EPISODE_SLIDE page; the value returned by tryExit
     * (true only when a dialog was shown) is handed back to the fragment.
     */
    private final BackPressable mBackPressable = new BackPressable() {
        @Override
        public boolean onBackPressed() {
            if ("EPISODE_SLIDE".equals(mSlidePage)) {
                return tryExit();
            } else {
                return false;
            }
        }
    };
    /**
     * Seconds left in the current coin stage, at least 1; set by matchCoinDialog and read when the
     * coin dialog is shown.
     */
    private int mRemainingLength;
    /**
     * Coin amount of the matched stage; set by matchCoinDialog, shown in the coin dialog and then
     * saved as the last shown amount.
     */
    private int mAmount;
    /**
     * Set in onDestroy so that dialog and network callbacks arriving afterwards return without
     * touching the page.
     */
    private boolean mIsDestroy;
    /**
     * Looked up in onCreate, so onCreate must run before onBind and onUnbind use it.
     */
    private HorizontalSwipeLayout mSwipeLayout;
    /**
     * Copied from the page helper in onBind; selects the behaviour of the back press and both
     * swipe directions.
     */
    @SlidePage
    private String mSlidePage;
    private final HorizontalSwipeLayout.OnSwipedListener mOnSwipedListener =
        new HorizontalSwipeLayout.OnSwipedListener() {
            @Override
            public void onLeftSwiped() {
                // Ads and a missing current item are ignored, so a left swipe over an ad does
                // nothing.
                final CtAdTemplate ctAdTemplate = mCallerContext.mViewPager.getCurrentData();
                if (ctAdTemplate == null) {
                    return;
                }
                if (CtAdTemplateHelper.isAd(ctAdTemplate)) {
                    return;
                }
                if ("EPISODE_SLIDE".equals(mSlidePage)) {
                    // On an episode page the swipe opens the tube's full-page detail panel, but
                    // not when no component is registered or teenage mode is on.
                    final CtTubeComponents component = ComponentsManager.get(CtTubeComponents.class);
                    if (component == null || KvUtils.isOpenTeenageMode()) {
                        return;
                    }
                    component.openTubeDetailPanelPage(mCallerContext.mFragment.getFragmentActivity(),
                        DetailPagePanelParam.obtain()
                            .setEnterTemplate(ctAdTemplate)
                            .setPosition(0)
                            .setFullPage(true)
                            .setOpenFromEpisode("EPISODE_SLIDE".equals(ctAdTemplate.mSlideLocalScene.mSlideScene)));
                } else if ("REC_SLIDE".equals(mSlidePage) || "DRAMA_LIST_SLIDE".equals(mSlidePage)) {
                    // Before leaving the feed, the current play position is saved under the photo
                    // id, and the tube's last watched item is cached, so the slide page can resume
                    // from there.
                    VideoResumeManager.getInstance().putVideoPlayPosition(
                        String.valueOf(CtAdTemplateHelper.getPhotoId(ctAdTemplate)), ctAdTemplate.mCurPlayTime, true,
                        false);

                    final CtAdTemplate playData = VideoCacheManager.getInstance()
                        .getLastWatch(CtAdTemplateHelper.getTubeId(ctAdTemplate));
                    if (CtAdTemplateHelper.isValidData(playData)) {
                        VideoCacheManager.getInstance().save(playData);
                    }

                    final TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(ctAdTemplate);
                    final CtTubeComponents component = ComponentsManager.get(CtTubeComponents.class);
                    if (component == null || tubeInfo == null) {
                        return;
                    }
                    // The first episode shown is the current one when it counts as an exciting
                    // episode for this tube, otherwise the tube's watched episode number; for
                    // example, episode 7 that is exciting starts at 7, else watchEpisodeNum, say
                    // 3.
                    component.openTubeSlidePage(getActivity(), SlideHomeParam.obtain()
                        .setClickSource(
                            "DRAMA_LIST_SLIDE".equals(mSlidePage) ? ClickSource.DRAMA_LIST_FEED : ClickSource.REC_DRAW)
                        .setLoadMorePositionLimit(tubeInfo.getMaxExpectUnlockCount())
                        .setFirstShowEpisodeNum(
                            TubeInfoHelper.isExcitingEpisode(
                                CtAdTemplateHelper.getPhotoInfoEpisodeNumber(ctAdTemplate),
                                tubeInfo) ? CtAdTemplateHelper.getPhotoInfoEpisodeNumber(
                                ctAdTemplate) : tubeInfo.watchEpisodeNum)
                        .setLoadMoreTubeList(getPreloadMoreTubeList())
                        .setTubeId(tubeInfo.tubeId)
                        .setExcitingClipsList(tubeInfo.excitingClipsList)
                        .setSlideAdParam(SlideAdParam.obtain()
                            .setCallbackParam(
                                AdInfo2Helper.getCallbackParam(TubeInfoHelper.getTubeAd(tubeInfo)))
                            .setBizContext(AdInfo2Helper.getBizContext(TubeInfoHelper.getTubeAd(tubeInfo)))));

                    // The ad log and the click event are sent only after the slide page was
                    // requested, so the early returns above skip both logs.
                    logAdClick(ctAdTemplate);
                    ConanLogReporter.logClickEvent(ClickMetaData.obtain(ctAdTemplate)
                        .setPageName("TUBE_HOT")
                        .setElementName("TUBE_ENTER_INNER_PHOTO")
                        .setElementParams(ConanLogExpParam.obtain()
                            .setEnterType("LEFT_SLIDE")
                            .setCtAdTemplate(ctAdTemplate)
                            .build()));
                }
            }

            @Override
            public void onRightSwiped() {
                // Right swipes act only on episode pages: when tryExit shows no dialog, the
                // activity is finished at once.
                if ("EPISODE_SLIDE".equals(mSlidePage)) {
                    if (!tryExit()) {
                        closePage();
                    }
                }
            }
        };

    private void closePage() {
        mCallerContext.mFragment.finishActivity();
    }

    /**
     * Builds the tube list for preloading. The current tube comes first, then the tubes of up to
     * four following positions (show position + 1 to + 4) that are inside the data list and are
     * not ads. For example, at show position 3 in a list of 6, only indices 4 and 5 are checked.
     * An entry is skipped when contains finds an equal LoadMoreTubeInfo already in the list, so
     * the result holds at most five entries.
     */
    private List<LoadMoreTubeInfo> getPreloadMoreTubeList() {
        final List<LoadMoreTubeInfo> tubeInfoList = new ArrayList<>();
        final List<CtAdTemplate> dataList = mCallerContext.mViewPager.getData();
        final CtAdTemplate ctAdTemplate = mCallerContext.mViewPager.getCurrentData();
        if (ctAdTemplate == null) {
            return tubeInfoList;
        }
        final TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(ctAdTemplate);
        // The current tube is added without a duplicate check, so it is always the first entry
        // when a current item exists.
        tubeInfoList.add(new LoadMoreTubeInfo(tubeInfo.tubeId, tubeInfo.totalEpisodeCount));
        for (int i = 1; i < 5; i++) {
            final int nowPlayIndex = ctAdTemplate.getShowPosition() + i;
            TubeInfo defaultTubeInfo = null;
            if (dataList != null && nowPlayIndex >= 0 && nowPlayIndex < dataList.size()) {
                final CtAdTemplate ct = dataList.get(nowPlayIndex);
                if (ct != null) {
                    defaultTubeInfo =
                        CtAdTemplateHelper.isAd(ct) ? null : CtAdTemplateHelper.getTubeInfo(ct);
                }
            }
            if (defaultTubeInfo != null) {
                final LoadMoreTubeInfo item = new LoadMoreTubeInfo(defaultTubeInfo.tubeId,
                    defaultTubeInfo.totalEpisodeCount);
                if (!tubeInfoList.contains(item)) {
                    tubeInfoList.add(item);
                }
            }
        }
        return tubeInfoList;
    }

    /**
     * True once the IAA unlock prompt has been counted today for this tube; the key is today's day
     * + tubeId + "IAA", the same key that showUnlockDialog writes.
     */
    private boolean haseShowUnlockDialog(TubeInfo tubeInfo) {
        final int readValue = KvUtils.getInt("th_sp_play_page_control",
            TimeUtil.getCurrentDay() + tubeInfo.tubeId + "IAA", 0);
        return readValue >= 1;
    }

    /**
     * A user with no EGid who is not logged in is sent to login, and true is returned so that the
     * caller stops the collect action.
     */
    private boolean hitGidException() {
        if (TextUtils.isEmpty(KvUtils.getEGid()) && !LoginManager.getInstance().isLogin()) {
            final CtTubeComponents tubeComponent = ComponentsManager.get(CtTubeComponents.class);
            tubeComponent.gotoLogin(ActivityContext.getInstance().getCurrentActivity());
            return true;
        }
        return false;
    }

    /**
     * Reports an ad item click of type 12, with the tube id as serial id, only for templates that
     * CtAdTemplateHelper marks for ad logging.
     */
    private void logAdClick(CtAdTemplate ctAdTemplate) {
        if (!CtAdTemplateHelper.isReportAdlog(ctAdTemplate)) {
            return;
        }
        AdPbReportManager.reportAdlog(
            AdLogMetaData.obtainAdItemClick(CtAdTemplateHelper.getAdInfo2(ctAdTemplate))
                .setItemClickType(12)
                .setExtData(AdLogExpParam.obtain().setSerialId(ctAdTemplate.tubeInfo.tubeId).build()));
    }

    /**
     * Types 3, 4 and 5 come from matchCoinDialog for no strategy, an empty stage list and an
     * out-of-range stage index; type 1 is reported there on a match.
     */
    private void logCoinDialogMatchFail(int matchFailType) {
        KCLogReporter.reportEpisodeRetainInfo(EpisodeRetainDialogInfoReportMsg.obtain().setType(matchFailType));
    }

    private void logDialogCancelClicked() {
        final CtAdTemplate ctAdTemplate = mCallerContext.mViewPager.getCurrentData();
        if (ctAdTemplate == null) {
            return;
        }
        // Show index is 1-based: real pager position 0 is logged as 1.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(ctAdTemplate)
            .setPageName(SlideLogHelper.getPageName(ctAdTemplate))
            .setElementName("TUBE_COLLECT_TUBE_POPUP_FALL_BUTTON")
            .setElementParams(ConanLogExpParam.obtain()
                .setCtAdTemplate(ctAdTemplate)
                .setShowIndex(mCallerContext.mViewPager.getRealPosition() + 1)
                .build()));
    }

    private void logDialogConfirmClicked() {
        final CtAdTemplate ctAdTemplate = mCallerContext.mViewPager.getCurrentData();
        if (ctAdTemplate == null) {
            return;
        }
        final TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(ctAdTemplate);
        // Logs the watched episode number of the current tube along with the collect button in the
        // popup.
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(ctAdTemplate)
            .setPageName(SlideLogHelper.getPageName(ctAdTemplate))
            .setElementName("TUBE_COLLECT_TUBE_BUTTON")
            .setElementParams(ConanLogExpParam.obtain()
                .setButtonType("collect")
                .setButtonPos("COLLECT_POPUP")
                .setTubeNum(tubeInfo.watchEpisodeNum)
                .setCtAdTemplate(ctAdTemplate)
                .build()));
    }

    private void logDialogShow() {
        final CtAdTemplate ctAdTemplate = mCallerContext.mViewPager.getCurrentData();
        if (ctAdTemplate == null) {
            return;
        }
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(ctAdTemplate)
            .setPageName(SlideLogHelper.getPageName(ctAdTemplate))
            .setElementName("TUBE_COLLECT_TUBE_POPUP")
            .setElementParams(ConanLogExpParam.obtain()
                .setCtAdTemplate(ctAdTemplate)
                .setShowIndex(mCallerContext.mViewPager.getRealPosition() + 1)
                .build()));
    }

    /**
     * Passing false logs the result "collect" and true logs "cancel_collect". The task event is
     * built with type 7. Any Throwable is reported through ServiceProvider instead of escaping
     * into the favorite callback.
     */
    private void logResult(boolean actionSuccess, CtAdTemplate ctAdTemplate) {
        try {
            ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
            elementPackage.action2 = "TUBE_COLLECT_TUBE_RESULT";
            elementPackage.params = ConanLogExpParam.obtain()
                .setButtonResult(actionSuccess ? "cancel_collect" : "collect")
                .setButtonPos("COLLECT_POPUP")
                .setCtAdTemplate(ctAdTemplate)
                .build();
            final LogEventBuilder.TaskEventBuilder builder = LogEventBuilder.TaskEventBuilder.newBuilder(
                    7, "TUBE_COLLECT_TUBE_RESULT")
                .setUrlPackage(SlideLogHelper.getUrlPackage(ctAdTemplate))
                .setElementPackage(elementPackage);
            ConanLogReporter.logTaskEvent(ctAdTemplate, builder);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Decides whether the coin retain dialog fits the current watch stage; on success it fills
     * mAmount and mRemainingLength for the caller.
     */
    private boolean matchCoinDialog() {
        final RetainStrategyInfo retainStrategyInfo = mCallerContext.mRetainStrategyInfo;
        if (retainStrategyInfo == null) {
            logCoinDialogMatchFail(3);
            return false;
        }
        final List<RetainStrategyInfo.TaskStageInfo> taskStageInfos = retainStrategyInfo.taskStageInfos;
        if (CollectionUtils.isEmpty(taskStageInfos)) {
            logCoinDialogMatchFail(4);
            return false;
        }
        final int currentStageIndex = retainStrategyInfo.currentStageIndex;
        // currentStageIndex must be a valid index: with 2 stages, index 2 gives 2 < 3 and fails
        // with type 5.
        if (taskStageInfos.size() < currentStageIndex + 1) {
            logCoinDialogMatchFail(5);
            return false;
        }
        final RetainStrategyInfo.TaskStageInfo taskStageInfo = taskStageInfos.get(currentStageIndex);
        // Adds the countdown's remaining milliseconds, truncated to whole seconds, to the stage
        // seconds. For example, 100 s + 20000 ms gives 120.
        final int currentSeconds =
            (int) (retainStrategyInfo.currentStageSeconds + WatchTubeCountDownTimer.getInstance()
                .getTimeRemaining() / 1000L);
        Logger.d("matchCoinDialog", "currentSeconds: " + currentSeconds + "info.currentStageSeconds: "
            + retainStrategyInfo.currentStageSeconds + " taskStageInfo.length: " + taskStageInfo.length
            + " taskStageInfo.amount: " + taskStageInfo.amount + " info.ratio: " + retainStrategyInfo.ratio);
        // The remaining seconds of the current stage must lie between 2 and 1080
        final int diff = taskStageInfo.length - currentSeconds;
        final boolean matchInterval = diff >= 2.0f && diff <= 1080;
        // Share of the stage still to watch, in float: 1 − 120/300 = 0.6. It must be at or below
        // the configured ratio, so with ratio 0.7 the stage matches.
        final float percent = 1.0f - currentSeconds * 1.0f / taskStageInfo.length;
        if (percent <= retainStrategyInfo.ratio && matchInterval) {
            mAmount = taskStageInfo.amount;
            // The same amount is not offered twice on the same day; a failure here is not reported
            // as a match fail.
            if (!matchLimitForCoinDialog(mAmount)) {
                return false;
            }
            // The remaining length is clamped to at least 1 second; 300 − 120 gives 180.
            mRemainingLength = Math.max(taskStageInfo.length - currentSeconds, 1);
            KCLogReporter.reportEpisodeRetainInfo(
                EpisodeRetainDialogInfoReportMsg.obtain().setType(1).setCurrentSeconds(currentSeconds)
                    .setCurrentStageSeconds(retainStrategyInfo.currentStageSeconds)
                    .setCurrentStageAmount(taskStageInfo.amount)
                    .setCurrentStageLength(taskStageInfo.length)
                    .setDialogRatio(retainStrategyInfo.ratio));
            return true;
        }
        return false;
    }

    /**
     * A collection dialog fits only for a tube that is not yet a favorite. The total play time
     * must also exceed the configured length and the hint helper's limit check must pass for
     * today's per-tube count and daily total. On a match, both counters are incremented here, so
     * calling this method counts as a show.
     */
    private boolean matchCollectionDialog(TubeInfo tubeInfo) {
        if (tubeInfo.isFavorite) {
            return false;
        }
        final long playTime = mCallerContext.mHomePageHelper.mTotalPlayTimerHelper.getTime();
        final CollectionHintHelper hintHelper = CollectionHintHelper.INSTANCE;
        final long configTime = hintHelper.getConfigTimeLength(true);
        // Per-tube daily key in th_sp_play_page_control; the total across tubes is kept under day
        // + "LIMIT" in th_sp_play_page.
        final String currentKey = TimeUtil.getCurrentDay() + tubeInfo.tubeId;
        final int currentCount = KvUtils.getInt("th_sp_play_page_control", currentKey, 0);
        final int configCount = AppConfig.getFavoriteDialogDayCont();
        final String limitKey = TimeUtil.getCurrentDay() + "LIMIT";
        final int limitTime = KvUtils.getInt("th_sp_play_page", limitKey, 0);
        Logger.d("HomeExitPresenter", "tryExit playTime: " + playTime + ", showCount: " + currentCount
            + ", configCont:" + configCount + ", configTime: " + configTime);
        if (hintHelper.matchLimit(currentCount, configCount, limitKey, currentKey) && playTime > configTime) {
            KvUtils.putInt("th_sp_play_page_control", currentKey, currentCount + 1);
            KvUtils.putInt("th_sp_play_page", limitKey, limitTime + 1);
            return true;
        }
        return false;
    }

    /**
     * On a new day the coin dialog is always allowed; on the day of the last show it is allowed
     * only when the amount differs from the last shown amount.
     */
    private boolean matchLimitForCoinDialog(int currentAmount) {
        final boolean isSameDay = DateUtils.isSameDay(KvUtils.getEpisodeRetainDialogLastShowTime());
        if (!isSameDay) {
            return true;
        } else {
            return KvUtils.getEpisodeRetainDialogShowAmount() != currentAmount;
        }
    }

    /**
     * The cancel button of every retain dialog leaves the page by finishing the activity.
     */
    private void onDialogCancelClicked() {
        if (mIsDestroy) {
            return;
        }
        closePage();
    }

    /**
     * Sends a favorite request for the current tube after the login check. With toExit, the page
     * is closed after success or error, so the coin and collection dialogs leave either way, while
     * the simple dialog keeps the user on the page.
     */
    private void onDialogCollectClicked(boolean toExit) {
        if (mIsDestroy) {
            return;
        }
        if (hitGidException()) {
            return;
        }
        final CtAdTemplate ctAdTemplate = mCallerContext.mViewPager.getCurrentData();
        final TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(ctAdTemplate);
        FavoriteRequestManager.getInstance()
            .requestCollect(true, Collections.singletonList(tubeInfo), new FavoriteRequestListener() {
                @Override
                public void onSuccess() {
                    // The result is logged before the destroy check, so it is reported even when
                    // the page is already gone.
                    logResult(false, ctAdTemplate);
                    if (mIsDestroy) {
                        return;
                    }
                    AppToastUtil.showToast(getContext(), CollectChaseTextHelper.getCollectToastText(true));
                    if (toExit) {
                        closePage();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (mIsDestroy) {
                        return;
                    }
                    if (toExit) {
                        closePage();
                    }
                    Logger.d(TAG, "request favorite errormsg: " + errorMsg);
                }
            });
        Logger.d(TAG, "request favorite success actionSuccess");
    }

    /**
     * Playback paused by tryExit is resumed when a dialog that got this callback is dismissed.
     */
    private void onDialogDismissed() {
        if (mIsDestroy) {
            return;
        }
        final HomeDetailPlayController playController = mCallerContext.mHomeDetailPlayController;
        if (playController != null) {
            playController.resume();
        }
    }

    /**
     * The presenter is captured for the button lambdas. The positive button checks login and
     * destruction, logs and then collects without leaving. The negative button closes the page and
     * logs the cancel. Touching outside cancels the dialog, and the show is logged right after it
     * opens.
     */
    private void showSimpleRetainDialog() {
        final HomeExitPresenter presenter = this;
        KSCenterDialog.Companion.applyStyle(R.style.style_alertdialog_standard,
                new KwaiDialogBuilder(getActivity(), "episodeRetainDialog"))
            .setContentText(CollectChaseTextHelper.getRetentionDialogTitle())
            .setPositiveText(CollectChaseTextHelper.getCollectChaseText())
            .setNegativeText(SdkConfigManager.getStringConfig(ConfigList.REMIND_DIALOG_CANCEL_TEXT))
            .onPositive((dialog, which) -> {
                if (presenter.hitGidException()) {
                    return;
                }
                if (presenter.mIsDestroy) {
                    return;
                }
                presenter.logDialogConfirmClicked();
                presenter.onDialogCollectClicked(false);
            })
            .onNegative((dialog, which) -> {
                presenter.onDialogCancelClicked();
                presenter.logDialogCancelClicked();
            })
            .setCanceledOnTouchOutside(true)
            .setBackground(new ColorDrawable(Color.parseColor("#80000000")))
            .show();

        logDialogShow();
    }

    /**
     * Allows the IAA unlock prompt once per tube per day and counts the show at once; a second
     * call on the same day returns false.
     */
    private boolean showUnlockDialog(TubeInfo tubeInfo) {
        final String currentKey = TimeUtil.getCurrentDay() + tubeInfo.tubeId + "IAA";
        int currentCount = KvUtils.getInt("th_sp_play_page_control", currentKey, 0);
        if (currentCount >= 1) {
            return false;
        }
        KvUtils.putInt("th_sp_play_page_control", currentKey, currentCount + 1);
        return true;
    }

    /**
     * Chooses at most one retain dialog when leaving an episode page. Teenage mode, a missing
     * current item, or an unlock prompt already counted today for this tube all skip any dialog.
     * Locked IAA episodes get the unlock prompt. Otherwise the configured ratio picks the simple
     * collect prompt, or the collection/coin dialogs. Returns true only after a dialog was shown
     * and playback paused.
     */
    private boolean tryExit() {
        if (KvUtils.isOpenTeenageMode()) {
            return false;
        }
        final CtAdTemplate ctAdTemplate = mCallerContext.mViewPager.getCurrentData();
        if (ctAdTemplate == null) {
            return false;
        }
        final TubeInfo tubeInfo = CtAdTemplateHelper.getTubeInfo(ctAdTemplate);
        if (haseShowUnlockDialog(tubeInfo)) {
            return false;
        }
        if (CtAdTemplateHelper.isIAALocked(ctAdTemplate)) {
            // The unlock prompt is counted before the ad check, so an ad item also uses up today's
            // prompt.
            if (!showUnlockDialog(tubeInfo)) {
                return false;
            }
            if (CtAdTemplateHelper.isAd(ctAdTemplate)) {
                return false;
            }
            final HomeExitPresenter presenter = this;
            // Clicking unlock posts an EpisodeLockClickEvent on the default EventBus; the unlock
            // size is computed from the pager and the current item.
            EpisodeUnlockDialog.Companion.showDialog(getActivity(),
                () -> EventBus.getDefault().post(new EpisodeLockClickEvent()),
                presenter::onDialogCancelClicked,
                presenter::onDialogDismissed,
                IAAUtil.getUnlockSize(mCallerContext.mViewPager, ctAdTemplate));
        } else {
            // A configured ratio of 0.001 or less turns off the coin dialog, leaving only the
            // simple collect prompt when the collection limits match.
            if ((double) 0.001F
                >= SdkConfigManager.getDoubleConfig(ConfigList.watchTubeRetainStrategyRatio)) {
                if (!matchCollectionDialog(tubeInfo)) {
                    return false;
                }
                showSimpleRetainDialog();
            } else {
                // Both checks always run before the choice, so a collection match updates its
                // counters even when the coin dialog is also shown. The true flag passed to the
                // coin dialog marks that case.
                final boolean isMatchCollectionDialog = matchCollectionDialog(tubeInfo);
                final boolean isMatchCoinDialog = matchCoinDialog();
                if (isMatchCollectionDialog && isMatchCoinDialog) {
                    final HomeExitPresenter presenter = this;
                    EpisodeRetainCoinDialog.Companion.showGoldCoinAwardDialog(getActivity(),
                        mAmount, mRemainingLength,
                        presenter::onDialogCancelClicked,
                        () -> presenter.onDialogCollectClicked(true),
                        presenter::onDialogDismissed,
                        true);
                    // The coin dialog's show time and amount are saved for
                    // matchLimitForCoinDialog's same-day check.
                    KvUtils.updateEpisodeRetainDialogShowTime();
                    KvUtils.updateEpisodeRetainDialogShowAmount(mAmount);
                } else if (isMatchCollectionDialog) {
                    final HomeExitPresenter presenter = this;
                    EpisodeRetainCollectionDialog.Companion.showCollectionDialog(getActivity(),
                        presenter::onDialogCancelClicked,
                        () -> presenter.onDialogCollectClicked(true),
                        presenter::onDialogDismissed);
                } else if (isMatchCoinDialog) {
                    final HomeExitPresenter presenter = this;
                    EpisodeRetainCoinDialog.Companion.showGoldCoinAwardDialog(getActivity(),
                        mAmount, mRemainingLength,
                        presenter::onDialogCancelClicked,
                        () -> presenter.onDialogCollectClicked(true),
                        presenter::onDialogDismissed,
                        false);
                    KvUtils.updateEpisodeRetainDialogShowTime();
                    KvUtils.updateEpisodeRetainDialogShowAmount(mAmount);
                } else {
                    return false;
                }
            }
        }
        // A shown dialog pauses playback; onDialogDismissed resumes it.
        final HomeDetailPlayController playController = mCallerContext.mHomeDetailPlayController;
        if (playController != null) {
            playController.pause();
        }
        return true;
    }

    @Override
    public void onBind() {
        super.onBind();
        mIsDestroy = false;
        mSlidePage = mCallerContext.mHomePageHelper.mSlidePage;
        mCallerContext.mFragment.addBackPressable(mBackPressable);
        // Sets a 20 dp limit at the bottom of the swipe layout, converted to pixels.
        mSwipeLayout.setBottomLimitSwipeSpaceHeight(ViewUtils.dip2px(getContext(), 20f));
        mSwipeLayout.addOnSwipedListener(mOnSwipedListener);
        // On REC_SLIDE pages right swipes are not intercepted, which fits onRightSwiped doing
        // nothing there.
        if ("REC_SLIDE".equals(mSlidePage)) {
            mSwipeLayout.disableInterceptRight(true);
        }
    }

    @Override
    public void onCreate() {
        mIsDestroy = false;
        mSwipeLayout = (HorizontalSwipeLayout) findViewById(R.id.ksad_swipe);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroy = true;
    }

    /**
     * Undoes the listener and back-press registration from onBind, so a later bind does not add
     * them twice.
     */
    @Override
    public void onUnbind() {
        mSwipeLayout.removeOnSwipedListener(mOnSwipedListener);
        mCallerContext.mFragment.removeBackPressable(mBackPressable);
    }
}
