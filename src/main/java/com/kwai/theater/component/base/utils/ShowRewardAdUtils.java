/*
 * Shows a rewarded video ad on request from a JS bridge call and reports the reward task's
 * results, through one shared instance. handleShowReward stores the JsCallback, parses the request
 * JSON on the UI thread and picks a position id. showRewardAd then builds a TubeRewardInfo and
 * hands it to RewardAdComponent. Ad outcomes come back through rewardCallback, which turns each
 * one into a numeric status sent to the stored callback. handleRewardCallBackAction decodes an
 * ad's linkUrl into a task-finished report that handleTaskReport sends and logs through
 * WelfareRewardKCLogUtil. handleRewardDetailInfo fetches session totals and shows a coin toast;
 * mCallBackFunction and mPosId are replaced on each handleShowReward call.
 */
package com.kwai.theater.component.base.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwai.theater.component.api.rewardAd.RewardAdComponent;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.core.webview.jshandler.model.LinkUrlData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardAdData;
import com.kwai.theater.component.base.core.webview.zalnedex.data.RewardCallbackStatus;
import com.kwai.theater.component.base.request.report.TaskReportFinishedListener;
import com.kwai.theater.component.base.request.report.TaskReportFinishedRequest;
import com.kwai.theater.component.base.request.report.TaskReportFinishedResultData;
import com.kwai.theater.component.base.request.report.TaskReportSessionInfoData;
import com.kwai.theater.component.base.request.report.TaskReportSessionInfoRequest;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.model.InspireTaskReportExtParams;
import com.kwai.theater.framework.core.model.InspireTaskReportNeoInfo;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.reward.RewardCallbackInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import kotlin.text.Charsets;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;
import java.util.Base64;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowRewardAdUtils {
    /**
     * Callback from the most recent handleShowReward call; outcomes read it when they fire, so a
     * newer call redirects the results of an ad still showing, and before any call outcomes go
     * nowhere.
     */
    private JsCallback mCallBackFunction;
    /**
     * Position id for the next ad shown; handleShowReward resets it to this default whenever the
     * parsed posId is 0.
     */
    private long mPosId = 10914000012L;
    /**
     * Outcome listener passed to the component in showRewardAd; each outcome becomes exactly one
     * status via callBack: failure 3000002, or 3000001 for the user-cancel error code, success
     * 3000003, close 3000004.
     */
    public TubeRewardCallback rewardCallback = new TubeRewardCallback() {
        @Override
        public void onRewardFail(RewardCallbackInfo rewardInfo) {
            int status = 3000002;
            // Only ERROR_USER_CANCEL gets its own status; every other error code keeps 3000002.
            if (rewardInfo.getErrorCode() == TubeRewardInfo.ERROR_USER_CANCEL) {
                status = 3000001;
            }
            callBack(status, rewardInfo);
        }

        @Override
        public void onRewardSuccess(RewardCallbackInfo rewardInfo) {
            callBack(3000003, rewardInfo);
        }

        @Override
        public void onRewardClose(RewardCallbackInfo rewardInfo) {
            callBack(3000004, rewardInfo);
        }
    };

    /**
     * Copies the ad's fields into a RewardCallbackStatus and sends it through onSuccess even for
     * failures, so the status code alone tells outcomes apart on the JS side. rewardTimes and
     * totalSuccessCount both get the total success count, and llsid is sent as a string.
     */
    private void callBack(int rewardStatus, RewardCallbackInfo rewardInfo) {
        RewardCallbackStatus rewardCallbackStatus = new RewardCallbackStatus();
        rewardCallbackStatus.adType = rewardInfo.getAdType();
        rewardCallbackStatus.renderType = rewardInfo.getRenderType();
        rewardCallbackStatus.sessionId = rewardInfo.getSessionId();
        rewardCallbackStatus.totalSuccessCount = rewardInfo.getTotalSuccessCount();
        rewardCallbackStatus.rewardStatus = rewardStatus;
        rewardCallbackStatus.rewardErrorMsg = rewardInfo.getErrorMsg();
        rewardCallbackStatus.rewardTimes = rewardInfo.getTotalSuccessCount();
        rewardCallbackStatus.llsid = String.valueOf(rewardInfo.getLlsid());
        rewardCallbackStatus.rewardToken = rewardInfo.rewardToken;
        rewardCallbackStatus.creativeId = rewardInfo.getCreativeId();
        rewardCallbackStatus.photoId = rewardInfo.getPhotoId();
        rewardCallbackStatus.ecpm = rewardInfo.getEcpm();
        if (mCallBackFunction != null) {
            mCallBackFunction.onSuccess(rewardCallbackStatus);
        }
    }

    /**
     * Holder-class idiom: the instance is created when Holder is first loaded, at the first
     * getInstance call, once under the JVM's class-initialization lock.
     */
    public static ShowRewardAdUtils getInstance() {
        return Holder.sInstance;
    }

    /**
     * Private so that the Holder instance is the only one.
     */
    private ShowRewardAdUtils() {
    }

    public static final class Holder {
        private static final ShowRewardAdUtils sInstance = new ShowRewardAdUtils();

        private Holder() {
        }
    }

    /**
     * Builds and sends a task-finished report from an ad's linkUrl. Every failure, including a
     * null or undecodable linkUrl or invalid JSON, is logged and dropped, and the report's result is
     * ignored.
     */
    public void handleRewardCallBackAction(final TubeRewardInfo rewardInfo, final long sessionId, final long llsid, final long creativeId, final long ecpm, final String rewardToken) {
        try {
            // linkUrl carries Base64-encoded JSON
            String linkUrl = new String(Base64.getDecoder().decode(rewardInfo.linkUrl.getBytes()), Charsets.UTF_8);
            LinkUrlData linkUrlData = new LinkUrlData();
            linkUrlData.parseJson(new JSONObject(linkUrl));
            // Joins llsid and creativeId with an underscore; for example, llsid 123 and creativeId
            // 45 give "123_45". The empty strings only force string concatenation instead of
            // adding the longs.
            String idempotentId = llsid + "" + "_" + creativeId + "";
            // The link's extParams becomes the task token, and llsid and creativeId are stored
            // again here so handleTaskReport can read them back for its log events.
            InspireTaskReportExtParams extParam = InspireTaskReportExtParams.obtain().setTaskToken(linkUrlData.extParams)
                    .setCreativeId(creativeId)
                    .setLlsid(llsid);
            final InspireTaskReportNeoInfo neoInfo =
                    InspireTaskReportNeoInfo.obtain().setIdempotentId(idempotentId).setExtParam(extParam);
            // The task id comes from the decoded link's businessId and the position from
            // rewardInfo.posId, not mPosId. The list holds a single neo info, which
            // handleTaskReport reads as index 0.
            final InspireTaskReportParams inspireTaskReportParams = InspireTaskReportParams.obtain()
                    .setTaskId(linkUrlData.businessId)
                    .setPosId(rewardInfo.posId)
                    .setRewardToken(rewardToken)
                    .setTaskSessionId(sessionId)
                    .setEcpm(ecpm)
                    .setNeoInfos(Collections.singletonList(neoInfo));

            // Both listener bodies are empty, so the only work that depends on the reply is the
            // logging inside handleTaskReport.
            getInstance().handleTaskReport(inspireTaskReportParams, new TaskReportFinishedListener() {

                @Override
                public void onError(int statusCode, @NonNull String errorMessage) {

                }

                @Override
                public void onSuccess(@NonNull TaskReportFinishedResultData resultData) {

                }
            });
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }

    /**
     * Title order: the server's rewardSuccessToastTitle, then the title passed by the page, then
     * built-in text that includes totalTimes only when it is above 1. For example, totalTimes 3
     * gives the counted text, while 1 or 0 gives the plain one.
     */
    private String getRewardSuccessTitle(@NonNull TaskReportSessionInfoData resultData, String pagerRewardSuccessToastTitle) {
        if (!TextUtils.isEmpty(resultData.rewardSuccessToastTitle)) {
            return resultData.rewardSuccessToastTitle;
        } else if (!TextUtils.isEmpty(pagerRewardSuccessToastTitle)) {
            return pagerRewardSuccessToastTitle;
        } else {
            return resultData.totalTimes > 1 ? "获得" + resultData.totalTimes + "个任务奖励" : "获得任务奖励";
        }
    }

    /**
     * Returns before any network call when there is no first neo info. Otherwise it logs award
     * start, sends the request, and on reply calls the listener before logging the error or the
     * result. Exceptions while starting are reported through ServiceProvider and not rethrown.
     */
    private void handleTaskReport(final InspireTaskReportParams inspireTaskReportParams, final TaskReportFinishedListener listener) {
        try {
            if (inspireTaskReportParams.getNeoInfoAt(0) == null) {
                return;
            }
            // A separate try so that a failure while logging award start still lets the request go
            // out.
            try {
                InspireTaskReportNeoInfo neoInfo2 = inspireTaskReportParams.getNeoInfoAt(0);
                if (neoInfo2 != null) {
                    InspireTaskReportExtParams extParam2 = neoInfo2.extParam;
                    if (extParam2 != null) {
                        WelfareRewardKCLogUtil.reportAwardStart(inspireTaskReportParams.taskId, extParam2.taskToken, extParam2.llsid, extParam2.creativeId, 0, 0, neoInfo2.idempotentId);
                    }
                }
            } catch (Throwable th) {
                Logger.printStackTraceOnly(th);
            }
            new Networking<TaskReportFinishedRequest, TaskReportFinishedResultData>() {
                @Override
                @NonNull
                public TaskReportFinishedRequest createRequest() {
                    return new TaskReportFinishedRequest(inspireTaskReportParams);
                }

                @Override
                @NonNull
                public TaskReportFinishedResultData parseData(String result) throws JSONException {
                    TaskReportFinishedResultData data = new TaskReportFinishedResultData();
                    data.parseJson(new JSONObject(result));
                    return data;
                }
            }.request(new RequestListenerAdapter<TaskReportFinishedRequest, TaskReportFinishedResultData>() {
                @Override
                public void onError(@NonNull TaskReportFinishedRequest request, final int statusCode, final String errorMessage) {
                    // The listener and the error log both run on the UI thread through
                    // Utils.runOnUiThread.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (listener != null) {
                                listener.onError(statusCode, errorMessage);
                            }
                            // Checked again here because the listener above runs first; without a
                            // first neo info, no error is logged.
                            if (inspireTaskReportParams.getNeoInfoAt(0) == null) {
                                return;
                            }
                            InspireTaskReportNeoInfo neoInfo = inspireTaskReportParams.getNeoInfoAt(0);
                            if (neoInfo != null) {
                                InspireTaskReportExtParams extParam = neoInfo.extParam;
                                if (extParam != null) {
                                    WelfareRewardKCLogUtil.reportAwardHttpError(inspireTaskReportParams.taskId, extParam.taskToken, extParam.llsid, extParam.creativeId, 0, 0, neoInfo.idempotentId, statusCode, errorMessage);
                                }
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(@NonNull final TaskReportFinishedRequest request, @NonNull final TaskReportFinishedResultData response) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            // Runs after the listener, on the UI thread, and sorts the reply into
                            // a success or an API-error log event.
                            reportKCLog(inspireTaskReportParams, response);
                        }
                    });
                }
            });
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Result 1 with an empty errorMessage and statusCode 0 logs success. Result 1 with a message
     * or a nonzero statusCode logs an API error with that statusCode. Any other result logs an API
     * error with the result as its code and errorMsg as its text. For example, result 1 with
     * statusCode 5 logs an API error with code 5. Nothing is logged without a neo info and
     * extParam.
     */
    private void reportKCLog(final InspireTaskReportParams inspireTaskReportParams, @NonNull TaskReportFinishedResultData response) {
        if (inspireTaskReportParams.getNeoInfoAt(0) == null) {
            return;
        }
        try {
            InspireTaskReportNeoInfo neoInfo = inspireTaskReportParams.getNeoInfoAt(0);
            if (neoInfo == null) {
                return;
            }
            InspireTaskReportExtParams extParam = neoInfo.extParam;
            if (extParam != null) {
                int result = response.result;
                if (result == 1) {
                    if (!StringUtil.isNullString(response.errorMessage) || response.statusCode != 0) {
                        WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(inspireTaskReportParams.taskId, extParam.taskToken, extParam.llsid, extParam.creativeId, 0, 0, neoInfo.idempotentId, response.statusCode, response.errorMessage);
                        return;
                    }
                    int taskId = inspireTaskReportParams.taskId;
                    // The same object as extParam above, read a second time from neoInfo.
                    InspireTaskReportExtParams inspireTaskReportExtParams = neoInfo.extParam;
                    WelfareRewardKCLogUtil.reportAwardSuccess(taskId, inspireTaskReportExtParams.taskToken, inspireTaskReportExtParams.llsid, inspireTaskReportExtParams.creativeId, 0, 0, neoInfo.idempotentId);
                    return;
                }
                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(inspireTaskReportParams.taskId, extParam.taskToken, extParam.llsid, extParam.creativeId, 0, 0, neoInfo.idempotentId, result, response.errorMsg);
            }
        } catch (Throwable th) {
            Logger.printStackTraceOnly(th);
        }
    }

    /**
     * Asks for the session's totals by taskSessionId. On success it shows the coin toast and plays
     * the sound only when totalAmount is above 0, so a zero amount stays silent. Errors go only to
     * the adapter's default onError.
     */
    public void handleRewardDetailInfo(final long taskSessionId, final String pagerRewardSuccessToastTitle) {
        try {
            new Networking<TaskReportSessionInfoRequest, TaskReportSessionInfoData>() {
                @Override
                @NonNull
                public TaskReportSessionInfoRequest createRequest() {
                    return new TaskReportSessionInfoRequest(taskSessionId);
                }

                @Override
                @NonNull
                public TaskReportSessionInfoData parseData(String result) throws JSONException {
                    TaskReportSessionInfoData data = new TaskReportSessionInfoData();
                    data.parseJson(new JSONObject(result));
                    return data;
                }
            }.request(new RequestListenerAdapter<TaskReportSessionInfoRequest, TaskReportSessionInfoData>() {
                @Override
                public void onError(@NonNull TaskReportSessionInfoRequest request, int statusCode, String errorMessage) {
                    super.onError(request, statusCode, errorMessage);
                }

                @Override
                public void onSuccess(@NonNull TaskReportSessionInfoRequest request, @NonNull final TaskReportSessionInfoData response) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (response.totalAmount > 0) {
                                // The icon depends on the welfare-style config flag read through
                                // UI2.
                                int icon = UI2.isNewWelfareStyle() ? R.drawable.toast_gold_icon_v2 : R.drawable.gold_icon;
                                // Toast text is "+" plus the amount, for example "+50", and the
                                // title comes from getRewardSuccessTitle.
                                AppToastUtil.showToastWithIcon(icon, "+" + response.totalAmount, getRewardSuccessTitle(response, pagerRewardSuccessToastTitle), 0, "");
                                SoundUtils.playCoinSound();
                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
        }
    }

    /**
     * The callback is stored right away, before parsing, so it stays stored even when the JSON
     * fails to parse and no ad is shown.
     */
    public void handleShowReward(final String obj, JsCallback callBackFunction) {
        mCallBackFunction = callBackFunction;
        Utils.runOnUiThread(new SafeRunnable() {
            @Override
            public void doTask() {
                RewardAdData rewardAdData = new RewardAdData();
                try {
                    rewardAdData.parseJson(new JSONObject(obj));
                    long posId = rewardAdData.posId;
                    // A posId of 0 falls back to the default, so a position from an earlier call
                    // never carries over.
                    if (posId != 0) {
                        mPosId = posId;
                    } else {
                        mPosId = 10914000012L;
                    }
                    showRewardAd(rewardAdData);
                } catch (Throwable th) {
                    Logger.printStackTrace(th);
                }
            }
        });
    }

    /**
     * Combines the parsed data with fixed prompt and button texts. The app id goes through
     * Long.parseLong, so a non-numeric id throws, which the catch in handleShowReward logs, and
     * then no ad is shown.
     */
    private void showRewardAd(RewardAdData rewardAdData) {
        TubeRewardInfo tubeRewardInfo = TubeRewardInfo.obtain()
                .setRewardStyle(rewardAdData.rewardStyle)
                .setAppId(Long.parseLong(ServiceProvider.getAppId()))
                .setPosId(mPosId)
                .setLinkUrl(rewardAdData.linkUrl)
                .setAmount(rewardAdData.amount)
                .setCountdownTip("领取福利")
                .setCountdownDoneTip("已成功领取福利")
                .setBusinessId(rewardAdData.businessId)
                .setDialogTitle("可获得福利")
                .setAbandonText("放弃领奖")
                .setPlayAgainText("再看1个广告")
                .setPlayAgainButtonText("再看一个广告可获得更多奖励")
                .setPlayAgainDoneText("恭喜成功获得奖励");
        // The watch-another dialog is attached only when both the dialog count and the next amount
        // are nonzero. needShowOnceAgainDialog is copied as it is and does not take part in the
        // check.
        if (rewardAdData.showOnceAgainDialogCount != 0 && rewardAdData.nextRewardAmount != 0 && tubeRewardInfo != null) {
            WatchAnotherDialogInfo watchAnotherDialog = new WatchAnotherDialogInfo();
            watchAnotherDialog.showOnceAgainDialogCount = rewardAdData.showOnceAgainDialogCount;
            watchAnotherDialog.needShowOnceAgainDialog = rewardAdData.needShowOnceAgainDialog;
            watchAnotherDialog.nextRewardAmount = rewardAdData.nextRewardAmount;
            tubeRewardInfo.setWatchAnotherDialog(watchAnotherDialog);
        }
        // A zero itemSource leaves the value that obtain() set.
        if (rewardAdData.itemSource != 0 && tubeRewardInfo != null) {
            tubeRewardInfo.setItemSource(rewardAdData.itemSource);
        }

        // When no RewardAdComponent is registered, no ad shows and rewardCallback never fires, so
        // the JS side gets no status.
        RewardAdComponent rewardAdComponent = ComponentsManager.get(RewardAdComponent.class);
        if (rewardAdComponent != null) {
            rewardAdComponent.showRewardVideoAd(rewardCallback, tubeRewardInfo);
        }
    }
}
