/*
 * Shows a locked-episode overlay on a short-series detail page and unlocks episodes by starting a
 * rewarded-ad flow. On bind it registers a playback interceptor, a page attach/detach listener, a
 * data-loader listener and an EventBus subscription, and on unbind it removes them again. When the
 * page is attached and the episode is locked, the tip is shown once the tube's last episode is
 * among the loaded items, either right away or after a later load. A button tap works out how many
 * episodes the first ad and any repeat ads can unlock, then hands the request to
 * TubeEpisodeUnlockManager. The unlock callback updates the shared episode models, resumes
 * playback and broadcasts an EpisodeUnlockEvent.
 */
package com.kwai.theater.component.tube.slide.detail.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.theater.component.EpisodeUnlockEvent;
import com.kwai.theater.component.api.CtTubeComponents;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.ct.home.loader.DataFetcherListenerAdapter;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.component.slide.detail.video.DetailPlayModule;
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
public class PhotoTubeUnlockPresenter extends DetailBasePresenter implements View.OnClickListener {
    private static final String TAG = "PhotoTubeUnLockPresenter";
    /**
     * Set once the lock tip has been shown for the current attach, so a later data load does not
     * log the show event or rebuild the tip a second time.
     */
    private boolean mHandledLockedStatus;
    /**
     * Starts true, so async callbacks that arrive before the page is first attached leave the UI
     * alone.
     */
    private boolean mIsDetach = true;
    private ViewGroup mWatchRewardUnlock;
    private ViewGroup mWatchRewardUnlockContainer;

    private TextView mUnlockButton;
    private TextView mUnlockTipTv;
    private CtAdTemplate mAdTemplate;
    private PhotoInfo mPhotoInfo;
    private SlidePlayViewPager mViewPager;
    private DetailPlayModule mDetailPlayModule;
    private boolean mTubeLocked;
    /**
     * Number of episodes offered in the last request; onSuccess compares it with the count
     * actually unlocked to choose a toast.
     */
    private int mReUnlockSize;
    /**
     * Text of the last tip, reused on most unlock errors and sent as the button text in the click
     * and show logs; it stays empty until handleLockTip runs.
     */
    private String mUnlockTip = "";
    private TubeEpisodeUnlockManager mTubeEpisodeUnlockManager;
    // Blocks playback while the episode is still locked
    private final DetailPlayModule.Interceptor mInterceptor =
            new DetailPlayModule.Interceptor() {
                // Only onSuccess clears mTubeLocked, and it does so before calling resume, so the
                // resumed play is not intercepted again.
                public boolean intercept() {
                    return mTubeLocked;
                }
            };

    private final DataFetcherListenerAdapter mDataFetchListener =
            new DataFetcherListenerAdapter() {
                public void onFinishLoading(
                        final boolean isRefresh, int tubeRequestType, int code, boolean haveMore) {
                    super.onFinishLoading(isRefresh, tubeRequestType, code, haveMore);
                    // Each finished load may bring in the tube's final episode, so the tip check
                    // runs again on the UI thread.
                    Utils.postOnUiThread(mHandleLockTipRunnable);
                }
            };
    private SafeRunnable mHandleLockTipRunnable = new SafeRunnable() {
        @Override
        public void doTask() {
            // Only retries while attached, still locked and not yet shown, because the page may
            // have detached or unlocked between the post and the run.
            if (!mIsDetach && !mHandledLockedStatus && mTubeLocked) {
                if (!isDataReady()) {
                    return;
                }
                handleLockTip();
            }
        }
    };
    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            // A new attach resets the once-per-attach flag, so the tip is logged and rebuilt again
            // for this visit.
            mHandledLockedStatus = false;
            mIsDetach = false;
            // Locked state is re-read from the model on every attach because an unlock on another
            // page may have changed it.
            mTubeLocked = CtPhotoInfoHelper
                    .getTubEpisodeLocked(CtAdTemplateHelper.getPhotoInfo(mAdTemplate));
            if (mTubeLocked && isDataReady()) {
                handleLockTip();
            } else {
                // When the episode is unlocked, or still locked but the data is not ready, the
                // overlay is hidden; in the second case the data listener's runnable may show it
                // later.
                mWatchRewardUnlock.setVisibility(View.GONE);
            }
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            // Cancels a posted tip check so it cannot show the overlay on a page that is no longer
            // selected.
            Utils.removeUiThreadCallbacks(mHandleLockTipRunnable);
            // Undoes the hide done in handleLockTip.
            mCallerContext.mMilanoProgressView.show();
            mIsDetach = true;
        }
    };

    private final TubeEpisodeUnlockManager.UnlockCallBack mUnlockCallBack =
            new TubeEpisodeUnlockManager.UnlockCallBack() {
                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.i(TAG, "onError errorCode: " + errCode + ", errorMsg:" + errMsg);
                    // Errors that arrive after the page detaches, or once the episode is already
                    // unlocked, change nothing.
                    if (mIsDetach) {
                        return;
                    }
                    boolean isLocked = CtPhotoInfoHelper.getTubEpisodeLocked(mPhotoInfo);
                    if (!isLocked) {
                        return;
                    }
                    mWatchRewardUnlock.setVisibility(View.VISIBLE);
                    // The error code picks both the tip text and the toast: 2000011 puts the
                    // failure string in the tip, 2000002 restores the unlock tip without a toast,
                    // and 2000003 and any other code restore the tip and show a failure toast.
                    if (errCode == 2000011) {
                        mUnlockTipTv.setText(getContext().getString(R.string.toast_unlock_server_fail));
                        AppToastUtil.showToast(getContext(),
                                getContext().getString(R.string.toast_unlock_server_fail));
                    } else if (errCode == 2000002) {
                        mUnlockTipTv.setText(mUnlockTip);
                    } else if (errCode == 2000003) {
                        mUnlockTipTv.setText(mUnlockTip);
                        AppToastUtil.showToast(getContext(),
                                getContext().getString(R.string.toast_unlock_adlog_fail));
                    } else {
                        mUnlockTipTv.setText(mUnlockTip);
                        AppToastUtil.showToast(getContext(),
                                getContext().getString(R.string.toast_unlock_server_fail));
                    }
                }

                @Override
                public void onSuccess(List<CtAdTemplate> adTemplateList, boolean isIgnore) {
                    Logger.d(TAG, "onSuccess freeUnlock:" + isIgnore);

                    // Marks each returned episode unlocked; when one has the same episode photo id
                    // as the current page, the current page's episode object is updated as well.
                    for (CtAdTemplate ctAdTemplate : adTemplateList) {
                        TubeEpisode photoTubeEpisode = CtPhotoInfoHelper
                                .getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(ctAdTemplate));
                        photoTubeEpisode.updateLockedStatus(false);
                        TubeEpisode currTubeEpisode = CtPhotoInfoHelper
                                .getTubeEpisode(CtAdTemplateHelper.getPhotoInfo(mAdTemplate));
                        if (StringUtil.isEquals(photoTubeEpisode.episodePhotoId,
                                currTubeEpisode.episodePhotoId)) {
                            currTubeEpisode.updateLockedStatus(false);
                        }
                    }
                    mTubeLocked = false;
                    // Also clears the flag straight on the current template's episode.
                    mAdTemplate.photoInfo.tubeEpisode.locked = false;
                    // The overlay is hidden even when detached, so it is already gone when the
                    // page comes back.
                    mWatchRewardUnlock.setVisibility(View.GONE);
                    if (!mIsDetach) {
                        if (isIgnore) {
                            AppToastUtil.showToast(
                                    getContext().getString(R.string.toast_unlock_fail_free));
                        } else {
                            int size = adTemplateList.size();
                            // Example: 5 episodes offered and 5 unlocked gives the "all unlocked"
                            // toast, 3 unlocked gives the counted toast, and a count larger than
                            // the offer gives no toast.
                            if (mReUnlockSize == size) {
                                AppToastUtil.showToast(
                                        getContext().getString(R.string.toast_unlock_all));
                            } else if (mReUnlockSize > size) {
                                AppToastUtil.showToast("已解锁" + size + "集，为你继续播放");
                            }
                        }

                        mCallerContext.mMilanoProgressView.show();
                        mDetailPlayModule.resume();
                    }
                    // Other subscribers, this presenter included, re-read their locked state from
                    // the updated models.
                    EventBus.getDefault().post(new EpisodeUnlockEvent());
                }
            };

    /**
     * Returns true and opens login when there is no stored gid, so an unlock is never requested
     * without one.
     */
    private boolean hitGidException() {
        if (TextUtils.isEmpty(KvUtils.getEGid())) {
            CtTubeComponents ctTubeComponents = ComponentsManager.get(CtTubeComponents.class);
            if (ctTubeComponents != null) {
                ctTubeComponents.gotoLogin(getActivity());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the pager holds a non-ad item of the same tube whose episode number
     * equals the tube's total episode count, meaning the final episode is loaded; an empty list
     * returns false. The scan starts from the end, where that item is most likely to be.
     */
    private boolean isDataReady() {
        List<CtAdTemplate> ctAdTemplates = mViewPager.getData();
        String tubeId = CtAdTemplateHelper.getTubeId(mAdTemplate);
        CtAdTemplate adTemplate;
        for (int i = ctAdTemplates.size() - 1; i >= 0; i--) {
            adTemplate = ctAdTemplates.get(i);
            if (!CtAdTemplateHelper.isAd(adTemplate)
                    && TextUtils.equals(tubeId, CtAdTemplateHelper.getTubeId(adTemplate))
                    && CtAdTemplateHelper.getPhotoInfoEpisodeNumber(adTemplate) == CtAdTemplateHelper
                            .getTubeTotalEpisodeCount(adTemplate)) {
                return true;
            }
        }
        return false;
    }

    private void handleLockTip() {
        List<CtAdTemplate> ctAdTemplates = mViewPager.getData();
        // Only the first-ad count is used here, so the tip describes what a single ad unlocks.
        int canUnlockCount = CtAdTemplateHelper.getTubeUnlockEpisodeCount(mAdTemplate);
        int curIndex = mViewPager.getRealPosition();
        int unlockSize = TubeEpisodeUtil
                .getUnlockPhotoList(
                        CtAdTemplateHelper.getLastTemplateFromCtTemplateListWithIndex(
                                mViewPager.getData(), curIndex),
                        ctAdTemplates, canUnlockCount, curIndex)
                .size();
        Logger.d(TAG, "becomesAttachedOnPageSelected curIndex: " + curIndex + ", unlockSize: "
                + unlockSize);
        // Example: a first-ad allowance of 3 with only 2 locked episodes found from this position
        // gives a tip of 2 episodes.
        mUnlockTip = "看视频可解锁" + Math.min(canUnlockCount, unlockSize) + "集";
        mUnlockTipTv.setText(mUnlockTip);
        logBtnShow();
        mWatchRewardUnlock.setVisibility(View.VISIBLE);
        // Hides the progress view while the overlay covers the page; detaching shows it again.
        mCallerContext.mMilanoProgressView.hide();
        // Set last, after the tip and the show log, so a failure part way through leaves the retry
        // open.
        mHandledLockedStatus = true;
    }

    private void logBtnClick() {
        ConanLogReporter.logClickEvent(ClickMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_AWARD_GUIDE_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setButtonText(mUnlockTip)
                        .build()));
    }

    private void logBtnShow() {
        ConanLogReporter.logElementShowEvent(ShowMetaData.obtain(mAdTemplate)
                .setPageName(SlideLogHelper.getPageName(mAdTemplate))
                .setElementName("TUBE_AWARD_GUIDE_BUTTON")
                .setElementParams(ConanLogExpParam.obtain()
                        .setCtAdTemplate(mCallerContext.mAdTemplate)
                        .setButtonText(mUnlockTip)
                        .build()));
    }

    /**
     * itemSource is passed straight into the reward info; the button tap passes 1.
     */
    private void showAdIfNeeded(int itemSource) {
        if (hitGidException()) {
            Logger.i(TAG, "hitGidException");
            return;
        }
        // The manager is created again on demand because onUnbind clears it.
        if (mTubeEpisodeUnlockManager == null) {
            mTubeEpisodeUnlockManager = new TubeEpisodeUnlockManager();
        }
        // Drops taps while a request is still pending, so two ad flows never start at once.
        if (mTubeEpisodeUnlockManager.isRequesting()) {
            Logger.i(TAG, "showAdIfNeeded isRequesting");
            return;
        }
        int nextUnlock0 = CtAdTemplateHelper.getTubeUnlockEpisodeCount(mAdTemplate);
        int nextUnlock1 = CtAdTemplateHelper.getTubeAgainWatchAdUnlockEpisodeCount(mAdTemplate);
        int maxReplayCount = CtAdTemplateHelper.getTubeAgainWatchAdCount(mAdTemplate);
        // Upper bound on what one ad session can unlock: the first ad plus every allowed repeat.
        // Example: 2 + 3 × 2 = 8.
        int canUnlockSize = nextUnlock0 + nextUnlock1 * maxReplayCount;

        int curIndex = mViewPager.getRealPosition();
        CtAdTemplate lastTemplateFromCtTemplateListWithIndex =
                CtAdTemplateHelper.getLastTemplateFromCtTemplateListWithIndex(mViewPager.getData(),
                        curIndex);
        List<CtAdTemplate> unlockPhotoList = TubeEpisodeUtil.getUnlockPhotoList(
                lastTemplateFromCtTemplateListWithIndex,
                mViewPager.getData(), canUnlockSize, curIndex);
        // The actual list can be smaller than canUnlockSize when fewer locked episodes follow the
        // current one; a size of 0 ends the method with no request.
        int actualCanLockedSize = unlockPhotoList.size();
        Logger.i(TAG, "showAdIfNeeded 期望信息，当前位置: " + curIndex + ", 首次解锁数量: " + nextUnlock0
                + ", 再看一次解锁数量: " + nextUnlock1 + ", 再看一次最大次数: " + maxReplayCount + ", 总期望解锁数量: "
                + canUnlockSize + ", 实际可解锁数量: " + actualCanLockedSize + ", 已拉取视频总数:"
                + actualCanLockedSize);
        if (actualCanLockedSize <= 0) {
            return;
        }
        mReUnlockSize = actualCanLockedSize;
        // Example with 2 for the first ad, 3 per repeat and 7 episodes found: the first ad unlocks
        // 2, 5 are left, so there are 2 repeat rounds of 3. With 4 found, 2 are left and one round
        // of 2 follows.
        int firstUnlockSize = Math.min(nextUnlock0, actualCanLockedSize);
        int afterFirstSurplus = actualCanLockedSize - firstUnlockSize;
        int againUnlockSize = 0;
        int againUnlockCount = 0;
        // Split the episodes left after the first unlock into "watch once more" rounds
        if (afterFirstSurplus > 0) {
            if (afterFirstSurplus <= nextUnlock1) {
                againUnlockCount = 1;
                againUnlockSize = afterFirstSurplus;
            } else {
                // Ceiling division gives the number of extra rounds, e.g. 7 left with 3 per round
                // gives 3 rounds, and an exact multiple such as 6 with 3 per round gives 2. Each
                // round then offers the full nextUnlock1.
                againUnlockCount = (afterFirstSurplus + nextUnlock1 - 1) / nextUnlock1;
                againUnlockSize = nextUnlock1;
            }
        }
        Logger.i(TAG,
                "showAdIfNeeded 实际信息，当前位置: " + curIndex + ", 首次解锁数量: " + firstUnlockSize
                        + ", 再看一次解锁数量: " + againUnlockSize + ", 再看一次最大次数: " + againUnlockCount
                        + ", 总期望解锁数量: " + canUnlockSize + ", 实际可解锁数量: " + actualCanLockedSize
                        + ", 已拉取视频总数:" + actualCanLockedSize);

        WatchAnotherDialogInfo watchAnotherDialogInfo = new WatchAnotherDialogInfo();
        // The repeat dialog is offered only when episodes are left after the first ad.
        watchAnotherDialogInfo.needShowOnceAgainDialog = againUnlockSize > 0;
        watchAnotherDialogInfo.nextRewardAmount = 0;
        watchAnotherDialogInfo.showOnceAgainDialogCount = againUnlockCount;

        // The ad counts and texts passed here all derive from the split above; the unlock list and
        // mUnlockCallBack go with them, and the callback fires on success or on error.
        mTubeEpisodeUnlockManager.requestUnlock(mAdTemplate, unlockPhotoList, TubeRewardInfo
                .obtain().setAppId(1091400011L)
                .setPosId(10914000064L)
                .setRewardStyle(1)
                .setCountdownTip("解锁" + firstUnlockSize + "集")
                .setCountdownDoneTip("已成功解锁" + firstUnlockSize + "集")
                .setDialogTitle("解锁" + firstUnlockSize + "集")
                .setAbandonText("放弃解锁")
                .setPlayAgainText("解锁" + againUnlockSize + "集")
                .setPlayAgainButtonText("再看1个广告可解锁" + againUnlockSize + "集")
                .setPlayAgainDoneText("恭喜成功解锁" + firstUnlockSize + "集")
                .setUnlockCount(firstUnlockSize)
                .setMaxUnlockEpisodeCount(actualCanLockedSize)
                .setSeeOneMoreUnlockCount(againUnlockSize)
                .setMaxUnlockNumber(againUnlockCount)
                .setWatchAnotherDialog(watchAnotherDialogInfo)
                .setPhotoId(mPhotoInfo.tubeEpisode.episodePhotoId)
                .setItemSource(itemSource)
                .setTubeInfo(CtAdTemplateHelper.getTubeInfo(mAdTemplate)),
                mUnlockCallBack);

    }

    @Override
    public void onBind() {
        super.onBind();
        // Paid tubes skip all setup here, and onUnbind checks the same condition so it does not
        // remove listeners that were never added.
        if (CtAdTemplateHelper.isTubePay(mCallerContext.mAdTemplate)) {
            return;
        }
        mTubeEpisodeUnlockManager = new TubeEpisodeUnlockManager();
        mViewPager = mCallerContext.mViewPager;
        mDetailPlayModule = mCallerContext.mDetailPlayModule;
        mAdTemplate = mCallerContext.mAdTemplate;
        mPhotoInfo = CtAdTemplateHelper.getPhotoInfo(mAdTemplate);
        // The interceptor, attach listener and data listener are added here and removed in
        // onUnbind in the same order.
        mDetailPlayModule.addVideoInterceptor(mInterceptor);
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
        mCallerContext.mHomePageHelper.mDataLoader.registerDataFetcherListener(mDataFetchListener);

        mTubeLocked = CtPhotoInfoHelper
                .getTubEpisodeLocked(CtAdTemplateHelper.getPhotoInfo(mAdTemplate));
        // Despite its name, the variable holds a View visibility constant.
        int alpha = mTubeLocked ? View.VISIBLE : View.GONE;
        mWatchRewardUnlock.setVisibility(alpha);
        // Registers for EpisodeUnlockEvent, including the one this presenter posts in onSuccess.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored, so one tap starts only one ad flow.
        if (ViewUtils.isFastClick()) {
            return;
        }
        // Taps on the overlay itself reach here too but do nothing; having a listener makes the
        // overlay clickable, so it takes the taps instead of letting them through to the views
        // under it.
        if (view == mUnlockButton) {
            showAdIfNeeded(1);
            logBtnClick();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mWatchRewardUnlock = (ViewGroup) findViewById(R.id.detail_tube_unlock_container);
        mWatchRewardUnlockContainer = (ViewGroup) findViewById(R.id.tube_unlock_tip_container);
        mUnlockButton = (TextView) findViewById(R.id.tube_unlock_button);
        mUnlockTipTv = (TextView) findViewById(R.id.tube_unlock_tip);
        // Only the overlay container gets a listener; the tip container found above gets none.
        mWatchRewardUnlock.setOnClickListener(this);
        mUnlockButton.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeUnlockEvent(EpisodeUnlockEvent event) {
        // Re-reads the model, which the posting presenter has already updated, so a locked page
        // elsewhere in the same tube can learn it was unlocked.
        mTubeLocked = CtPhotoInfoHelper
                .getTubEpisodeLocked(CtAdTemplateHelper.getPhotoInfo(mAdTemplate));
        // A detached page only updates its flag here; becomesAttachedOnPageSelected sets the
        // visibility on the next attach.
        if (!mIsDetach) {
            if (!mTubeLocked) {
                mWatchRewardUnlock.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (CtAdTemplateHelper.isTubePay(mCallerContext.mAdTemplate)) {
            return;
        }
        mDetailPlayModule.removeVideoInterceptor(mInterceptor);
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
        mCallerContext.mHomePageHelper.mDataLoader.unRegisterDataFetcherListener(mDataFetchListener);
        // Releases the manager; showAdIfNeeded makes a new one if the presenter is bound again.
        mTubeEpisodeUnlockManager = null;
        EventBus.getDefault().unregister(this);
    }
}
