/*
 * Unlocks drama episodes by showing a rewarded video ad and then confirming the unlock with the
 * server. requestUnlock shows the ad. On reward success it trims the episode list to what the
 * watched ads earned and calls requestUnlockServer, which arms a UI-thread timeout and sends the
 * request. Results reach the caller through handSuccess or handleOnError, which cancel the timeout
 * and call back on the UI thread. mErrorCode, mLastUnlockPhotoList and mServerErrorCount persist
 * across calls, so after a network failure or timeout the next call retries the same episodes
 * without another ad, and after enough retries grants them free.
 */
package com.kwai.theater.component.tube.slide.detail.presenter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.ad.UnionRewardAdComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.model.response.helper.CtAdTemplateHelper;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.slide.detail.listener.TubeUnLockOrPaySuccessNotifier;
import com.kwai.theater.component.slide.detail.request.TubeDataCacheManager;
import com.kwai.theater.component.tube.slide.detail.reward.unlock.TubeUnlockRequest;
import com.kwai.theater.component.tube.slide.detail.reward.unlock.TubeUnlockResultData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理解锁逻辑
 */
public class TubeEpisodeUnlockManager {
    private static final String TAG = "PhotoTubeUnLockManager";

    /**
     * Set true when an unlock starts. It is cleared only inside the UI-thread task posted by
     * handSuccess or handleOnError, so it stays true until that task runs.
     */
    public boolean mIsRequesting;
    /**
     * Code of the last outcome, reset to 0 on success. Only SERVER_ERROR_OTHER (network error or
     * timeout) sends the next requestUnlock down the retry path.
     */
    public int mErrorCode;

    /**
     * Episodes sent in the most recent server request; the retry path resends this list instead of
     * the caller's.
     */
    private List<CtAdTemplate> mLastUnlockPhotoList;
    /**
     * Timeout task of the current server request, replaced on each request and cancelled when a
     * result is handled.
     */
    private TimeRunnable mTimeRunnable;

    /**
     * Number of calls taken on the retry path since the last call that went through the ad;
     * compared against the free-unlock threshold.
     */
    private int mServerErrorCount;

    /**
     * Both methods are invoked on the UI thread; isFreeUnlock is true only when episodes were
     * granted after repeated server failures without server confirmation.
     */
    public interface UnlockCallBack {
        void onSuccess(List<CtAdTemplate> list, boolean isFreeUnlock);

        void onError(int errorCode, String errorMsg);
    }

    public boolean isRequesting() {
        return mIsRequesting;
    }

    /**
     * Reports with "NoTubeId" when the tube info or its id is missing; a null reward info reports
     * nothing. The two methods below follow the same pattern.
     */
    private static void logRewardSuccess(TubeRewardInfo tubeRewardInfo) {
        if (tubeRewardInfo != null) {
            TubeInfo tubeInfo = tubeRewardInfo.tubeInfo;
            String tubeId;
            if (tubeInfo != null && !TextUtils.isEmpty(tubeInfo.tubeId)) {
                tubeId = tubeRewardInfo.tubeInfo.tubeId;
            } else {
                tubeId = "NoTubeId";
            }
            KCLogReporter.reportRewardSuccess(1, tubeRewardInfo.posId, tubeId);
        }
    }

    private static void logRewardCancel(TubeRewardInfo tubeRewardInfo) {
        if (tubeRewardInfo != null) {
            TubeInfo tubeInfo = tubeRewardInfo.tubeInfo;
            String tubeId;
            if (tubeInfo != null && !TextUtils.isEmpty(tubeInfo.tubeId)) {
                tubeId = tubeRewardInfo.tubeInfo.tubeId;
            } else {
                tubeId = "NoTubeId";
            }
            KCLogReporter.reportRewardCancel(1, tubeRewardInfo.posId, tubeId);
        }
    }

    private static void logRewardFailed(TubeRewardInfo tubeRewardInfo, int errorCode, String errorMsg) {
        if (tubeRewardInfo != null) {
            TubeInfo tubeInfo = tubeRewardInfo.tubeInfo;
            String tubeId;
            if (tubeInfo != null && !TextUtils.isEmpty(tubeInfo.tubeId)) {
                tubeId = tubeRewardInfo.tubeInfo.tubeId;
            } else {
                tubeId = "NoTubeId";
            }
            KCLogReporter.reportRewardFailed(1, tubeRewardInfo.posId, tubeId, errorCode, errorMsg);
        }
    }

    /**
     * The timeout and the network callbacks share one TimeRunnable, so whichever comes first wins
     * and the other is ignored.
     */
    private void requestUnlockServer(final CtAdTemplate rewardPhotoStartAdTemplate, final List<CtAdTemplate> unlockPhotoList, final UnlockCallBack callBack) {
        Logger.d(TAG, "requestUnlockServer success size " + unlockPhotoList.size());

        // Cancels the previous request's timer so it cannot fire an error into this new request.
        Utils.removeUiThreadCallbacks(mTimeRunnable);
        mTimeRunnable = new TimeRunnable(callBack);
        // Captured locally so the callbacks check this request's timer even if mTimeRunnable is
        // later replaced by a newer request.
        final TimeRunnable timeRunnable = mTimeRunnable;
        Utils.runOnUiThreadDelay(mTimeRunnable, AppConfig.getTheaterUnlockTimeOut());
        // Stored before sending so that a failure or timeout can be retried with the same
        // episodes.
        mLastUnlockPhotoList = unlockPhotoList;
        // The first-ad episode count becomes needUnlockSize, so episodes past that count are
        // marked with the other unlock type.
        final TubeParam requestParam = TubeParam.obtain().setTubeId(CtAdTemplateHelper.getTubeId(rewardPhotoStartAdTemplate)).setUnlockEpisodePhotoInfos(TubeEpisodeUtil.getUnlockPhotoInfoList(rewardPhotoStartAdTemplate, unlockPhotoList, CtAdTemplateHelper.getTubeUnlockEpisodeCount(rewardPhotoStartAdTemplate)));
        new Networking<TubeUnlockRequest, TubeUnlockResultData>() {
            @NonNull
            public TubeUnlockRequest createRequest() {
                return new TubeUnlockRequest(requestParam);
            }

            @NonNull
            public TubeUnlockResultData parseData(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                TubeUnlockResultData tubeUnlockResultData = new TubeUnlockResultData();
                tubeUnlockResultData.parseJson(jsonObject);
                return tubeUnlockResultData;
            }
        }.request(new RequestListenerAdapter<TubeUnlockRequest, TubeUnlockResultData>() {
            public void onError(@NonNull TubeUnlockRequest request, int errorCode, String errorMsg) {
                super.onError(request, errorCode, errorMsg);
                // The timeout already reported an error to the caller; dropping the late response
                // avoids a second callback.
                if (timeRunnable.mFired) {
                    return;
                }
                // Network errors share SERVER_ERROR_OTHER with the timeout, which enables the
                // retry path on the next call.
                handleOnError(callBack, UnlockError.SERVER_ERROR_OTHER, "UnlockRequest onError errorCode " + errorCode);
            }

            public void onSuccess(@NonNull TubeUnlockRequest request, @NonNull TubeUnlockResultData result) {
                super.onSuccess(request, result);
                if (timeRunnable.mFired) {
                    return;
                }
                Logger.d(TAG, "requestUnlock success result " + result.unlockResult);
                // A response that parsed but reports failure becomes SERVER_ERROR_RESULT, which
                // does not trigger the retry path.
                if (result.isSuccess()) {
                    handSuccess(callBack, unlockPhotoList, false);
                } else {
                    handleOnError(callBack, UnlockError.SERVER_ERROR_RESULT, "UnlockRequest onSuccess result error: " + result.result);
                }
            }
        });
    }

    /**
     * Resetting mErrorCode sends the next requestUnlock through the ad again. On the UI thread,
     * the shared cache is updated with the unlocked episodes before the caller's onSuccess runs.
     */
    private void handSuccess(final UnlockCallBack callBack, final List<CtAdTemplate> unlockPhotoList, final boolean isFreeUnlock) {
        mErrorCode = 0;
        Utils.removeUiThreadCallbacks(mTimeRunnable);
        Utils.runOnUiThread(new SafeRunnable() {
            public void doTask() {
                mIsRequesting = false;
                TubeUnLockOrPaySuccessNotifier.getInstance().notifyUnLockOrPaySuccess();
                TubeDataCacheManager.getInstance().updateCache(unlockPhotoList);
                callBack.onSuccess(unlockPhotoList, isFreeUnlock);
            }
        });
    }

    /**
     * Records the code before posting, so a requestUnlock made right after already sees whether to
     * take the retry path.
     */
    private void handleOnError(final UnlockCallBack callBack, final int errorCode, final String errorMsg) {
        mErrorCode = errorCode;
        Utils.removeUiThreadCallbacks(mTimeRunnable);
        Utils.runOnUiThread(new SafeRunnable() {
            public void doTask() {
                mIsRequesting = false;
                callBack.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Posted with a delay by requestUnlockServer. On firing it marks itself before reporting
     * SERVER_ERROR_OTHER, so any response arriving afterwards is discarded.
     */
    public class TimeRunnable implements Runnable {
        private final UnlockCallBack callBack;
        /**
         * Volatile so the write made by the UI-thread timer is visible to network callbacks on
         * whatever thread they run.
         */
        private volatile boolean mFired;

        public TimeRunnable(UnlockCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void run() {
            mFired = true;
            handleOnError(callBack, UnlockError.SERVER_ERROR_OTHER, "time out");
        }
    }

    /**
     * Takes one of two paths: a retry of the last server request without an ad, or a fresh
     * rewarded ad followed by a server request.
     */
    public void requestUnlock(final CtAdTemplate rewardPhotoStartAdTemplate, final List<CtAdTemplate> unlockPhotoList, final TubeRewardInfo tubeRewardInfo, final UnlockCallBack callBack) {
        // On the retry path the unlockPhotoList argument is ignored. With a free count of 2, the
        // first and second retries resend the list, and on the third retry mServerErrorCount is 3,
        // which is over 2, so the stored episodes are granted with isFreeUnlock true.
        if (mErrorCode == UnlockError.SERVER_ERROR_OTHER && !ObjectUtil.isEmpty(mLastUnlockPhotoList)) {
            mIsRequesting = true;
            mServerErrorCount++;
            if (mServerErrorCount > AppConfig.getTheaterRequestFreeCount()) {
                handSuccess(callBack, mLastUnlockPhotoList, true);
            } else {
                requestUnlockServer(rewardPhotoStartAdTemplate, mLastUnlockPhotoList, callBack);
            }
            return;
        }
        // Reaching the ad path ends any retry streak.
        mServerErrorCount = 0;

        mIsRequesting = true;
        TubeRewardCallback tubeRewardCallback = new TubeRewardCallback() {
            @Override
            public void onRewardSuccess(int successCount, long positionPlay, long positionUnlock, long validTime, long unlockTime) {
                Logger.d(TAG, "onRewardSuccess count: " + successCount);
                // The first ad earns the total count and each extra ad earns the again-watch
                // count. For example, with total 3, again 2 and successCount 3, realSize is 3 + 2
                // × 2 = 7.
                if (successCount > 0) {
                    int realUnLockTotalSize = CtAdTemplateHelper.getTubeUnlockEpisodeCount(rewardPhotoStartAdTemplate);
                    int realUnLockCurSize = CtAdTemplateHelper.getTubeAgainWatchAdUnlockEpisodeCount(rewardPhotoStartAdTemplate);
                    int realSize;
                    if (successCount == 1) {
                        realSize = realUnLockTotalSize;
                    } else {
                        realSize = realUnLockTotalSize + (successCount - 1) * realUnLockCurSize;
                    }
                    Logger.d(TAG, "handleSuccess realUnLockTotalSize: " + realSize);

                    List<CtAdTemplate> realUnlockPhotoList = new ArrayList<>();
                    for (int i = 0; i < unlockPhotoList.size(); i++) {
                        CtAdTemplate template = unlockPhotoList.get(i);
                        // Post-decrement keeps the first realSize episodes in order; a shorter
                        // list yields all of them.
                        if (realSize-- > 0) {
                            realUnlockPhotoList.add(template);
                        }
                    }

                    requestUnlockServer(rewardPhotoStartAdTemplate, realUnlockPhotoList, callBack);
                } else {
                    // Zero successes is reported as an error that does not enable the retry path.
                    handleOnError(callBack, UnlockError.REWARD_ERROR_SUCCESS_CALL, "onRewardSuccess successCount=0");
                }
                // Logged whether or not successCount was positive.
                logRewardSuccess(tubeRewardInfo);
            }

            @Override
            public void onRewardFail(int errorCode, String errorMsg) {
                Logger.d(TAG, "onRewardFail errorCode: " + errorCode);
                // A user cancel gets its own code and cancel log, separate from other ad failures.
                if (errorCode == TubeRewardInfo.ERROR_USER_CANCEL) {
                    handleOnError(callBack, UnlockError.REWARD_ERROR_USER_CANCEL, "user cancel");
                    logRewardCancel(tubeRewardInfo);
                } else {
                    handleOnError(callBack, UnlockError.REWARD_ERROR_OTHER, "onRewardFail errorCode: " + errorCode);
                    logRewardFailed(tubeRewardInfo, errorCode, errorMsg);
                }
            }
        };

        UnionRewardAdComponent unionRewardAdController = ComponentsManager.get(UnionRewardAdComponent.class);
        // If the component is not registered, no ad is shown and no callback is made.
        if (unionRewardAdController != null) {
            unionRewardAdController.showRewardVideoAd(tubeRewardCallback, tubeRewardInfo);
        }
    }

}
