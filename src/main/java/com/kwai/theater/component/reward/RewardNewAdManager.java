/*
 * Runs one reward-ad session for unlocking episodes. It takes its unlock counters from the given
 * TubeRewardInfo and asks RewardAdService to load an ad from a list of numeric source codes. When
 * the load completes, it may first fetch task details through TaskLoadManager, then swaps the ad's
 * fragment into the host activity. A listener on each shown ad handles verification (counting, an
 * MD5 session id, preloading the next ad) and "see one more" requests, which adjust counters in
 * watchAnotherAd and call startRequests again. Winner details and error fields live in instance
 * fields and are packed into a RewardCallbackInfo for every close, verify or close-request
 * callback.
 */
package com.kwai.theater.component.reward;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.login.LoginComponent;
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor;
import com.kwai.theater.component.base.core.webview.jshandler.model.GetSeeAgainDataManager;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;
import com.kwai.theater.component.base.utils.AdAudioFocusHelper;
import com.kwai.theater.component.reward.base.RewardAd;
import com.kwai.theater.component.reward.base.RewardAdInteractionListenerAdapter;
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment;
import com.kwai.theater.component.reward.verify.RewardTaskRequestListener;
import com.kwai.theater.component.reward.verify.loader.TaskLoadManager;
import com.kwai.theater.component.reward.verify.model.InspireTaskVo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig;
import com.kwai.theater.framework.config.config.item.model.reward.RewardAdConfig;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.TubeRewardStyle;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.CollectionUtils;
import com.kwai.theater.utility.Md5Util;
import com.kwai.theater.utility.TextUtils;
import com.kwai.theater.utility.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 视频广告管理类
 */
public class RewardNewAdManager {
    private static final String TAG = "RewardAdManager";
    /**
     * Set just before several close paths and copied into every callback info; nothing here resets
     * it, so later infos carry the last message written.
     */
    public String errorMessage;
    /**
     * Raised once for each startRequests call that passes its guards, and once for each preload
     * started after a verify; the new value goes into the preload-start report.
     */
    public int mRequestCount;
    public int unlockCount;        // 解锁剧集数
    public int maxUnlockEpisodeCount;              // 最多可解锁剧集数
    public int maxUnlockNumber;                    // 可最多看的广告次数
    public int seeOneMoreUnlockCount;              // 再看一个可解锁剧集数
    /**
     * Only written in the constructor; watchAnotherAd adds to mRewardInfo.hasUnlockedCount, not to
     * this field.
     */
    public int hasUnlockedCount;                   // 已经解锁了数量
    private BaseKSFragment mRewardFragment;        // 广告片段
    /**
     * Set by startRequests once its guards pass and cleared in both load callbacks; while it is
     * true, further startRequests calls are ignored.
     */
    private boolean mIsRequesting;                 // 是否正在请求广告
    /**
     * Construction time in milliseconds, also stored as the task session id and mixed into the MD5
     * session id on each verify.
     */
    private long mSessionId;
    /**
     * Reported as the total success count and part of the MD5 input, so each verify in one session
     * hashes to a different id.
     */
    private int rewardVerifyCount = 0;
    /**
     * Set on the once-again path and never cleared here; it is passed to
     * TaskLoadManager.loadRewardInfo on later loads.
     */
    private boolean mHasOnceAgain = false;
    /**
     * Held weakly so a pending load does not pin the activity; if the reference is gone when the
     * load completes, the callback is told to close.
     */
    private WeakReference<BaseKSFragmentActivity> mBaseKSFragmentActivityWeakReference;
    /**
     * The ad last passed to showRewardVideoAd; null until then, and handed to
     * RewardAdService.removeAd by removeRewardData.
     */
    private RewardAd mRewardAd;
    /**
     * Only reported while no show has happened; once mHasCallShow is true, callback info carries
     * ERROR_USER_CANCEL instead.
     */
    private int errorCode = TubeRewardInfo.ERROR_USER_CANCEL;      // 错误码
    /**
     * This field and the ones below up to mWinnerType are copied from the winning ad in
     * showRewardVideoAd and stay zero until the first show.
     */
    private long mLlsid;
    private long mCreativeId;
    private long mPhotoId;
    private long mWinnerAdEcpm;
    /**
     * Also tags the monitor reports for click, verify and close.
     */
    private int mWinnerType;
    /**
     * True from a successful showRewardVideoAd until the next startRequests resets it; it chooses
     * which error code callback info carries.
     */
    private boolean mHasCallShow = false;
    @TubeRewardStyle
    private int mRewardStyle;
    /**
     * Shared mutable state: this class writes counters, ids, tokens and item source into it, and
     * the same object is handed to the ad fragment.
     */
    private TubeRewardInfo mRewardInfo;
    private RewardAdService mRewardAdService;
    private final RewardAdManagerCallback mCallback;   // 回调


    /**
     * 构造函数
     */
    public RewardNewAdManager(TubeRewardInfo rewardInfo, RewardAdManagerCallback callback) {
        // Counters are copied out of rewardInfo. canSeeOneMore is true when episodes remain beyond
        // the first unlock, e.g. max 10 and unlock 3 gives 7 > 0.
        Logger.d(TAG, "RewardNewAdManager: 初始化");
        mRewardInfo = rewardInfo;
        mCallback = callback;
        mRewardStyle = mRewardInfo.rewardStyle;
        unlockCount = mRewardInfo.unlockCount;                // 解锁剧集数
        maxUnlockEpisodeCount = mRewardInfo.maxUnlockEpisodeCount;   // 最多可解锁剧集数
        maxUnlockNumber = mRewardInfo.maxUnlockNumber;         // 可最多看的广告次数
        mRewardInfo.setCanSeeOneMore((maxUnlockEpisodeCount - unlockCount) > 0);
        seeOneMoreUnlockCount = mRewardInfo.seeOneMoreUnlockCount;   // 再看一个可解锁剧集数
        // The field and rewardInfo both start with the first unlock count as the unlocked total.
        mRewardInfo.hasUnlockedCount = hasUnlockedCount = unlockCount;     // 已经解锁了数量
        mSessionId = System.currentTimeMillis();
        // Shared with rewardInfo so callback info and the MD5 input use the same timestamp.
        mRewardInfo.taskSessionId = mSessionId;
        mRewardAdService = RewardAdService.getInstance();
        Logger.d(TAG, "RewardNewAdManager: 初始化完成");
    }

    /**
     * 添加联盟广告 请求 添加参数
     */
    private void addUnionRequest(List<Integer> arrayList) {

        // When the develop flag is on, nothing is added and the caller's list keeps only what it
        // already held.
        if (onlyRequestKwaiAd()) {
            return;
        }

        // Code 1 is added whenever the flag is off. Union codes follow only if a reward config
        // exists, its union list is non-empty and its union switch is on.
        arrayList.add(1);

        RewardAdConfig config = ConfigManagerSingle.Companion.getInstance().getRewardConfig() == null ? null :
                ConfigManagerSingle.Companion.getInstance().getRewardConfig().getAdConfig();

        if (config != null
                && !CollectionUtils.isEmpty(ConfigManagerSingle.Companion.getInstance().getRewardConfig().getAdConfig().getUnionList())
                && config.getRewardUnionAdConfig()) {

            for (UnionModelConfig unionConfig :
                    ConfigManagerSingle.Companion.getInstance().getRewardConfig().getAdConfig().getUnionList()) {

                // Maps ylh to 4, bqt to 3 and csj to 5; other names add nothing and repeated names
                // add repeated codes. E.g. a union list [csj, ylh] after startRequests' initial 2
                // yields [2, 1, 5, 4].
                switch (unionConfig.getName()) {

                    case "ylh": {
                        arrayList.add(4);
                        break;
                    }

                    case "bqt": {
                        arrayList.add(3);
                        break;
                    }

                    case "csj": {
                        arrayList.add(5);
                        break;
                    }
                }
            }
        }
    }

    private boolean onlyRequestKwaiAd() {
        // True only when the build has develop mode enabled and the onlyKwaiAd develop config is
        // set.
        return BuildConfig.isDevelopEnable && DevelopHelper.getDevelopConfig("onlyKwaiAd");
    }

    /**
     * 设置广告监听器
     *
     * @param rewardAd     广告对象
     * @param activityView 活动视图
     */
    private void setRewardListener(@NonNull RewardAd rewardAd, BaseKSFragmentActivity activityView) {
        Logger.d(TAG, "setRewardListener: 设置广告监听器");
        // Installs a fresh adapter on each shown ad; its handlers read and write this manager's
        // fields, so events from the ad drive the session state.
        rewardAd.setRewardAdInteractionListener(new RewardAdInteractionListenerAdapter() {


            @Override
            public void onAdClicked() {
                super.onAdClicked();

                Logger.d(TAG, "onAdClicked: 广告点击");
                // Uses the winner type captured at show time, so it is zero if no show has
                // happened.
                UnionRewardMonitor.reportRewardClick(mWinnerType);
            }

            @Override
            public void onAdClose() {
                super.onAdClose();
                // Hands the callback a snapshot of the current counters and winner details.
                mCallback.onAdClosed(obtainRewardCallbackInfo());
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Logger.d(TAG, "onAdImpression: 广告曝光");
                if (mCallback != null) {
                    // onAdShow also fires from onVideoPlayStart and from showRewardVideoAd, so the
                    // callback may receive it more than once per ad.
                    mCallback.onAdShow();
                }
            }

            @Override
            public void onPageDismiss() {
                super.onPageDismiss();
                Logger.d(TAG, "onPageDismiss: 页面关闭");
            }

            @Override
            public void onRewardVerify() {
                try {
                    Logger.d(TAG, "onRewardVerify: 激励验证成功");

                    UnionRewardMonitor.reportRewardDid(mWinnerType);

                    // The count is raised before hashing, so the first verify hashes "...1..." and
                    // the second "...2...", even for the same ad.
                    rewardVerifyCount++;

                    // The device id is a String, so the longs and the count that follow are
                    // appended as decimal text rather than added.
                    String mdSessionId = AppEnv.getDeviceId() + mSessionId + rewardVerifyCount + mLlsid + mCreativeId;
                    mRewardInfo.setMdSessionId(Md5Util.md5(mdSessionId));


                    if (mCallback != null) {
                        mCallback.onRewardVerified(obtainRewardCallbackInfo());
                    }

                    ArrayList<Integer> arrayList = new ArrayList<>();
                    // For styles other than 1, the next ad is preloaded at once. It uses code 1
                    // plus union codes by the same config rule as addUnionRequest, but without the
                    // develop-flag check and without code 2.
                    if (mRewardInfo.rewardStyle != 1) {
                        arrayList.add(1);

                        RewardAdConfig config = ConfigManagerSingle.Companion.getInstance().getRewardConfig() == null ? null :
                                ConfigManagerSingle.Companion.getInstance().getRewardConfig().getAdConfig();

                        if (config != null
                                && !CollectionUtils.isEmpty(ConfigManagerSingle.Companion.getInstance().getRewardConfig().getAdConfig().getUnionList())
                                && config.getRewardUnionAdConfig()) {

                            for (UnionModelConfig unionConfig :
                                    ConfigManagerSingle.Companion.getInstance().getRewardConfig().getAdConfig().getUnionList()) {
                                switch (unionConfig.getName()) {
                                    case "ylh":
                                        arrayList.add(4);
                                        break;
                                    case "bqt":
                                        arrayList.add(3);
                                        break;
                                    case "csj":
                                        arrayList.add(5);
                                        break;
                                }

                            }
                        }

                        // Pre-increment, so the report carries the new request count; this preload
                        // reports true where startRequests reports false.
                        UnionRewardMonitor.reportRewardPreloadStart(arrayList, true, ++mRequestCount);
                        RewardAdService.getInstance()
                                .preloadAd(mRewardInfo.posId, arrayList.toArray(new Integer[0]), true);

                    }
                } catch (Throwable e) {
                    // Any failure is reported and recorded in errorMessage, and the callback is
                    // asked to close; errorCode is left unchanged.
                    ServiceProvider.reportSdkCaughtException(e);
                    Logger.e(TAG, "onRewardVerify: 激励验证成功时发生异常", e);
                    errorMessage = "onRewardVerify: 激励验证成功时发生异常";
                    if (mCallback != null) {
                        mCallback.onNeedClose(obtainRewardCallbackInfo());
                    }
                }
            }

            @Override
            public void onSeeOneMore(boolean isOnceAgain) {
                try {
                    Logger.d(TAG, "onSeeOneMore: 再看一个广告, isOnceAgain: " + isOnceAgain);
                    // Each see-one-more gets a new random request id, shared with the monitor and
                    // later sent with the task request.
                    mRewardInfo.randomRequestId = UUID.randomUUID().toString();
                    UnionRewardMonitor.setRandomRequestId(mRewardInfo.randomRequestId);
                    // The once-again path sets business id 6031 and updates the counters through
                    // watchAnotherAd. For style 1 with nothing left to unlock it returns without
                    // reloading, because watchAnotherAd has already asked the callback to close.
                    if (isOnceAgain) {
                        mRewardInfo.businessId = 6031;
                        mHasOnceAgain = true;
                        watchAnotherAd();
                        if (mRewardStyle == 1 && mRewardInfo.unlockCount <= 0) {
                            return;
                        }
                        if (mCallback != null) {
                            mCallback.onWatchAnotherStart();
                        }
                        // Item source 4 marks the once-again path and 3 the switch path; it is
                        // written after the start callback fires.
                        mRewardInfo.itemSource = 4;
                    } else {
                        mRewardInfo.itemSource = 3;
                        if (mCallback != null) {
                            mCallback.onAdSwitchStart();
                        }
                    }
                    // Both paths reload through startRequests, which ignores the call if a load is
                    // still in flight.
                    startRequests(activityView);
                } catch (Throwable e) {
                    ServiceProvider.reportSdkCaughtException(e);
                    Logger.e(TAG, "onSeeOneMore: 再看一个广告时发生异常", e);
                    errorMessage = "onSeeOneMore: 再看一个广告时发生异常";
                    if (mCallback != null) {
                        mCallback.onNeedClose(obtainRewardCallbackInfo());
                    }
                }
            }

            @Override
            public void onVideoPlayStart() {
                Logger.d(TAG, "onVideoPlayStart: 视频播放开始");
                if (mCallback != null) {
                    mCallback.onAdShow();
                }
            }
        });
    }


    /**
     * 获取广告片段
     *
     * @return 广告片段
     */
    public BaseKSFragment getRewardFragment() {
        Logger.d(TAG, "getRewardFragment: 获取广告片段");
        // Null until the first showRewardVideoAd.
        return mRewardFragment;
    }


    /**
     * 获取获取激励广告回调信息
     *
     * @return 激励广告回调信息
     */
    public RewardCallbackInfo obtainRewardCallbackInfo() {
        // Fills an object from RewardCallbackInfo.obtain(). The session id is the device id text
        // followed by the task session id digits. The error code is ERROR_USER_CANCEL once a show
        // has happened, otherwise errorCode.
        return RewardCallbackInfo.obtain()
                .setAdType(mWinnerType)
                .setRenderType(getRenderType())
                .setTaskSessionId(mRewardInfo.taskSessionId)
                .setSessionId(AppEnv.getDeviceId() + mRewardInfo.taskSessionId)
                .setTotalSuccessCount(rewardVerifyCount)
                .setErrorCode(mHasCallShow ? TubeRewardInfo.ERROR_USER_CANCEL : errorCode)
                .setErrorMsg(errorMessage)
                .setLlsid(mLlsid)
                .setCreativeId(mCreativeId)
                .setRewardToken(mRewardInfo.rewardToken)
                .setPhotoId(mPhotoId)
                .setEcpm(mWinnerAdEcpm);
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        Logger.d(TAG, "onDestroy: 销毁");
        // Destroys the shared service instance, reports the close with the winner type, clears the
        // see-again cache and unbinds login.
        RewardAdService.getInstance().destroy();
        UnionRewardMonitor.reportRewardClose(mWinnerType);
        GetSeeAgainDataManager.getInstance().clearCache();
        ComponentsManager.get(LoginComponent.class).unbindLoginAndAuth();
    }

    /**
     * 删除广告数据
     */
    public void removeRewardData() {
        Logger.d(TAG, "removeRewardData: 移除广告数据");
        // Passes null if no ad has been shown yet.
        RewardAdService.getInstance().removeAd(mRewardAd);
    }

    /**
     * 展示页面
     */
    public void showRewardVideoAd(boolean isPreload, long cost, RewardAd rewardAd, BaseKSFragmentActivity activity) {
        // isPreload and cost come from startRequests: if the ad was requested at 1000 and this
        // round at 1500, isPreload is true and cost is 500; an ad from this round gives false and
        // 0.
        Logger.d(TAG, "showRewardVideoAd: 展示奖励视频广告");
        // Returns before mHasCallShow is set, so this close reports the stored errorCode.
        if (activity == null || activity.isFinishing()) {
            Logger.e(TAG, "showRewardVideoAd error, activity is null or finished");
            errorMessage = "showRewardVideoAd error, activity is null or finished";
            mCallback.onNeedClose(obtainRewardCallbackInfo());
            return;
        }
        // Set first, so any callback info built from here on reports ERROR_USER_CANCEL.
        mHasCallShow = true;
        mWinnerAdEcpm = rewardAd.getECPM();
        mWinnerType = rewardAd.getAdType();
        mLlsid = rewardAd.getLlsid();
        mCreativeId = rewardAd.getCreativeId();
        mRewardFragment = rewardAd.getFragment(mRewardInfo);
        // A CommonRewardVideoFragment is given the current rewardInfo, including any task values
        // just applied.
        if (mRewardFragment instanceof CommonRewardVideoFragment) {
            CommonRewardVideoFragment fragmentTmp = (CommonRewardVideoFragment) mRewardFragment;
            fragmentTmp.updateTubeRewardInfo(mRewardInfo);
        }
        mPhotoId = rewardAd.getPhotoId();
        mRewardAd = rewardAd;
        setRewardListener(rewardAd, activity);
        // The fragment is fetched again after the listener is set, and this second result is the
        // one committed.
        mRewardFragment = rewardAd.getFragment(mRewardInfo);
        // Resets the audio focus status with false before the ad fragment enters.
        AdAudioFocusHelper
                .getInstance(ServiceProvider.getContext())
                .restAudioFocusStatus(false);
        // commitAllowingStateLoss lets the replace run even after the activity saved its state, at
        // the cost of losing it if that state is restored.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksad_fragment_container, mRewardFragment).commitAllowingStateLoss();
        Logger.d(TAG, "showRewardVideoAd: 替换广告片段");

        // The monitor report is guarded so its failure cannot stop the load-success and show
        // callbacks below.
        try {

            UnionRewardMonitor.reportRewardShowEnd(mWinnerType, mWinnerAdEcpm, cost, isPreload, rewardAd.getEcpmDiscountMultiply(), mRewardInfo);

        } catch (Throwable throwable) {
            Logger.e(TAG, "showRewardVideoAd: 报告广告展示结束时发生异常");

        }

        // onAdLoadSuccess is called before onAdShow.
        mCallback.onAdLoadSuccess();
        mCallback.onAdShow();
        Logger.d(TAG, "showRewardVideoAd: 广告加载成功");
    }

    /**
     * 开始请求广告
     */
    public void startRequests(BaseKSFragmentActivity activity) {
        // A missing or finishing activity ends the session through onNeedClose without touching
        // the request state.
        if (activity == null || activity.isFinishing()) {
            if (mCallback != null) {
                mCallback.onNeedClose(obtainRewardCallbackInfo());
            }
            Logger.d(TAG, "startRequests: 开始请求广告");
            return;
        }
        // Resets the static llsid before each load; the completion path logs it.
        RewardAdService.sKwaiLssid = 0L;
        // Refreshed on every call, so the load callbacks show the ad in the most recent activity.
        mBaseKSFragmentActivityWeakReference = new WeakReference<>(activity);
        Logger.d(TAG, "startRequests: 开始请求广告");

        // Style 1 with no episodes left closes with ERROR_USER_CANCEL before any request is made.
        if (mRewardInfo.rewardStyle == 1 && mRewardInfo.unlockCount <= 0) {

            errorCode = TubeRewardInfo.ERROR_USER_CANCEL;
            errorMessage = "未解锁";
            if (mCallback != null) {
                mCallback.onNeedClose(obtainRewardCallbackInfo());
            }
            Logger.d(TAG, "startRequests: 未解锁，关闭广告");
            return;
        }
        // 避免重复请求
        if (mIsRequesting) {
            Logger.d(TAG, "startRequests: 正在请求广告，忽略此次请求");
            return;
        }
        mIsRequesting = true;


        // Cleared so failures in this round report errorCode rather than the user-cancel code.
        mHasCallShow = false;

        mRequestCount++;
        ArrayList<Integer> arrayList = new ArrayList<>();

        // Code 2 always comes first; for styles other than 1 addUnionRequest appends its codes, so
        // style 1 requests only 2.
        arrayList.add(2);
        if (mRewardInfo.rewardStyle != 1) {
            addUnionRequest(arrayList);
        }

        UnionRewardMonitor.reportRewardPreloadStart(arrayList, false, mRequestCount);

        // Kept in the closure; the service may return an ad requested earlier, and the differing
        // timestamp then marks it as a preload.
        long currentRequestTimeStamp = System.currentTimeMillis();
        mRewardAdService.loadAd(currentRequestTimeStamp, mRewardInfo.posId,
                arrayList.toArray(new Integer[0]), new RewardAdService.AdInternalCallback() {

                    @Override
                    public void onComplete(RewardAd adData) {
                        Logger.d(TAG, "startRequests: 广告请求成功");
                        mIsRequesting = false;
                        // This config switch decides whether task info is fetched before the ad is
                        // shown.
                        if (SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_REWARD_DETAIL_CHECK)) {

                            if (mBaseKSFragmentActivityWeakReference.get() != null) {
                                Logger.d(TAG, "startRequests: 广告展示" + RewardAdService.sKwaiLssid);

                                // Sends the once-again flag, the task token, the business id, the
                                // ad's eCPM and the random request id.
                                TaskLoadManager.loadRewardInfo(mRewardInfo.linkUrl, mHasOnceAgain, mRewardInfo.posId,
                                        mRewardInfo.taskToken, mRewardInfo.businessId, adData.getECPM(), mRewardInfo.randomRequestId, new RewardTaskRequestListener() {
                                            @Override
                                            public void onError(int errorCode, String errorMsg) {
                                                // A task error closes on the UI thread without
                                                // showing the ad.
                                                Utils.postOnUiThread(new SafeRunnable() {
                                                    @Override
                                                    public void doTask() {
                                                        mCallback.onNeedClose(obtainRewardCallbackInfo());
                                                    }
                                                });

                                            }

                                            @Override
                                            public void onSuccess(final InspireTaskVo taskInfo) {
                                                Utils.postOnUiThread(new SafeRunnable() {
                                                    @Override
                                                    public void doTask() {
                                                        // A null taskInfo still shows the ad with the
                                                        // existing values. taskValue applies only when
                                                        // positive, the token only when non-empty and the
                                                        // process only when non-null; hitRules is always
                                                        // overwritten.
                                                        if (taskInfo != null) {
                                                            if (taskInfo.taskValue > 0) {
                                                                mRewardInfo.amount = taskInfo.taskValue;
                                                            }
                                                            if (!TextUtils.isEmpty(taskInfo.rewardToken)) {
                                                                mRewardInfo.rewardToken = taskInfo.rewardToken;
                                                            }
                                                            mRewardInfo.hitRules = taskInfo.hitRules;
                                                            if (taskInfo.taskValueProcess != null) {
                                                                mRewardInfo.taskValueProcess = taskInfo.taskValueProcess;
                                                            }
                                                        }
                                                        // The weak reference is read again when this runs;
                                                        // if the activity has gone by then,
                                                        // showRewardVideoAd receives null and closes.
                                                        showRewardVideoAd(adData.getRequestTimeStamp() != currentRequestTimeStamp, currentRequestTimeStamp - adData.getRequestTimeStamp(), adData, mBaseKSFragmentActivityWeakReference.get());
                                                    }
                                                });
                                            }
                                        });
                            } else {
                                // With the activity already gone, the callback is told to close
                                // and nothing is shown.
                                mCallback.onNeedClose(obtainRewardCallbackInfo());
                            }
                        } else {
                            if (mBaseKSFragmentActivityWeakReference.get() != null) {
                                Utils.postOnUiThread(new SafeRunnable() {
                                    @Override
                                    public void doTask() {
                                        // Same show call as the task path, but with no task fetch
                                        // first.
                                        showRewardVideoAd(adData.getRequestTimeStamp() != currentRequestTimeStamp, currentRequestTimeStamp - adData.getRequestTimeStamp(), adData, mBaseKSFragmentActivityWeakReference.get());
                                    }
                                });
                            } else {
                                mCallback.onNeedClose(obtainRewardCallbackInfo());
                            }
                        }
                    }

                    @Override
                    public void onError(RewardAd adData, int adSource, int errorCode, String errorMsg) {
                        // The close is posted to the UI thread, and the request flag is cleared
                        // right after posting, before that close runs.
                        Logger.d(TAG, "startRequests: 广告请求失败, adType: " + adSource + ", errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                        Utils.postOnUiThread(new SafeRunnable() {
                            @Override
                            public void doTask() {
                                if (mCallback != null) {
                                    mCallback.onNeedClose(obtainRewardCallbackInfo());
                                }
                            }
                        });
                        mIsRequesting = false;
                    }

                });
    }

    // 再看一个广告
    public void watchAnotherAd() {
        Logger.d(TAG, "watchAnotherAd: 再看一个广告");
        // Style 1 recomputes the unlock counters, style 0 adjusts the dialog count, and other
        // styles change nothing.
        if (mRewardStyle == 1) {

            mRewardInfo.hasUnlockedCount += unlockCount;
            // E.g. unlock 3, max 10, info seeOneMore 2 and maxUnlockNumber 3: max becomes 7,
            // unlock min(2, 7) = 2, seeOneMore min(5, 2) = 2, maxUnlockNumber 2, so canSeeOneMore
            // is true.
            maxUnlockEpisodeCount -= unlockCount;
            unlockCount = Math.min(mRewardInfo.seeOneMoreUnlockCount, maxUnlockEpisodeCount);
            seeOneMoreUnlockCount = Math.min(maxUnlockEpisodeCount - unlockCount, mRewardInfo.seeOneMoreUnlockCount);

            // When nothing more can be unlocked the count is forced to -1, then lowered to -2, so
            // canSeeOneMore becomes false. E.g. 2 remaining with unlock 2 gives seeOneMore 0.
            if (seeOneMoreUnlockCount <= 0) {
                maxUnlockNumber = -1;
            }
            maxUnlockNumber -= 1;
            mRewardInfo.setCanSeeOneMore(maxUnlockNumber > 0);
            mRewardInfo.unlockCount = unlockCount;
            mRewardInfo.seeOneMoreUnlockCount = seeOneMoreUnlockCount;
            mRewardInfo.itemSource = 4;

            WatchAnotherDialogInfo watchAnotherDialogInfo = new WatchAnotherDialogInfo();
            // The dialog is flagged only while more episodes remain after this round; its show
            // count mirrors maxUnlockNumber.
            watchAnotherDialogInfo.needShowOnceAgainDialog = mRewardInfo.seeOneMoreUnlockCount > 0;
            watchAnotherDialogInfo.nextRewardAmount = 999;
            watchAnotherDialogInfo.showOnceAgainDialogCount = maxUnlockNumber;
            mRewardInfo.watchAnotherDialogInfo = watchAnotherDialogInfo;

            // Only logging is guarded; a failure here does not stop the close check below.
            try {
                Logger.i(TAG, "再看一个处打点 "
                        + "第一次可以解锁的数量： " + unlockCount // 第一次可以解锁的数量
                        + " 最大可以解锁的数量： " + maxUnlockEpisodeCount
                        + " \n"
                        + " 在看一个的次数 ： " + maxUnlockNumber
                        + " 在看一个可以解锁数量 " + seeOneMoreUnlockCount
                        + " 是否可以再看一个 " + (maxUnlockEpisodeCount - unlockCount));
            } catch (Throwable throwable) {
                Logger.e(TAG, "watchAnotherAd: 打印日志时发生异常", throwable);
            }

            // No episodes left for this round ends the session; onSeeOneMore sees the same zero
            // and does not reload.
            if (mRewardInfo.unlockCount <= 0) {
                mCallback.onNeedClose(obtainRewardCallbackInfo());
                return;
            }
        } else if (mRewardStyle == 0) {

            mRewardInfo.itemSource = 4;

            // Looks up the popup with the MD5 session id set at the last verify; the amount is
            // taken only if dialog info already exists.
            SeeAgainPopupInfo seeAgainPopupInfo = GetSeeAgainDataManager.getInstance().getPopupInfo(mRewardInfo.mdSessionId);

            if (mRewardInfo.watchAnotherDialogInfo != null && seeAgainPopupInfo != null) {
                mRewardInfo.amount = seeAgainPopupInfo.data.amount;
            }


            // The remaining dialog count drops by one and is clamped at zero, e.g. 1 becomes 0,
            // and 0 becomes -1 and then 0.
            if (mRewardInfo.watchAnotherDialogInfo != null && mRewardInfo.watchAnotherDialogInfo.needShowOnceAgainDialog) {

                Logger.d(TAG, "change before available count:" + mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount);

                mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount -= 1;

                Logger.d(TAG, "change after available count:" + mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount);

                if (mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount <= 0) {
                    mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount = 0;
                }

            }
        }
    }

    /**
     * 获取渲染类型
     *
     * @return 渲染类型
     */
    public int getRenderType() {
        // Constant 1, which becomes the render type in every callback info.
        return 1;
    }
}
