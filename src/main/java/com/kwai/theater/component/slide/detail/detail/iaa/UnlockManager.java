/*
 * Runs one episode-unlock flow: it shows a reward ad dialog, turns the number of rewards earned
 * into a number of episodes, sends those episodes to the unlock server and reports the outcome to
 * an UnlockCallback on the UI thread. Each server request is guarded by a delayed TimeoutTask that
 * also serves as the token for the latest request, so late or stale responses are dropped.
 * errorCode, detailInfos and retryCount outlive one call: after a SERVER_ERROR_OTHER failure the
 * next startUnlock resends the stored list without showing an ad. Commercial log events record
 * start, end, cancel and each failure.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import androidx.annotation.NonNull;

import com.kwai.adclient.kscommerciallogger.model.LogReportMode;
import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.detail.iaa.CommercialUnlockLogBuilder;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.listener.DetailListenerManager;
import com.kwai.theater.component.slide.detail.detail.request.DetailRequestManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.reward.RewardCallback;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkCallback;
import com.kwai.theater.framework.network.core.network.NetworkErrorCode;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.utility.CollectionUtils3;
import com.kwai.theater.utility.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnlockManager {

    /**
     * Currently posted timeout; requestUnlockServer replaces it per request and the network
     * callbacks compare against it to ignore responses for superseded or timed-out requests.
     */
    public TimeoutTask timeoutTask;
    /**
     * Code of the last failure; 0 after success. Checked by startUnlock to choose the retry path.
     */
    public int errorCode;
    /**
     * Episodes sent in the latest server request; kept after an error so a retry can resend them,
     * cleared on success.
     */
    public List<DetailInfo> detailInfos;
    /**
     * Set true just before the reward dialog is requested and false by notifySuccess and
     * notifyError.
     */
    public boolean unlocking;
    /**
     * Number of direct server retries since the last success; compared with
     * AppConfig.getUnlockRetryMaxCount in startUnlock.
     */
    public int retryCount;
    /**
     * Reward info from the latest startUnlock; every report method returns early while it is null.
     */
    public TubeRewardInfo rewardInfo;

    /**
     * Resets the shared state first, so a later startUnlock takes the normal reward path, and
     * cancels the pending timeout so it cannot also fire an error.
     */
    public final void notifySuccess(
            UnlockCallback callback, List<DetailInfo> infos, boolean unlockFinish) {
        unlocking = false;
        errorCode = 0;
        retryCount = 0;
        detailInfos = null;
        ThreadUtils.removeFromUiThread(timeoutTask);
        // Listeners and the request manager are told before the callback runs, and the end event
        // is logged with the number of episodes delivered.
        ThreadUtils.runOnUiThread(
                new TaskRunnable() {
                    @Override
                    public void doTask() {
                        DetailListenerManager.getInstance().notifyUnlocked();
                        DetailRequestManager.getInstance().onPhotosUnlocked(infos);
                        callback.onSuccess(infos, unlockFinish);

                        reportRewardEnd(infos.size(), unlockFinish);
                    }
                });
    }

    /**
     * Unlike notifySuccess, detailInfos and retryCount are kept, which lets the next startUnlock
     * retry when code is SERVER_ERROR_OTHER.
     */
    public final void notifyError(UnlockCallback callback, int code, String msg) {
        errorCode = code;
        unlocking = false;
        ThreadUtils.removeFromUiThread(timeoutTask);
        ThreadUtils.runOnUiThread(
                new TaskRunnable() {
                    @Override
                    public void doTask() {
                        callback.onError(code, msg);
                    }
                });
    }

    /**
     * Posted with a delay by requestUnlockServer; if it runs before a response arrives, the caller
     * gets LOAD_TIME_OUT.
     */
    public class TimeoutTask implements Runnable {
        public final UnlockCallback callback;

        public TimeoutTask(UnlockCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            notifyError(callback, UnlockError.LOAD_TIME_OUT, "time out");
            // Clearing the field only when this task is still current makes any late response fail
            // the timeoutTask != task check, while a newer task posted meanwhile is left in place.
            if (timeoutTask == this) {
                timeoutTask = null;
            }

            // Status 6 marks the timeout in the error log.
            reportError(6, 0, "time out");
        }
    }

    public boolean isUnlocking() {
        return unlocking;
    }

    /**
     * Sent with status 3 on the user-cancel path of the reward close handler.
     */
    public final void reportPerformance() {
        if (rewardInfo == null) {
            return;
        }
        // Sample rate 1.0 sends every event; the Throwable catch keeps a logging failure from
        // breaking the unlock flow, and the same pattern is used by the other report methods.
        try {
            CommercialLogBuilder commercialLogBuilder =
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventId("xifan_iaa_reward_performance")
                            .setInfo(
                                    CommercialBaseInfo.obtain()
                                            .setStatus(3)
                                            .setPosId(rewardInfo.posId)
                                            .setTubeId(rewardInfo.tubeInfo.tubeId));
            CommercialReporter.report(commercialLogBuilder.setReportMode(LogReportMode.DEFAULT));
        } catch (Throwable tr) {
            Logger2.logThrowable(tr);
        }
    }

    /**
     * Status identifies the failure path: 4 and 5 for reward failures, 6 for timeout, 7 for a
     * non-success server result, 8 for a request error.
     */
    public final void reportError(int status, int resultCode, String resultMessage) {
        if (rewardInfo == null) {
            return;
        }
        try {
            CommercialLogBuilder commercialLogBuilder =
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_error_log)
                            .setSampleRate(1.0)
                            .setEventId("xifan_iaa_reward_performance")
                            .setInfo(
                                    CommercialUnlockLogBuilder.create()
                                            .setStatus(status)
                                            .setPosId(rewardInfo.posId)
                                            .setTubeId(rewardInfo.tubeInfo.tubeId)
                                            .setErrorCode(resultCode)
                                            .setErrorMsg(resultMessage));
            CommercialReporter.report(commercialLogBuilder.setReportMode(LogReportMode.DEFAULT));
        } catch (Throwable tr) {
            Logger2.logThrowable(tr);
        }
    }

    /**
     * Status 1 with no position or tube id; needs rewardInfo only to pass the null check, so
     * startUnlock assigns it before calling this.
     */
    public final void reportRewardStart() {
        if (rewardInfo == null) {
            return;
        }
        try {
            CommercialLogBuilder commercialLogBuilder =
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventId("xifan_iaa_reward_performance")
                            .setInfo(
                                    CommercialBaseInfo.obtain()
                                            .setStatus(1));
            CommercialReporter.report(commercialLogBuilder.setReportMode(LogReportMode.DEFAULT));
        } catch (Throwable tr) {
            Logger2.logThrowable(tr);
        }
    }

    /**
     * Status 2, logged from notifySuccess with the number of episodes delivered and the finish
     * flag.
     */
    public final void reportRewardEnd(int unlockCount, boolean unlockFinish) {
        if (rewardInfo == null) {
            return;
        }
        try {
            CommercialLogBuilder commercialLogBuilder =
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventId("xifan_iaa_reward_performance")
                            .setInfo(
                                    CommercialUnlockLogBuilder.create()
                                            .setUnlockCount(unlockCount)
                                            .setUnlockFinish(unlockFinish)
                                            .setStatus(2)
                                            .setPosId(rewardInfo.posId)
                                            .setTubeId(rewardInfo.tubeInfo.tubeId));
            CommercialReporter.report(commercialLogBuilder.setReportMode(LogReportMode.DEFAULT));
        } catch (Throwable tr) {
            Logger2.logThrowable(tr);
        }
    }

    /**
     * @param info           解锁所在位置的 detailInfo
     * @param unLockedPhotos 需要解锁的 detailInfos
     * @param callback       解锁后的回调
     */
    public void startUnlock(
            DetailInfo info,
            List<DetailInfo> unLockedPhotos,
            TubeRewardInfo rewardInfo,
            UnlockCallback callback) {
        // Stored before any report so the start, end and error events all carry this call's
        // position and tube id.
        this.rewardInfo = rewardInfo;
        reportRewardStart();
        // 上次解锁请求因网络失败时，不再展示激励，直接重试请求
        if (this.errorCode == UnlockError.SERVER_ERROR_OTHER
                && !CollectionUtils3.isEmpty(detailInfos)) {
            // retryCount is raised before the comparison. Example with a maximum of 2: the first
            // two retries resend the stored list, and the third reports success with that list and
            // finish true without a request.
            retryCount++;
            final int maxRetry = AppConfig.getUnlockRetryMaxCount();
            if (retryCount > maxRetry) {
                notifySuccess(callback, detailInfos, true);
            } else {
                // The retry resends the stored detailInfos, not the unLockedPhotos passed to this
                // call.
                requestUnlockServer(info, detailInfos, callback);
            }
            return;
        }
        this.unlocking = true;
        RewardCallback rewardCallback =
                new RewardCallback() {
                    @Override
                    public void onRewardProgress(RewardCallbackInfo callbackInfo) {

                    }

                    @Override
                    public void onRewardStart(RewardCallbackInfo callbackInfo) {
                    }

                    @Override
                    public void onRewardClose(RewardCallbackInfo callbackInfo) {
                        Logger2.log("PhotoTubeUnLockManager",
                                "onRewardClose count: " + callbackInfo.getRewardCount());
                        // A positive reward count means at least one reward was earned, even if
                        // the dialog was then closed.
                        if (callbackInfo.getRewardCount() > 0) {
                            int unLockNum = DetailInfoHelper.getUnlockSize(info);
                            int unlockGap = DetailInfoHelper.getUnlockGap(info);
                            // The first reward unlocks the unlock size and each further reward
                            // adds the gap. Example: size 3, gap 2, three rewards gives 3 + 2 * 2
                            // = 7.
                            int realUnLockTotalSize = unLockNum
                                    + (callbackInfo.getRewardCount() != 1 ? unlockGap * (callbackInfo.getRewardCount() - 1) : 0);
                            Logger2.log("PhotoTubeUnLockManager",
                                    "requestUnlockServer realUnLockTotalSize: " + realUnLockTotalSize);
                            List<DetailInfo> realUnLockedPhotos = new ArrayList<DetailInfo>();
                            int i = 0;
                            // Takes the first realUnLockTotalSize candidates, or every candidate
                            // if there are fewer; the decrement only runs while items remain.
                            while (i < unLockedPhotos.size() && realUnLockTotalSize-- > 0) {
                                realUnLockedPhotos.add(unLockedPhotos.get(i));
                                i++;
                            }
                            requestUnlockServer(info, realUnLockedPhotos, callback);
                        } else {
                            // A cancelled dialog reports REWARD_ERROR_USER_CANCEL and a
                            // performance event rather than an error event.
                            if (callbackInfo.getErrorCode()
                                    == TubeRewardInfo.ERROR_USER_CANCEL) {
                                Logger2.log("PhotoTubeUnLockManager","onRewardFail user cancel");
                                notifyError(
                                        callback, UnlockError.REWARD_ERROR_USER_CANCEL, "user cancel");
                                reportPerformance();
                            } else {
                                Logger2.log("PhotoTubeUnLockManager", "onRewardFail errorCode " + callbackInfo.getErrorCode()
                                        + " errorMsg: " + callbackInfo.getErrorMsg());
                                notifyError(
                                        callback,
                                        UnlockError.REWARD_ERROR_OTHER,
                                        "onRewardFail errorCode: " + callbackInfo.getErrorCode());
                                // Reward failures are logged as status 4 when the code equals the
                                // network error code, otherwise status 5.
                                if (callbackInfo.getErrorCode() == NetworkErrorCode.NETWORK_ERROR.code) {
                                    reportError(4, callbackInfo.getErrorCode(), callbackInfo.getErrorMsg());
                                } else {
                                    reportError(5, callbackInfo.getErrorCode(), callbackInfo.getErrorMsg());
                                }
                            }
                        }
                    }


                };

        // The reward dialog comes from the component registry; rewardCallback runs when the dialog
        // closes.
        RewardAdComponent rewardAdComponent = ComponentManager.getComponent(RewardAdComponent.class);
        if (rewardAdComponent != null) {
            rewardAdComponent.showRewardDialog(rewardCallback, rewardInfo);
        }
    }

    public final void requestUnlockServer(
            final DetailInfo info,
            final List<DetailInfo> infos,
            final UnlockCallback callback) {
        Logger2.log("PhotoTubeUnLockManager", "requestUnlockServer success size " + infos.size());
        // Any previous timeout is cancelled and replaced, so only the newest request can time out
        // or deliver a result.
        ThreadUtils.removeFromUiThread(timeoutTask);
        final TimeoutTask task = new TimeoutTask(callback);
        timeoutTask = task;
        ThreadUtils.runOnUiThreadDelay(timeoutTask, AppConfig.getUnlockTimeout());
        // Saved before the request is sent, so a failure leaves it available for the retry path in
        // startUnlock.
        detailInfos = infos;
        // Episode list entries up to the tube's unlock size get type 0 and the rest type 1, as
        // buildTubeEpisodeParams assigns them.
        final TubeParam tubeParam =
                TubeParam.create()
                        .setTubeId(DetailInfoHelper.getTubeId(info))
                        .setEpisodeList(
                                TubeEpisodeUtil.buildTubeEpisodeParams(
                                        info, infos, DetailInfoHelper.getUnlockSize(info)));
        new NetworkRequest2<TubeUnlockRequest, TubeUnlockResultData>() {
            @Override
            @NonNull
            public TubeUnlockRequest createRequest() {
                return new TubeUnlockRequest(tubeParam);
            }

            @Override
            @NonNull
            public TubeUnlockResultData parseData(String json) throws JSONException {
                // The response body is parsed as a JSON object into TubeUnlockResultData; a
                // JSONException propagates from parseData.
                JSONObject jsonObject = new JSONObject(json);
                TubeUnlockResultData resultData = new TubeUnlockResultData();
                resultData.parseJson(jsonObject);
                return resultData;
            }
        }.request(
                new NetworkCallback<TubeUnlockRequest, TubeUnlockResultData>() {
                    @Override
                    public void onError(
                            @NonNull TubeUnlockRequest request, int errorCode, String errorMsg) {
                        super.onError(request, errorCode, errorMsg);
                        // Ignores the response when the timeout already fired or a newer request
                        // replaced the task.
                        if (timeoutTask != task) {
                            return;
                        }
                        Logger2.log("PhotoTubeUnLockManager", "requestUnlockServer onError errorCode: "
                                + errorCode + ", errorMsg: " + errorMsg);
                        // SERVER_ERROR_OTHER is the code startUnlock checks to resend detailInfos
                        // on the next call instead of showing an ad.
                        notifyError(
                                callback,
                                UnlockError.SERVER_ERROR_OTHER,
                                "UnlockRequest onError errorCode " + errorCode);
                        reportError(
                                8,
                                errorCode,
                                errorMsg);
                    }

                    @Override
                    public void onSuccess(
                            @NonNull TubeUnlockRequest request,
                            @NonNull TubeUnlockResultData response) {
                        super.onSuccess(request, response);
                        if (timeoutTask != task) {
                            return;
                        }
                        Logger2.log("PhotoTubeUnLockManager", "requestUnlock success result " +
                                response.unlockResult);
                        // Only this path sends finish false; a non-success result is reported as
                        // SERVER_ERROR_RESULT with the server's result code as status 7.
                        if (response.isSuccess()) {
                            notifySuccess(callback, infos, false);
                        } else {
                            Logger2.log("PhotoTubeUnLockManager", "requestUnlockServer onSuccess errorCode: " + response.result);
                            notifyError(
                                    callback,
                                    UnlockError.SERVER_ERROR_RESULT,
                                    "UnlockRequest onSuccess result error: " + response.result);
                            reportError(
                                    7,
                                    response.result,
                                    "UnlockRequest onSuccess result error");
                        }
                    }
                });
    }

    /**
     * Both methods are called on the UI thread through notifySuccess and notifyError; finish is
     * true only when the retry limit in startUnlock is exceeded.
     */
    public interface UnlockCallback {
        void onSuccess(List<DetailInfo> infos, boolean finish);

        void onError(int errorCode, String errorMsg);
    }
}
