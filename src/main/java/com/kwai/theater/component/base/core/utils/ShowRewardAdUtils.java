/*
 * Bridges reward requests from a web page to the rewarded-video ad component, and reports task
 * results to the server. handleShowReward parses the page's JSON on the UI thread into
 * RewardAdData, sets the shared position id, and builds a TubeRewardInfo that it hands to
 * UnionRewardAdComponent together with rewardCallback. That callback turns the ad result into a
 * RewardCallbackStatus for the most recently stored JsCallback and logs it under the same position
 * id. Two separate network flows fetch session reward totals for a coin toast and report a
 * finished task with receive-award logs. Because one shared instance holds the callback and
 * position id, handleShowReward must run before the ad callbacks fire.
 */
package com.kwai.theater.component.base.core.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwai.theater.component.api.ad.UnionRewardAdComponent;
import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardAdData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardCallbackStatus;
import com.kwai.theater.component.base.request.report.TaskReportFinishedListener;
import com.kwai.theater.component.base.request.report.TaskReportFinishedRequest;
import com.kwai.theater.component.base.request.report.TaskReportFinishedResultData;
import com.kwai.theater.component.base.request.report.TaskReportSessionInfoData;
import com.kwai.theater.component.base.request.report.TaskReportSessionInfoRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.base.taskReport.ReceiveAwardReportMsg;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRewardAdUtils {

    /**
     * Lazy holder: sInstance is created only when getInstance first touches this class, which
     * gives one shared instance without explicit locking.
     */
    public static final class Holder {
        private static final ShowRewardAdUtils sInstance = new ShowRewardAdUtils();

        private Holder() {
        }
    }

    /**
     * JS callback stored by the latest handleShowReward call, so a newer call replaces the target
     * for any pending ad result. It is null until the first call, and in that case results are
     * dropped.
     */
    private JsCallback mCallBackFunction;
    /**
     * Position id used for the ad request and for every reward log. Each request replaces it, and
     * a request carrying 0 resets it to this default.
     */
    private long mPosId = 10914000012L;

    /**
     * Passed to the ad component in showRewardAd. It converts the ad outcome into a status for the
     * page and a log entry.
     */
    public TubeRewardCallback rewardCallback = new TubeRewardCallback() {

        @Override
        public void onRewardFail(int errorCode, String errorMsg) {
            // A user cancel maps to status 3000001 and any other error code to 3000002. The reward
            // count and ids are sent as zeros because no reward was earned.
            callBack(errorCode == TubeRewardInfo.ERROR_USER_CANCEL ? 3000001 : 3000002, errorMsg,
                    0, 0, 0, 0, 0);
            logRewardFailed(errorCode, errorMsg);
        }

        @Override
        public void onRewardSuccess(int rewardTimes, long llsid, long creativeId, long photoId,
                                    long ecpm) {
            // Success sends status 3000003 together with the reward count, llsid, creative id,
            // photo id and ecpm reported by the ad.
            callBack(3000003, "", rewardTimes, llsid, creativeId, photoId, ecpm);

            KCLogReporter.reportRewardSuccess(0, mPosId, "NoTubeId");
        }
    };

    public static ShowRewardAdUtils getInstance() {
        return Holder.sInstance;
    }

    /**
     * Packs the outcome into a RewardCallbackStatus and always delivers it through onSuccess, even
     * for failures, so the page tells outcomes apart only by rewardStatus.
     */
    private void callBack(int rewardStatus, String rewardErrorMsg, int rewardTimes, long llsid,
                          long creativeId, long photoId, long ecpm) {
        RewardCallbackStatus rewardCallbackStatus = new RewardCallbackStatus();
        rewardCallbackStatus.rewardStatus = rewardStatus;
        rewardCallbackStatus.rewardErrorMsg = rewardErrorMsg;
        rewardCallbackStatus.rewardTimes = rewardTimes;
        rewardCallbackStatus.llsid = llsid;
        rewardCallbackStatus.creativeId = creativeId;
        rewardCallbackStatus.photoId = photoId;
        rewardCallbackStatus.ecpm = ecpm;

        if (mCallBackFunction != null) {
            mCallBackFunction.onSuccess(rewardCallbackStatus);
        }
    }

    /**
     * Stores the callback at once, then parses the JSON and shows the ad on the UI thread.
     * Malformed JSON, or any error while building or showing the ad, is only logged, and no status
     * is sent from here.
     */
    public void handleShowReward(final String data, final JsCallback javaCallback) {
        mCallBackFunction = javaCallback;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                RewardAdData rewardData = new RewardAdData();
                try {
                    rewardData.parseJson(new JSONObject(data));
                    long posId = rewardData.posId;
                    // A zero posId restores the default instead of keeping the id left over from a
                    // previous request.
                    if (posId != 0L) {
                        mPosId = posId;
                    } else {
                        mPosId = 10914000012L;
                    }

                    showRewardAd(rewardData);
                } catch (Throwable e) {
                    Logger.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Fetches reward totals for a task session and, on the UI thread, shows a coin toast reading
     * "+totalAmount" and plays a coin sound. Nothing is shown when totalAmount is 0 or less, when
     * the request fails, or when starting the request throws.
     */
    public void handleRewardDetailInfo(final long taskSessionId, final String rewardSuccessToastTitle) {
        try {
            new Networking<TaskReportSessionInfoRequest, TaskReportSessionInfoData>() {
                @Override
                @NonNull
                public TaskReportSessionInfoRequest createRequest() {
                    return new TaskReportSessionInfoRequest(taskSessionId);
                }

                @Override
                @NonNull
                public TaskReportSessionInfoData parseData(String data) throws JSONException {
                    TaskReportSessionInfoData taskReportSessionInfoData = new TaskReportSessionInfoData();
                    taskReportSessionInfoData.parseJson(new JSONObject(data));
                    return taskReportSessionInfoData;
                }

            }.request(new RequestListenerAdapter<TaskReportSessionInfoRequest, TaskReportSessionInfoData>() {
                @Override
                public void onError(@NonNull TaskReportSessionInfoRequest request, int code, String msg) {
                    super.onError(request, code, msg);
                }

                @Override
                public void onSuccess(@NonNull TaskReportSessionInfoRequest request, @NonNull final TaskReportSessionInfoData response) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (response.totalAmount > 0) {
                                String title = getRewardSuccessTitle(response, rewardSuccessToastTitle);
                                AppToastUtil.showToastWithIcon(com.kwai.theater.component.base.R.drawable.gold_icon, "+" + response.totalAmount, title, 0, "");
                                SoundUtils.playCoinSound();
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            //捕获异常，则不展示弹窗
        }

    }

    /**
     * Picks the toast title in priority order: the server's title, then the title passed from JS,
     * then a default built from totalTimes. For example, with both titles empty and totalTimes 3,
     * the default embeds the count 3; with totalTimes 1 or less, a fixed text without a count is
     * used.
     */
    private String getRewardSuccessTitle(TaskReportSessionInfoData sessionInfoData, String jsRewardSuccessToastTitle) {
        String title = "";
        if (!TextUtils.isEmpty(sessionInfoData.rewardSuccessToastTitle)) {
            title = sessionInfoData.rewardSuccessToastTitle;
        } else if (!TextUtils.isEmpty(jsRewardSuccessToastTitle)) {
            title = jsRewardSuccessToastTitle;
        } else {
            title = sessionInfoData.totalTimes > 1 ? "获得" + sessionInfoData.totalTimes + "个任务奖励" : "获得任务奖励";
        }
        return title;
    }

    /**
     * Cancels are logged separately from failures, and only failures carry the error code and
     * message.
     */
    private void logRewardFailed(int errorCode, String errorMsg) {
        if (errorCode == TubeRewardInfo.ERROR_USER_CANCEL) {
            KCLogReporter.reportRewardCancel(0, mPosId, "NoTubeId");
            return;
        }
        KCLogReporter.reportRewardFailed(0, mPosId,
                "NoTubeId", errorCode, errorMsg);
    }

    private void showRewardAd(RewardAdData data) {
        // Combines the parsed page data with fixed texts for the countdown, abandon and play-again
        // dialogs. ServiceProvider.getAppId() must be a numeric string, because Long.parseLong
        // throws otherwise and the caller's catch only logs that.
        TubeRewardInfo tubeRewardInfo = TubeRewardInfo.obtain().setRewardStyle(data.rewardStyle)
                .setAppId(Long.parseLong(ServiceProvider.getAppId()))
                .setPosId(mPosId)
                .setLinkUrl(data.linkUrl)
                .setCountdownTip("领取福利")
                .setCountdownDoneTip("已成功领取福利")
                .setDialogTitle("可获得福利")
                .setBidding(true)
                .setAbandonText("放弃领奖")
                .setPlayAgainText("再看1个广告")
                .setPlayAgainButtonText("再看一个广告可获得更多奖励")
                .setPlayAgainDoneText("恭喜成功获得奖励")
                .setNeedRewardCallback(data.needRewardCallback)
                .setNeedForbiddenThirdAction(data.needForbiddenThirdAction)
                .setNeedRequestSessionInfo(data.needRequestSessionInfo)
                .setRewardSuccessToastTitle(data.rewardSuccessToastTitle);

        if (data.isFromTreasureBox && tubeRewardInfo != null) {
            tubeRewardInfo.setIsFromTreasureBox(true);
        }

        // The watch-another dialog is attached only when both the dialog count and the next reward
        // amount are non-zero, and needShowOnceAgainDialog is copied only in that case.
        if (data.showOnceAgainDialogCount != 0 && data.nextRewardAmount != 0) {
            if (tubeRewardInfo != null) {
                WatchAnotherDialogInfo watchAnotherDialogInfo = new WatchAnotherDialogInfo();
                watchAnotherDialogInfo.showOnceAgainDialogCount = data.showOnceAgainDialogCount;
                watchAnotherDialogInfo.needShowOnceAgainDialog = data.needShowOnceAgainDialog;
                watchAnotherDialogInfo.nextRewardAmount = data.nextRewardAmount;
                tubeRewardInfo.setWatchAnotherDialog(watchAnotherDialogInfo);
            }
        }

        // A zero itemSource leaves the builder's own value untouched.
        if (data.itemSource != 0 && tubeRewardInfo != null) {
            tubeRewardInfo.setItemSource(data.itemSource);
        }

        // If no UnionRewardAdComponent is registered, no ad is shown and rewardCallback never
        // fires, so the page receives no status.
        UnionRewardAdComponent unionRewardAdComponent = ComponentsManager.get(UnionRewardAdComponent.class);
        if (unionRewardAdComponent != null) {
            unionRewardAdComponent.showRewardVideoAd(rewardCallback, tubeRewardInfo);
        }
    }

    /**
     * Logs a receive-award event with status 1 and sends the finished-task report. Then, on the UI
     * thread, it notifies listener and logs status 2 on success or 3 on error, with the listener
     * always running before the log. Exceptions thrown while starting the flow are reported to the
     * SDK, and the listener is not called.
     */
    public void handleTaskReportAndGetSeeAgain(final InspireTaskReportParams taskFinishedParams, final TaskReportFinishedListener listener) {
        try {
            // Every task field in the logs comes from the entry at index 0. Without it, nothing is
            // logged or requested and listener is never called.
            if (taskFinishedParams.getNeoInfoAt(0) == null) {
                return;
            }
            KCLogReporter.reportReceiveAward(
                    ReceiveAwardReportMsg.obtain().setStatus(1)
                            .setTaskId(taskFinishedParams.taskId)
                            .setTaskToken(taskFinishedParams.getNeoInfoAt(0).extParam.taskToken)
                            .setLlsid(taskFinishedParams.getNeoInfoAt(0).extParam.llsid)
                            .setCreativeId(taskFinishedParams.getNeoInfoAt(0).extParam.creativeId)
                            .setIdempotentId(taskFinishedParams.getNeoInfoAt(0).idempotentId));

            new Networking<TaskReportFinishedRequest, TaskReportFinishedResultData>() {

                @Override
                @NonNull
                public TaskReportFinishedRequest createRequest() {
                    return new TaskReportFinishedRequest(taskFinishedParams);
                }

                @Override
                @NonNull
                public TaskReportFinishedResultData parseData(String data) throws JSONException {
                    TaskReportFinishedResultData taskReportFinishedResultData = new TaskReportFinishedResultData();
                    taskReportFinishedResultData.parseJson(new JSONObject(data));
                    return taskReportFinishedResultData;
                }

            }.request(new RequestListenerAdapter<TaskReportFinishedRequest, TaskReportFinishedResultData>() {
                @Override
                public void onError(@NonNull TaskReportFinishedRequest request, final int code, final String msg) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (listener != null) {
                                listener.onError(code, msg);
                            }
                            // The entry is checked again before it is read for the log; by this
                            // point the listener has already been notified either way.
                            if (taskFinishedParams.getNeoInfoAt(0) == null) {
                                return;
                            }
                            KCLogReporter.reportReceiveAward(
                                    ReceiveAwardReportMsg.obtain().setStatus(3)
                                            .setTaskId(taskFinishedParams.taskId)
                                            .setTaskToken(taskFinishedParams.getNeoInfoAt(0).extParam.taskToken)
                                            .setLlsid(taskFinishedParams.getNeoInfoAt(0).extParam.llsid)
                                            .setCreativeId(taskFinishedParams.getNeoInfoAt(0).extParam.creativeId)
                                            .setIdempotentId(taskFinishedParams.getNeoInfoAt(0).idempotentId));

                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull TaskReportFinishedRequest request, @NonNull final TaskReportFinishedResultData response) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            if (taskFinishedParams.getNeoInfoAt(0) == null) {
                                return;
                            }
                            KCLogReporter.reportReceiveAward(
                                    ReceiveAwardReportMsg.obtain().setStatus(2)
                                            .setTaskId(taskFinishedParams.taskId)
                                            .setTaskToken(taskFinishedParams.getNeoInfoAt(0).extParam.taskToken)
                                            .setLlsid(taskFinishedParams.getNeoInfoAt(0).extParam.llsid)
                                            .setCreativeId(taskFinishedParams.getNeoInfoAt(0).extParam.creativeId)
                                            .setIdempotentId(taskFinishedParams.getNeoInfoAt(0).idempotentId));
                        }
                    });

                }
            });
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Private, so getInstance is the only way to reach the shared instance.
     */
    private ShowRewardAdUtils() {
    }
}
