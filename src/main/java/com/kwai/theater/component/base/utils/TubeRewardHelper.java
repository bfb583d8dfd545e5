/*
 * Bridges a web page's reward requests to the reward-ad component and reports each outcome back
 * through a JsBridgeCallback; it also sends task reports and session-info queries. initReward
 * stores the bridge callback, parses the JSON on a ThreadUtils task, sets posId and calls
 * showRewardDialog. The ad component then calls rewardListener, which turns the outcome into a
 * JsRewardResult. Report and session-info responses arrive in ReportRequestCallback and
 * SessionInfoCallback, whose tasks call back into handleReportResult and buildToastText. One
 * shared instance holds callback and posId, so a later initReward replaces both, even for results
 * still pending.
 */
package com.kwai.theater.component.base.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.base.core.webview.jshandler.model.RewardJsModel;
import com.kwai.theater.component.base.core.webview.zalnedex.data.JsRewardParams;
import com.kwai.theater.component.base.core.webview.zalnedex.data.JsRewardResult;
import com.kwai.theater.component.base.request.report.TaskReportFinishedResultData;
import com.kwai.theater.component.base.request.report.TaskReportListener;
import com.kwai.theater.component.base.request.report.TaskReportRequest;
import com.kwai.theater.component.base.request.report.TaskReportSessionInfoData;
import com.kwai.theater.component.base.request.report.TaskSessionInfoRequest;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.components.ComponentManager;
import com.kwai.theater.framework.core.model.TaskReportExtra;
import com.kwai.theater.framework.core.model.TaskReportItem;
import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.reward.RewardCallback;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.TaskRunnable;
import com.kwai.theater.framework.network.core.network.NetworkRequest2;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.utility.CharsetConst;
import com.kwai.theater.utility.ThreadUtils;
import com.kwai.theater.utility.StringUtils2;
import com.kwai.theater.utility.encrypt.EncryptManager;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class TubeRewardHelper {
    /**
     * Set by each initReward call and read only when a reward outcome arrives; while it is still
     * null, outcomes are dropped.
     */
    private JsBridgeCallback callback;
    /**
     * Position id put into the reward info. Each initReward call whose JSON parses overwrites it,
     * either with the JSON's posId or with this starting value again.
     */
    private long posId = 10914000012L;
    /**
     * Maps ad outcomes to result codes: granted 3000003, dismissed 3000004, an error with
     * ERROR_USER_CANCEL 3000001, and any other error 3000002.
     */
    RewardCallback rewardListener = new RewardCallback() {
        @Override
        public void onRewardGranted(@NonNull RewardCallbackInfo rewardCallbackInfo) {
            sendRewardCallback(3000003, rewardCallbackInfo);
        }

        @Override
        public void onRewardDismissed(@NonNull RewardCallbackInfo rewardCallbackInfo) {
            sendRewardCallback(3000004, rewardCallbackInfo);
        }

        @Override
        public void onRewardError(@NonNull RewardCallbackInfo rewardCallbackInfo) {
            int resultCode = rewardCallbackInfo.getErrorCode() == TubeRewardInfo.ERROR_USER_CANCEL ? 3000001 : 3000002;
            sendRewardCallback(resultCode, rewardCallbackInfo);
        }
    };

    public static TubeRewardHelper getInstance() {
        return TubeRewardHelper.SingletonHolder.get();
    }

    private TubeRewardHelper() {
    }

    /**
     * Decrypts rewardInfo.linkUrl with EncryptManager, parses it as a RewardJsModel and sends a
     * single-item task report. Values go exactly where the code puts them: startTime and endTime1
     * bound the item's extra, rewardInfo.posId becomes the params start time, endTime the duration
     * and startTime1 the end time. Any Throwable, from a null linkUrl to bad JSON, ends the method
     * with nothing sent. The listener given to requestReport ignores both outcomes.
     */
    public void reportTaskEvent(TubeRewardInfo rewardInfo, long endTime, long startTime, long endTime1, long startTime1, String name) {
        //linkUrl链接解密获取item数据
        try {
            //linkurl解密
            String linkUrl = new String(EncryptManager.getInstance().transform(rewardInfo.linkUrl.getBytes()), CharsetConst.CHARSET);
            RewardJsModel model = new RewardJsModel();
            model.parseJson(new JSONObject(linkUrl));
            // The item name joins both bounds, e.g. startTime 1000 and endTime1 4000 give
            // "1000_4000".
            String itemName = startTime + "_" + endTime1;
            TaskReportExtra taskReportExtra = TaskReportExtra.create().setName(model.name).setEndTime(endTime1).setStartTime(startTime);
            TaskReportItem taskReportItem = TaskReportItem.create().setName(itemName).setExtra(taskReportExtra);
            TaskReportParams taskReportParams = TaskReportParams.create().setType(model.type)
                    .setStartTime(rewardInfo.posId)
                    .setTaskId(name)
                    .setDuration(endTime)
                    .setEndTime(startTime1)
                    .setItems(Collections.singletonList(taskReportItem));
            getInstance().requestReport(taskReportParams, new TaskReportListener() {
                @Override
                public void onSuccess(@NonNull TaskReportFinishedResultData data) {

                }

                @Override
                public void onError(int errorCode, @NonNull String msg) {

                }
            });
        } catch (Throwable e) {

        }
    }

    /**
     * Queries session info for taskId asynchronously. The response is parsed into
     * TaskReportSessionInfoData and handed to a SessionInfoCallback that carries text as the toast
     * fallback. Exceptions while building or enqueueing the request are caught and dropped.
     */
    public void querySessionInfo(long taskId, String text) {
        try {
            new NetworkRequest2<TaskSessionInfoRequest, TaskReportSessionInfoData>() {
                @NonNull
                @Override
                public TaskSessionInfoRequest createRequest() {
                    return new TaskSessionInfoRequest(taskId);
                }

                @NonNull
                @Override
                public TaskReportSessionInfoData parseResponse(String s) throws JSONException {
                    TaskReportSessionInfoData data = new TaskReportSessionInfoData();
                    data.parseJson(new JSONObject(s));
                    return data;
                }
            }.enqueue(new SessionInfoCallback(this, text));
        } catch (Throwable e) {

        }
    }

    /**
     * Picks the toast body in order: the response's rewardSuccessToastTitle, then the caller's
     * text, then a generated line. With neither title nor text, totalTimes 3 gives "获得3个任务奖励", and
     * totalTimes of 1 or less gives "获得任务奖励".
     */
    String buildToastText(TaskReportSessionInfoData data, String text) {
        String toastText;
        if (!TextUtils.isEmpty(data.rewardSuccessToastTitle)) {
            toastText = data.rewardSuccessToastTitle;
        } else if (!TextUtils.isEmpty(text)) {
            toastText = text;
        } else {
            if (data.totalTimes > 1) {
                toastText = "获得" + data.totalTimes + "个任务奖励";
            } else {
                toastText = "获得任务奖励";
            }
        }
        return toastText;
    }

    /**
     * Turns a report response into a success or failure event for the first report item. Only
     * result 1 with an empty errorMessage and statusCode 0 counts as success. Result 1 with either
     * one set is a failure carrying statusCode and errorMessage. Any other result is a failure
     * carrying the result itself and errorMsg. Params without a first item, or without its extra,
     * log nothing.
     */
    void handleReportResult(TaskReportParams params, @NonNull TaskReportFinishedResultData data) {
        if (params.getItem(0) == null) {
            return;
        }
        try {
            TaskReportItem reportItem = params.getItem(0);
            if (reportItem == null || reportItem.extra == null) {
                return;
            }
            int result = data.result;
            if (result == 1) {
                if (StringUtils2.isEmpty(data.errorMessage) && data.statusCode == 0) {
                    CommercialReporter.reportTaskSuccess(params.type, reportItem.extra.name,
                            reportItem.extra.startTime, reportItem.extra.endTime, 0L, 0, reportItem.name);
                } else {
                    CommercialReporter.reportTaskFailed(params.type, reportItem.extra.name,
                            reportItem.extra.startTime, reportItem.extra.endTime, 0L, 0, reportItem.name,
                            data.statusCode, data.errorMessage);
                }
            } else {
                CommercialReporter.reportTaskFailed(params.type, reportItem.extra.name,
                        reportItem.extra.startTime, reportItem.extra.endTime, 0L, 0, reportItem.name,
                        result, data.errorMsg);
            }
        } catch (Throwable e) {
            Logger2.logException(e);
        }
    }

    /**
     * Logs a task-start event for the first item, then enqueues the report request.
     * ReportRequestCallback receives the outcome, notifies the listener and logs the matching
     * success or error event. Params with no first item send nothing and never call the listener.
     */
    private void requestReport(final TaskReportParams params, final TaskReportListener listener) {
        try {
            if (params.getItem(0) == null) {
                return;
            }
            // The start event has its own try, so a failure there is logged and the request is
            // still sent.
            try {
                TaskReportItem reportItem = params.getItem(0);
                if (reportItem != null && reportItem.extra != null) {
                    CommercialReporter.reportTaskStart(params.type, reportItem.extra.name,
                            reportItem.extra.startTime, reportItem.extra.endTime, 0L, 0, reportItem.name);
                }
            } catch (Throwable e) {
                Logger2.logException(e);
            }
            new NetworkRequest2<TaskReportRequest, TaskReportFinishedResultData>() {
                @NonNull
                @Override
                public TaskReportRequest createRequest() {
                    return new TaskReportRequest(params);
                }

                @NonNull
                @Override
                public TaskReportFinishedResultData parseResponse(String s) throws JSONException {
                    TaskReportFinishedResultData data = new TaskReportFinishedResultData();
                    data.parseJson(new JSONObject(s));
                    return data;
                }
            }.enqueue(new ReportRequestCallback(this, listener, params));
        } catch (Exception e) {
            // Exceptions while building or enqueueing go to ServiceProvider.reportException, and
            // the listener is not called.
            ServiceProvider.reportException(e);
        }
    }

    /**
     * Builds the TubeRewardInfo from the parsed JS params and the current posId, with fixed dialog
     * and button texts, and asks RewardAdComponent to play the ad with rewardListener. A
     * non-numeric app id makes Long.parseLong throw, which initReward's catch logs. If the
     * component is not registered, nothing is shown and no result reaches the page.
     */
    private void showRewardDialog(final JsRewardParams jsRewardParams) {
        final long appId = Long.parseLong(ServiceProvider.getAppId());
        TubeRewardInfo build = TubeRewardInfo.obtain()
                .setRewardStyle(jsRewardParams.rewardStyle)
                .setAppId(appId)
                .setPosId(posId)
                .setLinkUrl(jsRewardParams.linkUrl)
                .setAmount(jsRewardParams.amount)
                .setCountdownTip("领取福利")
                .setCountdownDoneTip("已成功领取福利")
                .setBusinessId(jsRewardParams.businessId)
                .setDialogTitle("可获得福利")
                .setAbandonText("放弃领奖")
                .setPlayAgainText("再看1个广告")
                .setPlayAgainButtonText("再看一个广告可获得更多奖励")
                .setPlayAgainDoneText("恭喜成功获得奖励");
        // The watch-another dialog is attached only when both the again count and the next reward
        // amount are non-zero; needShowOnceAgain is copied as given.
        if (jsRewardParams.showOnceAgainCount != 0 && jsRewardParams.nextRewardAmount != 0 && build != null) {
            WatchAnotherDialogInfo watchAnotherDialogInfo = new WatchAnotherDialogInfo();
            watchAnotherDialogInfo.showOnceAgainDialogCount = jsRewardParams.showOnceAgainCount;
            watchAnotherDialogInfo.needShowOnceAgainDialog = jsRewardParams.needShowOnceAgain;
            watchAnotherDialogInfo.nextRewardAmount = jsRewardParams.nextRewardAmount;
            build.setWatchAnotherDialog(watchAnotherDialogInfo);
        }
        if (jsRewardParams.itemSource != 0 && build != null) {
            build.setItemSource(jsRewardParams.itemSource);
        }
        RewardAdComponent rewardAdComponent = ComponentManager.getComponent(RewardAdComponent.class);
        if (rewardAdComponent != null) {
            rewardAdComponent.showRewardVideoAd(rewardListener, build);
        }
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized, on the first get()
     * call, and JVM class initialization makes that happen once even under concurrent calls.
     */
    private static final class SingletonHolder {
        private static final TubeRewardHelper INSTANCE = new TubeRewardHelper();

        public static TubeRewardHelper get() {
            return INSTANCE;
        }
    }

    /**
     * Stores the bridge callback at once, then parses json and shows the ad on a ThreadUtils task.
     * Parse errors and errors thrown by showRewardDialog are only logged, so in those cases the
     * page gets no result through the callback.
     */
    public void initReward(final String json, JsBridgeCallback bridgeCallback) {
        callback = bridgeCallback;
        ThreadUtils.execute(new TaskRunnable() {
            @Override
            public void doTask() {
                JsRewardParams jsRewardParams = new JsRewardParams();
                try {
                    jsRewardParams.parseJson(new JSONObject(json));
                    long jsPosId = jsRewardParams.posId;
                    //未传posId时使用默认值
                    if (jsPosId != 0) {
                        posId = jsPosId;
                    } else {
                        // Resetting to the starting value stops a posId from an earlier call from
                        // carrying over to a request that omits it.
                        posId = 10914000012L;
                    }
                    showRewardDialog(jsRewardParams);
                } catch (Throwable th) {
                    Logger2.logError(th);
                }
            }
        });
    }

    /**
     * Copies the ad outcome into a JsRewardResult with the given result code and passes it to the
     * current bridge callback. Both positionId and posId come from getPositionId, and the amount
     * is sent as a string, e.g. 20 becomes "20".
     */
    private void sendRewardCallback(int resultCode, RewardCallbackInfo rewardCallbackInfo) {
        JsRewardResult jsRewardResult = new JsRewardResult();
        jsRewardResult.adId = rewardCallbackInfo.getAdId();
        jsRewardResult.requestId = rewardCallbackInfo.getRequestId();
        jsRewardResult.pageId = rewardCallbackInfo.getPageId();
        jsRewardResult.positionId = rewardCallbackInfo.getPositionId();
        jsRewardResult.resultCode = resultCode;
        jsRewardResult.rewardType = rewardCallbackInfo.getRewardType();
        jsRewardResult.posId = rewardCallbackInfo.getPositionId();
        jsRewardResult.amount = String.valueOf(rewardCallbackInfo.getAmount());
        jsRewardResult.extraData = rewardCallbackInfo.extraData;
        jsRewardResult.sessionId = rewardCallbackInfo.getSessionId();
        jsRewardResult.businessId = rewardCallbackInfo.getBusinessId();
        jsRewardResult.tag = rewardCallbackInfo.getTag();
        // The field is read once, so the null check and the call use the same callback even if
        // initReward replaces it in between.
        JsBridgeCallback currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onCallback(jsRewardResult);
        }
    }
}
