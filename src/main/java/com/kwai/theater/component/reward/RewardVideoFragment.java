/*
 * Hosts a rewarded video ad page. The two static factories put the ad result into
 * AdMemCacheManager and pass only its cache index, plus the play config and reward info, through
 * the fragment arguments. They also register the caller's listeners in ListenerHolder under the
 * ad's unique id. onCreate rebuilds a RewardActivityModel from those arguments and registers with
 * the page-close and reward-verify notifiers, and onCreateCallerContext builds the
 * RewardCallerContext that the RewardPresenter shares. Reward signals from the anonymous listeners
 * go through notifyRewardVerify and notifyRewardVerifyStepByStep, which check caller-context flags
 * and skip duplicates before calling the listeners on the UI thread, and onDestroy unregisters
 * everything.
 */
package com.kwai.theater.component.reward;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.components.offline.api.core.adlive.listener.c_2;
import com.kwad.sdk.core.report.AdReportManager;
import com.kwad.sdk.core.webview.KsAdWebView;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.base.core.innerad.KsInnerAdInteractionListenerCompat;
import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.base.core.playable.PlayableViewHelper;
import com.kwai.theater.component.base.core.webview.zalnedex.helper.TkLoadStatusHelper;
import com.kwai.theater.component.base.utils.AdLandingPageCloseNotifier;
import com.kwai.theater.component.model.ad.AdMemCacheManager;
import com.kwai.theater.component.reward.base.RewardAdInteractionListener;
import com.kwai.theater.component.reward.reward.AdRewardVerifyNotifier;
import com.kwai.theater.component.reward.reward.LoadStrategy;
import com.kwai.theater.component.reward.reward.RewardCallbackVerifyHelper;
import com.kwai.theater.component.reward.reward.RewardCallerContext;
import com.kwai.theater.component.reward.reward.RewardDataCacheManager;
import com.kwai.theater.component.reward.reward.RewardEndWebCard;
import com.kwai.theater.component.reward.reward.RewardPresenter;
import com.kwai.theater.component.reward.reward.RewardReportUtils;
import com.kwai.theater.component.reward.reward.extrareward.CurrentExtraRewardHolder;
import com.kwai.theater.component.reward.reward.extrareward.KsExtraReward;
import com.kwai.theater.component.reward.reward.extrareward.OnUpdateExtraRewardListener;
import com.kwai.theater.component.reward.reward.listener.AbstractPlayEndPageListener;
import com.kwai.theater.component.reward.reward.listener.AdRewardStepListener;
import com.kwai.theater.component.reward.reward.listener.ListenerHolder;
import com.kwai.theater.component.reward.reward.listener.PlayEndPageListener;
import com.kwai.theater.component.reward.reward.listener.RewardInteractionListenerProxy;
import com.kwai.theater.component.reward.reward.listener.RewardVerifyListener;
import com.kwai.theater.component.reward.reward.model.RewardActivityModel;
import com.kwai.theater.component.reward.reward.monitor.RewardMonitor;
import com.kwai.theater.component.reward.reward.presenter.RewardBasePresenter;
import com.kwai.theater.component.reward.reward.presenter.platdetail.actionbar.RewardActionBarControl;
import com.kwai.theater.component.reward.reward.seeonemore.PlayAgainListener;
import com.kwai.theater.component.reward.reward.video.RewardPlayModuleProxy;
import com.kwai.theater.component.reward.utils.KsVideoPlayConfigHelper;
import com.kwai.theater.component.reward.webcard.LandingPageWebCard;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.PageCreateStage;
import com.kwai.theater.framework.core.api.KsVideoPlayConfig;
import com.kwai.theater.framework.core.local.AdCounter;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdMatrixInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdGlobalConfigInfo;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.ClickTimeUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.core.view.AdBaseFrameLayout;
import com.kwai.theater.utility.TimerHelper;
import com.kwai.theater.utility.Utils;

public class RewardVideoFragment extends BaseMVPFragment<RewardCallerContext> implements
        RewardPresenter.OnUnbindListener, AdLandingPageCloseNotifier.PageCloseListener, PlayAgainListener, RewardCallerContext.PlayCardResumeInterceptor, c_2 {
    private static final String TAG = "RewardVideo";
    /**
     * Bundle keys. The factories fill the config, config JSON, cache index, reward type and tube
     * reward info entries, and onCreate passes the whole bundle to
     * RewardActivityModel.createInstance.
     */
    public static final String KEY_VIDEO_PLAY_CONFIG = "key_video_play_config";
    public static final String KEY_VIDEO_PLAY_CONFIG_JSON = "key_video_play_config_json";
    public static final String KEY_AD_RESULT_CACHE_IDX = "key_ad_result_cache_idx";
    public static final String KEY_TEMPLATE = "key_template_json";
    public static final String KEY_KWAI_TEMPLATE = "key_kwai_template_json";
    public static final String KEY_REWARD_TYPE = "key_template_reward_type";
    public static final String KEY_TUBE_REWARD_INFO = "key_tube_reward_info";

    /**
     * Null when createInstance returns null; most methods check for this, and onActivityCreated
     * then shows a toast and finishes the activity.
     */
    private RewardActivityModel mModel;
    private RewardPresenter mRewardPresenter;
    private TimerHelper mTimerHelper;
    /**
     * Set by the first successful notifyPageDismiss, so the dismiss reports are sent at most once
     * even though onDestroy triggers dismissal more than once.
     */
    private boolean mPageDismissCalled;
    /**
     * Makes the page-resume monitor event fire once per fragment instance, while the other
     * onResume work runs on every resume.
     */
    private boolean mReportedPageResume = false;
    /**
     * Guards the plain-video step (type 0, step 0) so notifyRewardVerifyStepByStep sends it once.
     */
    private boolean mIsFinishVideoLookStep = false;

    /**
     * Set from the model's union id in initData, returned by getUniqueId, and set to null only at
     * the end of onDestroy, after ListenerHolder.destroy has used it.
     */
    private String listenerKey;

    /**
     * elapsedRealtime captured in initData and copied into the caller context, which onPause later
     * sets to -1.
     */
    private long mPageEnterTime;
    private boolean mViewCreateError;
    /**
     * Set true once the play-end page shows and false again in onUnbind.
     */
    private boolean mIsBackEnable;
    /**
     * Looked up in onViewCreated before the super call, so it is already assigned while the base
     * class finishes view setup.
     */
    private AdBaseFrameLayout mRootContainer;

    /**
     * Attached to the caller context in onCreateCallerContext; the end page showing enables back.
     */
    private PlayEndPageListener mPlayEndPageListener = new AbstractPlayEndPageListener() {
        @Override
        public void onPlayEndPageShow() {
            mIsBackEnable = true;
        }
    };

    /**
     * Handed to the caller context so presenters can request the per-step reward notifications.
     */
    private AdRewardStepListener mAdRewardStepListener = new AdRewardStepListener() {
        @Override
        public void onRewardStepVerify() {
            notifyRewardVerifyStepByStep();
        }
    };

    /**
     * Registered with AdRewardVerifyNotifier in initData and unregistered in onDestroy. It acts
     * only for landing-page-open tasks whose exposure check passed and whose mCheckRewardResult is
     * not 2. The open task is marked before notifyRewardVerify reads its completion.
     */
    private final RewardVerifyListener mRewardVerifyListener = new RewardVerifyListener() {
        @Override
        public void onRewardVerify() {
            if (mModel.isRewardLandPageOpenTask() && mCallerContext.mCheckExposureResult && mCallerContext.mCheckRewardResult != 2) {
                markOpenNsCompleted();
                notifyRewardVerify();
                notifyRewardVerifyStepByStep();
            }
        }
    };

    /**
     * Proxy handed to the caller context as its interaction listener; these overrides add
     * page-side bookkeeping before or instead of the base behaviour.
     */
    private RewardInteractionListenerProxy mAdOpenInteractionListener = new RewardInteractionListenerProxy() {
        @Override
        public void onAdClick() {
            super.onAdClick();
            // Records the conversion on the shared context before notifying, so later checks of
            // mHasConverted see it.
            mCallerContext.mHasConverted = true;
            mCallerContext.notifyAdConvert();
        }

        @Override
        public void onPageDismiss(boolean isClose) {
            // notifyPageDismiss returns false after its first call, so the base dismiss callback
            // reaches listeners only once.
            if (notifyPageDismiss(isClose)) {
                super.onPageDismiss(isClose);
            }
        }

        @Override
        public void onRewardVerify() {
            // Same gate as mRewardVerifyListener but for any task type; 2 in mCheckRewardResult
            // suppresses both notifications.
            if (mCallerContext.mCheckExposureResult && mCallerContext.mCheckRewardResult != 2) {
                notifyRewardVerify();
                notifyRewardVerifyStepByStep();
            }
        }

        @Override
        public void onSeeOneMore(boolean isExecuteEvent) {
            mAdOpenInteractionListener.notifySeeOneMoreListener(isExecuteEvent);
        }
    };

    /**
     * Created and started lazily, so timing starts at the first caller, usually
     * onCreateCallerContext. The same instance is later read by the dismiss report.
     */
    private TimerHelper getTimerHelper() {
        if (mTimerHelper == null) {
            mTimerHelper = new TimerHelper();
            mTimerHelper.startTiming();
        }
        return mTimerHelper;
    }

    private String getUniqueId() {
        return listenerKey;
    }

    /**
     * Marks verification on both the caller context and the template, so notifyRewardVerify's
     * isRewardVerifyCalled check stops repeats. RewardCallbackVerifyHelper runs when the task
     * finished (complete true) or when mCheckRewardResult is 0. For example, a plain video with
     * result 1 skips it but still notifies listeners.
     */
    private void handleNotifyVerify(boolean complete) {
        mCallerContext.setRewardVerifyCalled(true);
        mModel.getAdTemplate().mRewardVerifyCalled = true;
        if (complete || mCallerContext.mCheckRewardResult == 0) {
            RewardCallbackVerifyHelper.getInstance().handleRewardVerify(mModel.getAdTemplate());
        }
        AdReportManager.Y(mModel.getAdTemplate(), isNeoScan(), mModel.getTubeRewardInfo());

        if (!mCallerContext.mAdTemplate.converted) {
            CurrentExtraRewardHolder.getInstance().getCurrentExtraReward().setExtraRewardStatus(KsExtraReward.STATUS_REWARD);
        }

        // Listeners are called on the UI thread, and the monitor records the reward only when
        // notifyRewardVerifyListener returns true.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mAdOpenInteractionListener.notifyRewardVerifyListener()) {
                    RewardMonitor.reportReward(mModel.getAdTemplate(), 0, -1, true);
                }
            }
        });
        // The extra-reward dialog is shown only when it is enabled for the ad, the ad was not
        // converted, and the page is neither full-page TK nor the play-end page.
        if (AdInfoHelper.isExtraRewardDialogEnable(mModel.getAdInfo()) && !mCallerContext.mAdTemplate.converted && !mCallerContext.mIsFullPageTK && !mCallerContext.isPlayEndPage()) {
            RewardCallerContext.showExtraDialog(getActivity(), mCallerContext);
        }
    }

    @Override
    public int getLayoutResId() {
        // With no model the legacy layout is used; the neo layout needs the model's native layout
        // flag.
        return mModel != null && mModel.mEnableNativeLayoutOptimise ? R.layout.ksad_activity_reward_neo :
                R.layout.ksad_activity_reward_video_legacy;
    }

    /**
     * Skips all registration when the model is missing, so onDestroy's unregister calls then have
     * nothing registered. listenerKey must be set before setUniqueId, because getUniqueId returns
     * it.
     */
    private void initData() {
        if (mModel == null) {
            return;
        }
        listenerKey = mModel.getUnionId();
        mAdOpenInteractionListener.setAdTemplate(mModel.getAdTemplate());
        mAdOpenInteractionListener.setUniqueId(getUniqueId());
        mPageEnterTime = SystemClock.elapsedRealtime();
        RewardMonitor.reportRewardPageEnter(true, mModel.getAdTemplate(), mPageEnterTime, mModel.getAdGlobalConfigInfo());
        RewardMonitor.reportRewardPageWebViewShow(true, mModel.getAdTemplate());
        AdLandingPageCloseNotifier.getInstance().register(this);
        AdRewardVerifyNotifier.getInstance().register(mRewardVerifyListener);
        if (mAdOpenInteractionListener != null) {
            mAdOpenInteractionListener.onAdShow();
        }
    }

    private boolean isLaunchTaskCompleted() {
        return mCallerContext.mLaunchAppTask != null && mCallerContext.mLaunchAppTask.isCompleted();
    }

    /**
     * A neoPageType of 1 also forces portrait in newInstance and suppresses both dismiss reports
     * in notifyPageDismiss.
     */
    private boolean isNeoScan() {
        return mModel.getAdGlobalConfigInfo() != null && mModel.getAdGlobalConfigInfo().neoPageType == 1;
    }

    private void markOpenNsCompleted() {
        if (mCallerContext.mLandPageOpenTask != null) {
            mCallerContext.mLandPageOpenTask.markOpenNsCompleted();
        }
    }

    /**
     * True only while the caller context shows a dialog; both interceptPlayCardResume and
     * handledAdLiveOnResume use it to claim the resume.
     */
    private boolean needHandledOnResume() {
        if (mCallerContext.isShowingDialog()) {
            return true;
        }
        return false;
    }

    /**
     * The AdResultData goes into the memory cache and only its index is stored in the bundle. The
     * config is stored both serialized and as JSON after any portrait forcing, so both copies
     * agree.
     */
    public static RewardVideoFragment newInstance(AdResultData data, @NonNull KsVideoPlayConfig videoPlayConfig, RewardAdInteractionListener listener, KsInnerAdInteractionListenerCompat innerListener, int rewardType, TubeRewardInfo rewardInfo) {
        AdTemplate adTemplate = AdResultDataHelper.getDefaultAdTemplate(data);
        RewardMonitor.reportRewardPageLaunch(true, adTemplate);
        AdGlobalConfigInfo globalConfigInfo = data.adGlobalConfigInfo;

        ClickTimeUtils.setClickTimeParam(adTemplate);
        RewardVideoFragment fragment = new RewardVideoFragment();
        Bundle bundle = new Bundle();
        // A neoPageType of 1 forces portrait by turning landscape off on the caller's config
        // object before it is stored.
        if (globalConfigInfo != null && globalConfigInfo.neoPageType == 1) {
            videoPlayConfig.setShowLandscape(false);
        }

        int listCacheIdx = AdMemCacheManager.getInstance().storeAd(data);
        bundle.putInt(KEY_AD_RESULT_CACHE_IDX, listCacheIdx);
        bundle.putSerializable(KEY_VIDEO_PLAY_CONFIG, videoPlayConfig);
        bundle.putSerializable(KEY_TUBE_REWARD_INFO, rewardInfo);
        bundle.putString(KEY_VIDEO_PLAY_CONFIG_JSON, KsVideoPlayConfigHelper.toJson(videoPlayConfig));
        bundle.putInt(KEY_REWARD_TYPE, rewardType);
        fragment.setArguments(bundle);
        String uniqueId = adTemplate.getUniqueId();

        // Listeners are kept in ListenerHolder under the template's unique id, not in the bundle;
        // onDestroy releases them through ListenerHolder.destroy.
        ListenerHolder.setListeners(uniqueId, listener, innerListener);
        ListenerHolder.switchToNormal(uniqueId);
        RewardMonitor.reportRewardSubPageCreate(true, adTemplate, PageCreateStage.END_LAUNCH.getStage());
        return fragment;
    }

    /**
     * Builds the same bundle as newInstance but skips the launch monitor, click-time setup and
     * portrait forcing, and takes the unique id from getKwaiAdInfo().
     */
    public static RewardVideoFragment newKwaiInstance(AdResultData data, @NonNull KsVideoPlayConfig videoPlayConfig, RewardAdInteractionListener listener, KsInnerAdInteractionListenerCompat innerListener, int rewardType, TubeRewardInfo rewardInfo) {

        RewardVideoFragment fragment = new RewardVideoFragment();
        Bundle bundle = new Bundle();

        int listCacheIdx = AdMemCacheManager.getInstance().storeAd(data);
        bundle.putInt(KEY_AD_RESULT_CACHE_IDX, listCacheIdx);
        bundle.putSerializable(KEY_VIDEO_PLAY_CONFIG, videoPlayConfig);
        bundle.putSerializable(KEY_TUBE_REWARD_INFO, rewardInfo);
        bundle.putString(KEY_VIDEO_PLAY_CONFIG_JSON, KsVideoPlayConfigHelper.toJson(videoPlayConfig));
        bundle.putInt(KEY_REWARD_TYPE, rewardType);
        fragment.setArguments(bundle);
        String uniqueId = data.getKwaiAdInfo().mUniqueId;

        ListenerHolder.setListeners(uniqueId, listener, innerListener);
        ListenerHolder.switchToNormal(uniqueId);
        return fragment;
    }
    /**
     * Returns false without reporting once it has run or when the context or model is missing;
     * true tells the proxy to forward the dismissal.
     */
    private boolean notifyPageDismiss(boolean isCloseAd) {
        if (mPageDismissCalled) {
            return false;
        }
        if (mCallerContext == null) {
            return false;
        }
        if (mModel == null) {
            return false;
        }

        mPageDismissCalled = true;
        // Play time is in milliseconds and rounded up to whole seconds, so 1500 ms becomes 2 and
        // 3000 ms stays 3.
        AdReportManager.E(
                mModel.getAdTemplate(),
                (int) Math.ceil(mCallerContext.mPlayTime / 1000f)
        );
        // A close uses code 1 with the caller context's ext data, and any other dismissal uses
        // code 6 with the model's ext data; neo pages skip both.
        if (isCloseAd) {
            if (mModel.getAdGlobalConfigInfo() == null || mModel.getAdGlobalConfigInfo().neoPageType
                    != 1) {
                AdReportManager.h(
                        mModel.getAdTemplate(),
                        1,
                        getTimerHelper().getTime(),
                        mCallerContext.mReportExtData
                );
            }
        } else {
            if (mModel.getAdGlobalConfigInfo() == null || mModel.getAdGlobalConfigInfo().neoPageType
                    != 1) {
                AdReportManager.h(
                        mModel.getAdTemplate(),
                        6,
                        getTimerHelper().getTime(),
                        mModel.getReportExtData()
                );
            }
        }
        return true;
    }
    /**
     * Each step is reported once. mRewardCurTaskStatus holds step values alone, so after (1, 0) is
     * recorded a later (2, 0) or (0, 0) also returns here. Blocked templates send nothing.
     */
    private void notifyRewardStep(final int rewardTaskType, final int taskStep) {
        if (mModel == null) {
            return;
        }
        if (AdTemplateHelper.needBlockRewardVerify(mModel.getAdTemplate())) {
            return;
        }
        if (mCallerContext.mRewardCurTaskStatus.contains(taskStep)) {
            return;
        }
        mCallerContext.mRewardCurTaskStatus.add(taskStep);
        RewardReportUtils.reportRewardVerify(rewardTaskType, taskStep, mCallerContext, mModel);
        // The listener call is posted to the UI thread, and any Throwable from it is logged so it
        // cannot escape the posted Runnable. The monitor records only when a listener handled the
        // step.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mAdOpenInteractionListener.notifyRewardStepVerifyListener(rewardTaskType, taskStep)) {
                        RewardMonitor.reportReward(mModel.getAdTemplate(), rewardTaskType, taskStep, false);
                    }
                } catch (Throwable e) {
                    Logger.printStackTraceOnly(e);
                }
            }
        });
    }

    /**
     * Requires a model, a passed exposure check, an unblocked template and no earlier
     * verification. Launch-app and landing-page-open tasks then also need their task completed and
     * pass complete true; every other task passes false.
     */
    private void notifyRewardVerify() {
        if (mModel == null) {
            return;
        }
        if (!mCallerContext.mCheckExposureResult) {
            return;
        }
        if (AdTemplateHelper.needBlockRewardVerify(mModel.getAdTemplate())) {
            return;
        }
        if (mCallerContext.isRewardVerifyCalled()) {
            return;
        }
        if (mModel.isRewardLaunchAppTask()) {
            boolean launchCompleted = mCallerContext.mLaunchAppTask != null && mCallerContext.mLaunchAppTask.isCompleted();
            if (launchCompleted) {
                handleNotifyVerify(true);
            }
        } else {
            if (mModel.isRewardLandPageOpenTask()) {
                boolean openNsCompleted = mCallerContext.mLandPageOpenTask != null && mCallerContext.mLandPageOpenTask.isCompleted();
                if (openNsCompleted) {
                    handleNotifyVerify(true);
                }
            } else {
                handleNotifyVerify(false);
            }
        }
    }

    /**
     * Launch-app tasks use type 2, with step 0 at once and step 2 after launch. Landing-page tasks
     * use type 1, with step 0 and then step 1 once opened. Plain video sends type 0 step 0 through
     * the one-time flag.
     */
    private void notifyRewardVerifyStepByStep() {
        if (mModel.isRewardLaunchAppTask()) {
            notifyRewardStep(2, 0);
            if (isLaunchTaskCompleted()) {
                notifyRewardStep(2, 2);
            }
        } else if (mModel.isRewardLandPageOpenTask()) {
            boolean openNsCompleted = mCallerContext.mLandPageOpenTask != null && mCallerContext.mLandPageOpenTask.isCompleted();
            notifyRewardStep(1, 0);
            if (openNsCompleted) {
                notifyRewardStep(1, 1);
            }
        } else {
            if (!mIsFinishVideoLookStep) {
                mIsFinishVideoLookStep = true;
                notifyRewardStep(0, 0);
            }
        }
    }

    /**
     * Same answer as interceptPlayCardResume: the resume is claimed while a dialog is showing.
     */
    public boolean handledAdLiveOnResume() {
        return needHandledOnResume();
    }

    @Override
    public boolean interceptPlayCardResume() {
        return needHandledOnResume();
    }

    /**
     * A missing model or a failed view inflation ends the page with a failure toast before play
     * cards are notified.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mModel == null || mViewCreateError) {
            AppToastUtil.showToast(mContext, "加载失败，请重试");
            finishActivity();
            return;
        }
        mCallerContext.notifyPlayCardOnCreate();
    }

    /**
     * Always consumes back; RewardPresenter alone decides what back does.
     */
    @Override
    public boolean onBackPressed() {
        if (mRewardPresenter != null) {
            mRewardPresenter.onBackPressed();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The model is rebuilt from the arguments written by the factories, so it exists before
        // initData and before view and presenter creation.
        mModel = RewardActivityModel.createInstance(getArguments());
        initData();
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {

    }

    /**
     * Returns null until shouldCreatePresenterNow allows it. Without a model it returns a bare
     * RewardBasePresenter, so the failure path in onActivityCreated can still run. Otherwise it
     * builds a RewardPresenter that calls onUnbind on this fragment.
     */
    @Override
    public Presenter onCreatePresenter() {
        if (!shouldCreatePresenterNow()) {
            return null;
        }
        if (mModel == null) {
            return new RewardBasePresenter();
        } else {
            mRewardPresenter = new RewardPresenter(getActivity(), mContext, mRootContainer, mModel, mCallerContext);
            mRewardPresenter.setOnUnbindListener(this);
            return mRewardPresenter;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Catches any Throwable, errors included, from the base inflation so the page can close
        // itself instead of crashing.
        try {
            return super.onCreateView(inflater, container, savedInstanceState);
        } catch (Throwable throwable) {
            mViewCreateError = true;
            mContainerView = (ViewGroup) inflater.inflate(R.layout.activity_empty_layout, container, false);
            Logger.printStackTrace(throwable);
            // The error path returns mContainerView, which holds the empty layout.
            // mViewCreateError then makes onActivityCreated toast and finish the activity.
            return mContainerView;
        }
    }

    /**
     * Everything runs inside one try, and failures go to ServiceProvider instead of propagating
     * out of onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            TkLoadStatusHelper.getInstance().clearAdTKLoadFailedListeners();
            // Dismissal through the proxy reaches notifyPageDismiss, whose flag keeps the
            // isClose-false report from being sent twice here.
            mAdOpenInteractionListener.onPageDismiss(false);
            AdRewardVerifyNotifier.getInstance().unRegister(mRewardVerifyListener);
            super.onDestroy();
            mAdOpenInteractionListener.onPageDismiss(false);
            if (mCallerContext != null) {
                // The data cache is cleared under String.valueOf of the template. Listeners are
                // released under listenerKey, which must still be set, so these run before it is
                // cleared below.
                RewardDataCacheManager.getInstance().clearList(String.valueOf(mCallerContext.mAdTemplate));
                ListenerHolder.destroy(getUniqueId());
            }
            AdLandingPageCloseNotifier.getInstance().unRegister(this);
            listenerKey = null;
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCallerContext != null) {
            mCallerContext.notifyPlayCardOnDestroy();
        }
    }

    @Override
    public void onPageClose() {
        // Any landing-page close broadcast from AdLandingPageCloseNotifier finishes the host
        // activity.
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCallerContext != null) {
            // Marks the page as not currently entered while paused, before play cards are told
            // about the pause.
            mCallerContext.mPageEnterTime = -1;
            mCallerContext.notifyPlayCardOnPause();
        }
    }

    @Override
    public void onPlayAgainClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mModel != null && mModel.getAdTemplate() != null) {
            AdTemplate adTemplate = mModel.getAdTemplate();
            // startWatchAd runs on every resume, unlike the one-time resume report below.
            AdCounter.getInstance().startWatchAd(adTemplate);
        }

        if (!mReportedPageResume && mModel != null) {
            RewardMonitor.reportRewardPageResume(true, mModel.getAdTemplate());
            mReportedPageResume = true;
        }
        if (mCallerContext != null) {
            // Checks the extra-reward status on each resume, which may show a toast, and then
            // tells play cards.
            CurrentExtraRewardHolder.getInstance().checkStatusAndToast(mContext);
            mCallerContext.notifyPlayCardOnResume();
        }
    }

    /**
     * Resets the back flag, the verify-called flag and skip-to-end, so a presenter bound again can
     * verify and skip afresh.
     */
    @Override
    public void onUnbind() {
        mIsBackEnable = false;
        mCallerContext.setRewardVerifyCalled(false);
        mCallerContext.mIsSkipToEnd = false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRootContainer = (AdBaseFrameLayout) findViewById(R.id_2.ksad_root_container);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    /**
     * Without a model an empty context is returned. Otherwise every helper the presenters share is
     * attached here, and adType 2 ads take a separate path with their own download helper and a
     * forced FULL_TK strategy.
     */
    @Override
    public RewardCallerContext onCreateCallerContext() {
        if (mModel == null) {
            return new RewardCallerContext();
        } else {
            AdResultData adResultData = mModel.getAdResultData();
            AdTemplate adTemplate = mModel.getAdTemplate();
            AdInfo adInfo = mModel.getAdInfo();
            RewardCallerContext callerContext = new RewardCallerContext();
            callerContext.mRewardFragment = this;
            callerContext.mContext = mContext;
            callerContext.mRootView = mContainerView;
            callerContext.mPageEnterTime = mPageEnterTime;
            // Reward type 2 marks a content reward.
            callerContext.contentReward = mModel.getRewardType() == 2;
            callerContext.mAdOpenInteractionListener = mAdOpenInteractionListener;
            callerContext.mAdRewardStepListener = mAdRewardStepListener;
            callerContext.mScreenOrientation = mModel.getScreenOrientation();
            callerContext.mVideoPlayConfig = mModel.getVideoPlayConfig();
            callerContext.mReportExtData = mModel.getReportExtData();
            callerContext.mRootContainer = mRootContainer;
            callerContext.mTubeRewardInfo = mModel.getTubeRewardInfo();
            callerContext.setAdResultData(adResultData);
            if (mModel.getAdResultData().adType == 2)
                callerContext.mKwaiAdDownloadHelper = new AdDownloadHelper(mModel.getAdResultData().getKwaiAdInfo());
            // Strategy is FULL_TK for adType 2, otherwise FULL_TK only when the ad info is neo
            // full-TK, and MULTI for the rest.
            callerContext.mLoadStrategy = mModel.getAdResultData().adType == 2 ? LoadStrategy.FULL_TK : AdMatrixInfoHelper.isNeoFullTK(adInfo) ? LoadStrategy.FULL_TK : LoadStrategy.MULTI;
            // Registers this fragment so interceptPlayCardResume can hold back play-card resumes
            // while a dialog is shown.
            callerContext.addPlayCardResumeInterceptor(this);
            // The APK download helper is created only for non-adType-2 ads with a download
            // interaction.
            if (mModel.getAdResultData().adType != 2 && AdInfoHelper.isDownloadInteraction(adInfo)) {
                callerContext.mApkDownloadHelper = new ApkDownloadHelper(adTemplate, mModel.getReportExtData());
            }
            callerContext.mRewardActionBarControl = new RewardActionBarControl(callerContext, mContext, adTemplate);
            callerContext.addPlayEndPageListener(mPlayEndPageListener);
            if (mModel.getAdResultData().adType != 2 && AdMatrixInfoHelper.showEndCard(adTemplate)) {
                callerContext.mPlayEndWebCard = new RewardEndWebCard(callerContext, mModel.getReportExtData(), null);
                // End-card extra-reward updates are passed to the shared context so its
                // extra-reward status follows the card.
                callerContext.mPlayEndWebCard.setOnUpdateExtraRewardListener(new OnUpdateExtraRewardListener() {
                    @Override
                    public void onUpdateExtraReward(KsExtraReward ksExtraReward) {
                        callerContext.updateExtraRewardStatus(ksExtraReward);
                    }
                });
            }

            if (mModel.getAdResultData().adType != 2 && AdInfoHelper.enableShowLandingPageAtEndCard(adInfo)) {
                callerContext.mLandingPageWebCard = new LandingPageWebCard().setRewardAd(true);
            }
            callerContext.mIsReward = true;

            if (mModel.getAdResultData().adType != 2 && AdInfoHelper.isRewardPlayable(adInfo)) {
                // The playable helper wraps the playable web view from the inflated layout, for
                // non-adType-2 playable ads only.
                callerContext.mPlayableViewHelper = new PlayableViewHelper((KsAdWebView) findViewById(R.id_2.ksad_playable_webview));
            }
            callerContext.mEndCloseBtnShowTime = 0L;
            if (mModel.getAdInfo() != null) {
                // Defaults to 0 when ad info is missing; playable ads use their playable close
                // seconds and others the close delay seconds.
                callerContext.mEndCloseBtnShowTime = AdInfoHelper.isRewardPlayable(mModel.getAdInfo()) ? AdInfoHelper.getPlayableCloseSeconds(mModel.getAdInfo()) : AdInfoHelper.getCloseDelaySeconds(mModel.getAdInfo());
            }

            // Shares the fragment's lazy timer, so the caller context and the dismiss report read
            // the same elapsed time.
            callerContext.mTimerHelper = getTimerHelper();
            callerContext.mRewardPlayModuleProxy = new RewardPlayModuleProxy(callerContext);
            callerContext.mEnableNativeLayoutOptimise = mModel.mEnableNativeLayoutOptimise;
            return callerContext;
        }
    }
}
