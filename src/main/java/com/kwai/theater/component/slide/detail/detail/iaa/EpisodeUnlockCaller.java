/*
 * Unlocks drama episodes by showing a reward video ad and then confirming the unlock with the
 * server, reporting the outcome to an UnlockCallBack on the UI thread. requestUnlock starts the ad
 * through RewardAdComponent. When the ad closes with at least one completed view, it trims the
 * episode list to what the views earned and passes it to requestUnlockServer, which arms a
 * TimeRunnable timeout and sends a TubeUnlockRequest. The callback is reached only through
 * handSuccess or handleOnError, which clear mIsRequesting, cancel the timeout and set mErrorCode.
 * After a server request error (2000004), the next requestUnlock skips the ad and retries the
 * saved list, granting it as free once retries exceed the configured count.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import androidx.annotation.NonNull;

import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.detail.iaa.IAAMonitor;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.listener.TubeUnLockOrPaySuccessNotifier;
import com.kwai.theater.component.slide.detail.detail.request.TubeDataCacheManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.ErrorCode;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeUnlockCaller {
    private static final String TAG = "PhotoTubeUnLockManager";

    /**
     * Set true when a request starts and cleared only by handSuccess or handleOnError; callers
     * read it through isRequesting.
     */
    public boolean mIsRequesting;
    /**
     * Consecutive ad-free retries after a server request error, compared against
     * AppConfig.getTheaterRequestFreeCount().
     */
    private int mServerErrorCount;

    /**
     * Episode list last sent to the server, kept so a retry after error 2000004 resends the same
     * list without another ad.
     */
    private List<DetailInfo> mLastUnlockPhotoList;
    /**
     * Last outcome code: 0 after success, otherwise the code given to handleOnError (2000000
     * timeout, 2000001 cancel, 2000002 ad failure, 2000003 server rejection, 2000004 server
     * request error). Only 2000004 enables the retry path in requestUnlock.
     */
    public int mErrorCode;

    public EpisodeUnlockCaller() {
    }

    /**
     * Timeout of the latest server request; replaced by each requestUnlockServer call and removed
     * from the UI queue on any outcome.
     */
    private TimeRunnable mTimeRunnable;

    /**
     * Reward info of the current request, used to show the ad and in the logs; each log method
     * does nothing while it is null.
     */
    private TubeRewardInfo mRewardInfo;


    /**
     * Both methods are invoked on the UI thread through Utils.runOnUiThread.
     */
    public interface UnlockCallBack {
        void onSuccess(List<DetailInfo> photoList, boolean isFree);
        void onError(int errorCode, String errorMsg);
    }

    /**
     * Marks the request finished and cancels its timeout before posting to the UI thread. There it
     * notifies unlock listeners, marks the episodes unlocked in TubeDataCacheManager, calls
     * onSuccess and logs status 2. Resetting mErrorCode to 0 ends retry mode, and isFree is true
     * only on the retry-limit path.
     */
    private void handSuccess(final UnlockCallBack callBack,
                             final List<DetailInfo> unlockPhotoList, final boolean isFree) {
        if (PatchProxy.applyVoidObjectObjectBoolean(EpisodeUnlockCaller.class, "3", this, callBack, unlockPhotoList,
                isFree)) {
            return;
        }
        mErrorCode = 0;
        mIsRequesting = false;
        Utils.removeUiThreadCallbacks(mTimeRunnable);
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }

                TubeUnLockOrPaySuccessNotifier.getInstance().notifyUnLockOrPaySuccess();
                TubeDataCacheManager.getInstance().updateCacheLockedStatus(unlockPhotoList);
                callBack.onSuccess(unlockPhotoList, isFree);
                logRewardSuccess(unlockPhotoList.size(), isFree);
            }
        });
    }

    /**
     * Keeps errorCode in mErrorCode so the next requestUnlock can decide whether to retry, clears
     * the requesting flag and the timeout, then posts onError to the UI thread.
     */
    private void handleOnError(final UnlockCallBack callBack,  final int errorCode, final String errorMsg) {
        if (PatchProxy.applyVoidObjectIntObject(EpisodeUnlockCaller.class, "2", this, callBack, errorCode, errorMsg)) {
            return;
        }

        mErrorCode = errorCode;
        mIsRequesting = false;
        Utils.removeUiThreadCallbacks(mTimeRunnable);
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                callBack.onError(errorCode, errorMsg);
            }
        });
    }

    public boolean isRequesting() {
        return mIsRequesting;
    }

    /**
     * Posted with the configured unlock timeout. When it runs, it fails the request with code
     * 2000000 and logs status 6. mFired is volatile so its write is visible to whichever thread
     * runs the network callbacks that check it.
     */
    public class TimeRunnable implements Runnable {
        private final UnlockCallBack callBack;
        private volatile boolean mFired;

        public TimeRunnable(UnlockCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void run() {
            if (PatchProxy.applyVoid(this, TimeRunnable.class, "1")) {
                return;
            }
            mFired = true;
            handleOnError(callBack, 2000000, "time out");
            logRewardFailed(6, 0, "time out");
        }
    }

    /**
     * Logs status 3 with the position and tube ids. Like the other log methods, it catches any
     * Throwable so a reporting failure does not escape into the unlock flow.
     */
    private void logRewardCancel() {
        if (PatchProxy.applyVoid(this, EpisodeUnlockCaller.class, "7")) {
            return;
        }
        if (mRewardInfo == null) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setReportLevel(1.0)
                            .setEventId("xifan_iaa_reward_performance")
                            .setReportMsg(BaseKCReportMsg.obtain()
                                    .setStatus(3)
                                    .setPosId(mRewardInfo.posId)
                                    .setTubeId(mRewardInfo.tubeInfo.tubeId))
                            .setStatisticalType(RType.OTHER)
            );

        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Logs status 1; unlike the other log methods, it sends no position or tube id.
     */
    private void logRewardStart() {
        if (PatchProxy.applyVoid(this, EpisodeUnlockCaller.class, "5")) {
            return;
        }
        if (mRewardInfo == null) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setReportLevel(1.0)
                            .setEventId("xifan_iaa_reward_performance")
                            .setReportMsg(BaseKCReportMsg.obtain()
                                    .setStatus(1)
                            )
                            .setStatisticalType(RType.OTHER)
            );

        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Logs status 2 with the number of unlocked episodes and whether the unlock was free.
     */
    private void logRewardSuccess(int size, boolean free) {
        if (PatchProxy.applyVoidIntBoolean(EpisodeUnlockCaller.class, "6", this, size, free)) {
            return;
        }
        if (mRewardInfo == null) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setReportLevel(1.0)
                            .setEventId("xifan_iaa_reward_performance")
                            .setReportMsg(IAAMonitor.obtain()
                                    .setUnlockSize(size)
                                    .setFreeUnlock(free)
                                    .setStatus(2)
                                    .setPosId(mRewardInfo.posId)
                                    .setTubeId(mRewardInfo.tubeInfo.tubeId))
                            .setStatisticalType(RType.OTHER)
            );

        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Logs to the error-log category. Statuses used are 4 for empty ad data, 5 for another ad
     * failure, 6 for timeout, 7 for a server rejection and 8 for a server request error.
     */
    private void logRewardFailed(int status, int errorCode, String errorMsg) {
        if (PatchProxy.applyVoidIntIntObject(EpisodeUnlockCaller.class, "8", this, status, errorCode, errorMsg)) {
            return;
        }
        if (mRewardInfo == null) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                            .setCategory(CommercialAction.Category.ad_client_error_log)
                            .setReportLevel(1.0)
                            .setEventId("xifan_iaa_reward_performance")
                            .setReportMsg(IAAMonitor.obtain()
                                    .setStatus(status)
                                    .setPosId(mRewardInfo.posId)
                                    .setTubeId(mRewardInfo.tubeInfo.tubeId)
                                    .setErrorCode(errorCode)
                                    .setErrorMsg(errorMsg))
                            .setStatisticalType(RType.OTHER)
            );

        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }


    public void requestUnlock(DetailInfo detailInfo, List<DetailInfo> unlockPhotoList,
                              TubeRewardInfo tubeRewardInfo, UnlockCallBack callBack) {
        if (PatchProxy.applyVoidFourRefs(detailInfo, unlockPhotoList, tubeRewardInfo, callBack, this,
                EpisodeUnlockCaller.class, "1")) {
            return;
        }
        // Stored before logRewardStart so its null check sees this request's info.
        this.mRewardInfo = tubeRewardInfo;
        logRewardStart();

        // Retry mode: the ad is not shown again, the saved list is resent and the list passed in
        // is ignored. With a free count of 2, the first two retries go to the server and the third
        // becomes a free success. A retry that times out sets mErrorCode to 2000000 and leaves
        // retry mode.
        if (mErrorCode == 2000004 && !ObjectUtil.isEmpty(mLastUnlockPhotoList)) {
            // mServerErrorCount is reset whenever a fresh ad flow starts, so it counts consecutive
            // retries of the same list.
            mIsRequesting = true;
            mServerErrorCount++;
            if (mServerErrorCount > AppConfig.getTheaterRequestFreeCount()) {
                handSuccess(callBack, mLastUnlockPhotoList, true);
            } else {
                requestUnlockServer(detailInfo, mLastUnlockPhotoList, callBack);
            }
            return;
        }
        mServerErrorCount = 0;
        mIsRequesting = true;

        // Only onRewardClose acts; success or failure is judged from the totals it receives.
        TubeRewardCallback callback = new TubeRewardCallback() {

            @Override
            public void onRewardSuccess(RewardCallbackInfo rewardCallbackInfo) {
            }

            @Override
            public void onRewardFail(RewardCallbackInfo rewardCallbackInfo) {
            }

            @Override
            public void onRewardClose(RewardCallbackInfo rewardCallbackInfo) {
                if (PatchProxy.applyVoidOneRefs(rewardCallbackInfo, this, getClass(), "1")) {
                    return;
                }
                Logger.d(TAG, "onRewardClose count: " + rewardCallbackInfo.getTotalSuccessCount());
                if (rewardCallbackInfo.getTotalSuccessCount() > 0) {
                    // Episode budget: the first completed view earns the tube's unlock count, and
                    // each extra view earns the again-watch count. For example, counts of 3 and 2
                    // with 3 views give 3 + 2 * 2 = 7.
                    int realUnLockTotalSize = DetailInfoHelper.getTubeUnlockEpisodeCount(detailInfo);
                    int tubeAgainWatchAdUnlockEpisodeCount = DetailInfoHelper.getTubeAgainWatchAdUnlockEpisodeCount(detailInfo);
                    if (rewardCallbackInfo.getTotalSuccessCount() != 1) {
                        realUnLockTotalSize += (rewardCallbackInfo.getTotalSuccessCount() - 1) * tubeAgainWatchAdUnlockEpisodeCount;
                    }
                    Logger.d(TAG, "requestUnlockServer realUnLockTotalSize: " + realUnLockTotalSize);
                    List<DetailInfo> realUnlockPhotoList = new ArrayList<>();
                    // Keeps the first realUnLockTotalSize entries of unlockPhotoList. The counter
                    // keeps falling below zero, so later entries are skipped. A budget of 7 on a
                    // 5-item list keeps all 5, while a budget of 3 keeps the first 3.
                    for (int i = 0; i < unlockPhotoList.size(); i++) {
                        if (realUnLockTotalSize > 0) {
                            realUnlockPhotoList.add(unlockPhotoList.get(i));
                        }
                        realUnLockTotalSize--;
                    }
                    requestUnlockServer(detailInfo, realUnlockPhotoList, callBack);
                } else if (rewardCallbackInfo.getErrorCode() == TubeRewardInfo.ERROR_USER_CANCEL) {
                    Logger.d(TAG, "onRewardFail user cancel");
                    handleOnError(callBack, 2000001, "user cancel");
                    logRewardCancel();
                } else {
                    Logger.d(TAG, "onRewardFail errorCode " + rewardCallbackInfo.getErrorCode()
                            + " errorMsg: " + rewardCallbackInfo.getErrorMsg());
                    handleOnError(callBack, 2000002,
                            "onRewardFail errorCode: " + rewardCallbackInfo.getErrorCode());
                    // Status 4 separates an empty ad response from other ad failures, which log
                    // status 5.
                    if (rewardCallbackInfo.getErrorCode() == ErrorCode.ERROR_DATA_EMPTY.errorCode) {
                        logRewardFailed(4, rewardCallbackInfo.getErrorCode(),
                                rewardCallbackInfo.getErrorMsg());
                    } else {
                        logRewardFailed(5, rewardCallbackInfo.getErrorCode(),
                                rewardCallbackInfo.getErrorMsg());
                    }
                }
            }
        };

        RewardAdComponent requestComponent = ComponentsManager.get(RewardAdComponent.class);
        if (requestComponent != null) {
            requestComponent.showRewardVideoAd(callback, mRewardInfo);
        }
    }


    private void requestUnlockServer(final DetailInfo detailInfo, final List<DetailInfo> unlockPhotoList, final UnlockCallBack callBack) {
        if (PatchProxy.applyVoidThreeRefs(detailInfo, unlockPhotoList, callBack, this, EpisodeUnlockCaller.class, "4")) {
            return;
        }

        Logger.d(TAG,  "requestUnlockServer success size " + unlockPhotoList.size());

        // Drops any earlier pending timeout so only the newest request can time out.
        Utils.removeUiThreadCallbacks(mTimeRunnable);
        mTimeRunnable = new TimeRunnable(callBack);
        // Captured locally so this request's callbacks check their own timeout even after a later
        // call replaces mTimeRunnable.
        final TimeRunnable timeRunnable = mTimeRunnable;
        Utils.runOnUiThreadDelay(mTimeRunnable, AppConfig.getTheaterUnlockTimeOut());

        // Saved before sending so a request error can be retried with the same episodes.
        mLastUnlockPhotoList = unlockPhotoList;

        // Sends the tube id plus unlock entries built by IAAUtil from the chosen episodes and the
        // tube's unlock episode count.
        final TubeParam requestParam = TubeParam.obtain()
                .setTubeId(DetailInfoHelper.getTubeId(detailInfo))
                .setUnlockEpisodePhotoInfos(IAAUtil.getUnlockPhotoInfoList(detailInfo, unlockPhotoList,
                        DetailInfoHelper.getTubeUnlockEpisodeCount(detailInfo)));

        Networking<TubeUnlockRequest, TubeUnlockResultData> networking = new Networking<TubeUnlockRequest, TubeUnlockResultData>() {
            @NonNull
            @Override
            public TubeUnlockRequest createRequest() {
                Object result = PatchProxy.apply(this, getClass(), "2");
                if (result != PatchProxyResult.class) {
                    return (TubeUnlockRequest) result;
                }
                return new TubeUnlockRequest(requestParam);
            }

            @NonNull
            @Override
            public TubeUnlockResultData parseData(String json) throws JSONException {

                Object result = PatchProxy.applyOneRefs(json, this, getClass(), "1");
                if (result != PatchProxyResult.class) {
                    return (TubeUnlockResultData) result;
                }

                // A malformed body throws JSONException out of parseData; otherwise
                // TubeUnlockResultData fills itself from the parsed object.
                JSONObject dataJson = new JSONObject(json);
                TubeUnlockResultData resultData = new TubeUnlockResultData();
                resultData.parseJson(dataJson);
                return resultData;
            }
        };

        networking.request(new RequestListenerAdapter<TubeUnlockRequest, TubeUnlockResultData>() {
            @Override
            public void onError(@NonNull TubeUnlockRequest tubeUnlockRequest, int errorCode, String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, tubeUnlockRequest, errorCode, errorMsg)) {
                    return;
                }
                super.onError(tubeUnlockRequest, errorCode, errorMsg);
                // A reply that arrives after the timeout is ignored, because the caller has
                // already received error 2000000.
                if (timeRunnable.mFired) {
                    return;
                }
                Logger.d(TAG, "requestUnlockServer onError errorCode: " + errorCode + ", errorMsg: " + errorMsg);
                // Code 2000004 is what switches the next requestUnlock into retry mode.
                handleOnError(callBack, 2000004, "UnlockRequest onError errorCode " + errorCode);
                logRewardFailed(8, errorCode, errorMsg);
            }

            @Override
            public void onSuccess(@NonNull TubeUnlockRequest tubeUnlockRequest, @NonNull TubeUnlockResultData response) {
                if (PatchProxy.applyVoidTwoRefs(tubeUnlockRequest, response, this, getClass(), "1")) {
                    return;
                }
                super.onSuccess(tubeUnlockRequest, response);
                if (timeRunnable.mFired) {
                    return;
                }
                Logger.d(TAG, "requestUnlock success result " + response.unlockResult);
                // A reply can arrive and still refuse the unlock. That maps to 2000003 with the
                // server's result code, which does not enable retry.
                if (response.isSuccess()) {
                    handSuccess(callBack, unlockPhotoList, false);
                } else {
                    Logger.d(TAG, "requestUnlockServer onSuccess errorCode: " + response.result);
                    handleOnError(callBack, 2000003, "UnlockRequest onSuccess result error: " + response.result);
                    logRewardFailed(7, response.result,
                            "UnlockRequest onSuccess result error");
                }
            }
        });
    }

}
