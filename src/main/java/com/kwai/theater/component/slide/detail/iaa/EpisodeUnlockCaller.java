/*
 * Unlocks locked episodes in exchange for reward video views: requestUnlock shows the ad through
 * UnionRewardAdComponent and turns the number of completed views into a count of episodes, which
 * requestUnlockServer sends to the server under a timeout. All outcomes go through handSuccess or
 * handleOnError, which cancel the pending timeout, record mErrorCode and deliver to the
 * UnlockCallBack on the UI thread. State carries across calls: after a SERVER_ERROR_OTHER failure
 * the next requestUnlock resends the saved list without another ad, and after enough consecutive
 * retries grants it locally. Each stage reports an event whose status matches an IAAMonitor
 * constant.
 */
package com.kwai.theater.component.slide.detail.iaa;

import androidx.annotation.NonNull;

import com.kwai.adclient.kscommerciallogger.model.RType;
import com.kwai.theater.component.api.ad.UnionRewardAdComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.listener.TubeUnLockOrPaySuccessNotifier;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.core.log.Logger;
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
     * Outcome of the last attempt: 0 after success, otherwise an UnlockError code; requestUnlock
     * compares it with SERVER_ERROR_OTHER to choose the retry path.
     */
    public int mErrorCode;
    /**
     * Set true when an attempt starts and cleared inside the UI-thread task posted by handSuccess
     * or handleOnError.
     */
    public boolean mIsRequesting;
    /**
     * Episodes sent in the most recent server request, resent when the next call retries after a
     * server error.
     */
    private List<CtAdTemplate> mLastUnlockPhotoList;
    /**
     * Replaced on every requestUnlock call; all four log helpers return without reporting while it
     * is null.
     */
    private TubeRewardInfo mRewardInfo;
    /**
     * Consecutive retries after server errors; reset to 0 whenever a new ad flow starts.
     */
    private int mServerErrorCount;
    /**
     * Timeout for the current server request; both result handlers remove it before posting their
     * result.
     */
    private TimeRunnable mTimeRunnable;

    /**
     * Resets mErrorCode to 0 so the next requestUnlock shows a new ad instead of retrying, and
     * cancels the timeout before anything is posted.
     */
    private void handSuccess(
            @NonNull final UnlockCallBack callBack,
            final List<CtAdTemplate> unlockPhotoList,
            final boolean freeUnlock) {
        this.mErrorCode = 0;
        Utils.removeUiThreadCallbacks(this.mTimeRunnable);
        Utils.runOnUiThread(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        // The busy flag is cleared before the caller's callback runs, so a
                        // callback that starts another unlock already sees isRequesting as false.
                        EpisodeUnlockCaller.this.mIsRequesting = false;
                        TubeUnLockOrPaySuccessNotifier.getInstance().notifyUnLockOrPaySuccess();
                        TubeDataCacheManager.getInstance()
                                .updateCacheLockedStatus(unlockPhotoList);
                        callBack.onSuccess(unlockPhotoList, freeUnlock);
                        EpisodeUnlockCaller.this.logRewardSuccess(unlockPhotoList.size(), freeUnlock);
                    }
                });
    }

    /**
     * Storing the code is what lets a later requestUnlock recognise SERVER_ERROR_OTHER and retry;
     * removing the timeout here also covers the call made from the timeout itself.
     */
    private void handleOnError(
            @NonNull final UnlockCallBack callBack,
            @UnlockError final int errorCode,
            final String errorMsg) {
        this.mErrorCode = errorCode;
        Utils.removeUiThreadCallbacks(this.mTimeRunnable);
        Utils.runOnUiThread(
                new SafeRunnable() {
                    @Override
                    public void doTask() {
                        EpisodeUnlockCaller.this.mIsRequesting = false;
                        callBack.onError(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Status 3 is IAAMonitor.STATUS_IAA_CANCEL; any exception while building or sending the report
     * is printed and swallowed so reporting cannot interrupt the unlock flow.
     */
    private void logRewardCancel() {
        if (this.mRewardInfo == null) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                            .setCategory("ad_client_apm_log")
                            .setReportLevel(1.0d)
                            .setEventId("xifan_iaa_reward_performance")
                            .setReportMsg(
                                    BaseKCReportMsg.obtain()
                                            .setStatus(3)
                                            .setPosId(this.mRewardInfo.posId)
                                            .setTubeId(this.mRewardInfo.tubeInfo.tubeId))
                            .setStatisticalType(RType.OTHER));
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * The status is one of 4 to 8 from the IAAMonitor constants, sent with the underlying error
     * code and message.
     */
    private void logRewardFailed(int status, int errorCode, String errorMsg) {
        if (this.mRewardInfo == null) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                            .setCategory("ad_client_error_log")
                            .setReportLevel(1.0d)
                            .setEventId("xifan_iaa_reward_performance")
                            .setReportMsg(
                                    BaseKCReportMsg.obtain()
                                            .setStatus(status)
                                            .setPosId(this.mRewardInfo.posId)
                                            .setTubeId(this.mRewardInfo.tubeInfo.tubeId)
                                            .setErrorCode(errorCode)
                                            .setErrorMsg(errorMsg))
                            .setStatisticalType(RType.OTHER));
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * The start report carries only status 1, without the position or tube id the other reports
     * include.
     */
    private void logRewardStart() {
        if (this.mRewardInfo == null) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                            .setCategory("ad_client_apm_log")
                            .setReportLevel(1.0d)
                            .setEventId("xifan_iaa_reward_performance")
                            .setReportMsg(BaseKCReportMsg.obtain().setStatus(1))
                            .setStatisticalType(RType.OTHER));
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Uses IAAMonitor rather than the base message so it can add the unlocked count and whether
     * the unlock was granted locally, with status 2.
     */
    private void logRewardSuccess(int unlockSize, boolean isFreeUnlock) {
        if (this.mRewardInfo == null) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(
                    KCReportItem.obtain()
                            .setCategory("ad_client_apm_log")
                            .setReportLevel(1.0d)
                            .setEventId("xifan_iaa_reward_performance")
                            .setReportMsg(
                                    IAAMonitor.obtain()
                                            .setUnlockSize(unlockSize)
                                            .setFreeUnlock(isFreeUnlock)
                                            .setStatus(2)
                                            .setPosId(this.mRewardInfo.posId)
                                            .setTubeId(this.mRewardInfo.tubeInfo.tubeId))
                            .setStatisticalType(RType.OTHER));
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Each call starts a fresh timeout; the runnable is also kept in a local so the listener
     * checks the flag of the runnable created for this request even if mTimeRunnable is replaced
     * later.
     */
    private void requestUnlockServer(
            @NonNull final CtAdTemplate adTemplate,
            final List<CtAdTemplate> unlockPhotoList,
            @NonNull final UnlockCallBack callBack) {
        Logger.d(TAG, "requestUnlockServer success size " + unlockPhotoList.size());
        Utils.removeUiThreadCallbacks(this.mTimeRunnable);
        this.mTimeRunnable = new TimeRunnable(callBack);
        final TimeRunnable timeRunnable = this.mTimeRunnable;
        // If the timeout runs first it reports LOAD_TIME_OUT and sets mFired, after which both
        // listener methods below return without acting.
        Utils.runOnUiThreadDelay(this.mTimeRunnable, AppConfig.getTheaterUnlockTimeOut());
        // Saved before sending so a retry after SERVER_ERROR_OTHER resends exactly this list.
        this.mLastUnlockPhotoList = unlockPhotoList;
        // The template's base unlock count decides which entries IAAUtil marks with unlock type 0
        // and which with type 1.
        final TubeParam requestParam =
                TubeParam.obtain()
                        .setTubeId(CtAdTemplateHelper.getTubeId(adTemplate))
                        .setUnlockEpisodePhotoInfos(
                                IAAUtil.getUnlockPhotoInfoList(
                                        adTemplate,
                                        unlockPhotoList,
                                        CtAdTemplateHelper.getTubeUnlockEpisodeCount(adTemplate)));
        new Networking<TubeUnlockRequest, TubeUnlockResultData>() {
            @Override
            @NonNull
            public TubeUnlockRequest createRequest() {
                return new TubeUnlockRequest(requestParam);
            }

            @Override
            @NonNull
            public TubeUnlockResultData parseData(String dataJson) throws JSONException {
                // The common fields and the decrypted unlockResult are both read inside
                // TubeUnlockResultData.parseJson.
                JSONObject jsonObject = new JSONObject(dataJson);
                TubeUnlockResultData responseData = new TubeUnlockResultData();
                responseData.parseJson(jsonObject);
                return responseData;
            }
        }.request(
                new RequestListenerAdapter<TubeUnlockRequest, TubeUnlockResultData>() {
                    @Override
                    public void onError(
                            @NonNull TubeUnlockRequest request,
                            int errorCode,
                            String errorMsg) {
                        super.onError(request, errorCode, errorMsg);
                        if (timeRunnable.mFired) {
                            return;
                        }
                        Logger.d(
                                EpisodeUnlockCaller.TAG,
                                "requestUnlockServer onError errorCode: "
                                        + errorCode
                                        + ", errorMsg: "
                                        + errorMsg);
                        // A transport failure maps to SERVER_ERROR_OTHER, the only code that makes
                        // the next requestUnlock retry without showing a new ad.
                        EpisodeUnlockCaller.this.handleOnError(
                                callBack,
                                2000004,
                                "UnlockRequest onError errorCode " + errorCode);
                        EpisodeUnlockCaller.this.logRewardFailed(8, errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(
                            @NonNull TubeUnlockRequest request,
                            @NonNull TubeUnlockResultData resultData) {
                        super.onSuccess(request, resultData);
                        if (timeRunnable.mFired) {
                            return;
                        }
                        Logger.d(
                                EpisodeUnlockCaller.TAG,
                                "requestUnlock success result " + resultData.unlockResult);
                        // Success needs both result and unlockResult equal to 1; any other reply
                        // becomes SERVER_ERROR_RESULT, which does not arm the retry path.
                        if (resultData.isSuccess()) {
                            EpisodeUnlockCaller.this.handSuccess(
                                    callBack, unlockPhotoList, false);
                            return;
                        }
                        Logger.d(
                                EpisodeUnlockCaller.TAG,
                                "requestUnlockServer onSuccess errorCode: " + resultData.result);
                        EpisodeUnlockCaller.this.handleOnError(
                                callBack,
                                2000003,
                                "UnlockRequest onSuccess result error: " + resultData.result);
                        // Status 7 carries the server's result code, whereas status 8 in onError
                        // carries the transport error code.
                        EpisodeUnlockCaller.this.logRewardFailed(
                                7, resultData.result, "UnlockRequest onSuccess result error");
                    }
                });
    }

    public boolean isRequesting() {
        return this.mIsRequesting;
    }

    /**
     * Only a leading part of unlockPhotoList is sent after the ad, so the list's order decides
     * which episodes get unlocked.
     */
    public void requestUnlock(
            final CtAdTemplate adTemplate,
            final List<CtAdTemplate> unlockPhotoList,
            TubeRewardInfo rewardInfo,
            UnlockCallBack callBack) {
        this.mRewardInfo = rewardInfo;
        logRewardStart();
        // Retry path, taken only when the previous attempt ended in SERVER_ERROR_OTHER and a saved
        // list exists. With a free count of 2, the first and second retries call the server again
        // and the third grants the saved list locally.
        if (this.mErrorCode == 2000004 && !ObjectUtil.isEmpty(this.mLastUnlockPhotoList)) {
            this.mIsRequesting = true;
            this.mServerErrorCount++;
            if (this.mServerErrorCount > AppConfig.getTheaterRequestFreeCount()) {
                // Uses the saved list, not the new argument, with freeUnlock true; no server call
                // is made.
                handSuccess(callBack, this.mLastUnlockPhotoList, true);
            } else {
                requestUnlockServer(adTemplate, this.mLastUnlockPhotoList, callBack);
            }
            return;
        }
        // A fresh ad flow resets the retry counter.
        this.mServerErrorCount = 0;
        this.mIsRequesting = true;
        TubeRewardCallback rewardCallback =
                new TubeRewardCallback() {

                    @Override
                    public void onRewardClose(RewardCallbackInfo callbackInfo) {
                        Logger.d(
                                EpisodeUnlockCaller.TAG,
                                "onRewardClose count: " + callbackInfo.getTotalSuccessCount());
                        // Completed views set the count: the first view unlocks the base episode
                        // count and each further view adds the again-watch count. Example: base 3,
                        // again 2, three views give 3 + (3 - 1) * 2 = 7.
                        if (callbackInfo.getTotalSuccessCount() > 0) {
                            int realUnLockTotalSize =
                                    CtAdTemplateHelper.getTubeUnlockEpisodeCount(adTemplate);
                            int unLockSize =
                                    CtAdTemplateHelper.getTubeAgainWatchAdUnlockEpisodeCount(
                                            adTemplate);
                            if (callbackInfo.getTotalSuccessCount() != 1) {
                                realUnLockTotalSize +=
                                        (callbackInfo.getTotalSuccessCount() - 1) * unLockSize;
                            }
                            Logger.d(
                                    EpisodeUnlockCaller.TAG,
                                    "requestUnlockServer realUnLockTotalSize: "
                                            + realUnLockTotalSize);
                            // Keeps the first realUnLockTotalSize entries, or the whole list if it
                            // is shorter; with a total of 7 and a 10-item list, indices 0 to 6 are
                            // sent.
                            List<CtAdTemplate> realUnlockPhotoList = new ArrayList<>();
                            for (int i = 0; i < unlockPhotoList.size(); i++) {
                                if (realUnLockTotalSize > 0) {
                                    realUnlockPhotoList.add(unlockPhotoList.get(i));
                                }
                                realUnLockTotalSize--;
                            }
                            EpisodeUnlockCaller.this.requestUnlockServer(
                                    adTemplate, realUnlockPhotoList, callBack);
                            return;
                        }
                        // No view completed: a user cancel maps to REWARD_ERROR_USER_CANCEL and
                        // anything else to REWARD_ERROR_OTHER, logged as status 4 when the error
                        // is ERROR_DATA_EMPTY and 5 otherwise.
                        if (callbackInfo.getErrorCode() == TubeRewardInfo.ERROR_USER_CANCEL) {
                            Logger.d(EpisodeUnlockCaller.TAG, "onRewardFail user cancel");
                            EpisodeUnlockCaller.this.handleOnError(
                                    callBack, 2000001, "user cancel");
                            EpisodeUnlockCaller.this.logRewardCancel();
                            return;
                        }
                        Logger.d(
                                EpisodeUnlockCaller.TAG,
                                "onRewardFail errorCode "
                                        + callbackInfo.getErrorCode()
                                        + " errorMsg: "
                                        + callbackInfo.getErrorMsg());
                        EpisodeUnlockCaller.this.handleOnError(
                                callBack,
                                UnlockError.REWARD_ERROR_OTHER,
                                "onRewardFail errorCode: " + callbackInfo.getErrorCode());
                        if (callbackInfo.getErrorCode()
                                == ErrorCode.ERROR_DATA_EMPTY.errorCode) {
                            EpisodeUnlockCaller.this.logRewardFailed(
                                    4, callbackInfo.getErrorCode(), callbackInfo.getErrorMsg());
                        } else {
                            EpisodeUnlockCaller.this.logRewardFailed(
                                    5, callbackInfo.getErrorCode(), callbackInfo.getErrorMsg());
                        }
                    }

                    // Results are handled only when the ad closes; these success and failure
                    // notifications are ignored.
                    @Override
                    public void onRewardSuccess(RewardCallbackInfo callbackInfo) {}

                    @Override
                    public void onRewardFail(RewardCallbackInfo callbackInfo) {}
                };
        UnionRewardAdComponent unionRewardAdComponent =
                ComponentsManager.get(UnionRewardAdComponent.class);
        if (unionRewardAdComponent != null) {
            unionRewardAdComponent.showRewardVideoAd(rewardCallback, this.mRewardInfo);
        }
    }

    /**
     * Results arrive on the UI thread: onError with an UnlockError code, or onSuccess with the
     * unlocked episodes and a flag that is true when they were granted locally after repeated
     * server errors.
     */
    public interface UnlockCallBack {
        void onError(@UnlockError int i, String str);

        void onSuccess(List<CtAdTemplate> list, boolean z);
    }

    /**
     * mFired is volatile so the value written by run, which is posted to the UI thread, is visible
     * to the request listener whichever thread that runs on.
     */
    public class TimeRunnable implements Runnable {
        private final UnlockCallBack callBack;
        private volatile boolean mFired;

        public TimeRunnable(UnlockCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void run() {
            // Set before reporting so a response arriving afterwards is dropped instead of
            // delivering a second result.
            this.mFired = true;
            EpisodeUnlockCaller.this.handleOnError(this.callBack, 2000000, "time out");
            EpisodeUnlockCaller.this.logRewardFailed(6, 0, "time out");
        }
    }
}
