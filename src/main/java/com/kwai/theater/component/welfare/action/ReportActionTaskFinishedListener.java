/*
 * Handles the outcome of one report that an action task is finished, logging each stage of the
 * award through WelfareRewardKCLogUtil tagged with the task id and tube id given at construction.
 * TaskActionManager creates one per report and passes it to
 * ReportActionTaskFinishedRequestNetwork.request. On success it also schedules a reward toast on
 * the UI thread when the server says the task finished with a positive amount, then logs either
 * success or an API error.
 */
package com.kwai.theater.component.welfare.action;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReportActionTaskFinishedListener extends RequestListenerAdapter<WelfareActionTaskReportRequest, WelfareActionTaskReportResultData> {
    /**
     * Kept only to tag each log call; the empty string and zero arguments beside them are the same
     * in every log call here.
     */
    public final int taskId;
    public final String tubeId;

    public ReportActionTaskFinishedListener(int taskId, String tubeId) {
        this.taskId = taskId;
        this.tubeId = tubeId;
    }

    // Shows the reward toast and plays the coin sound if requested.
    private static void showRewardToast(WelfareActionTaskReportResultData response) {
        // When the patch hook handles the call, the method returns at once, so the toast, the
        // sound and the exit hook are all skipped.
        if (PatchProxy.applyVoidOneRefsWithListener(response, null, ReportActionTaskFinishedListener.class, "4")) {
            return;
        }
        Intrinsics.p(response, "$response");
        // The amount gets a leading plus sign, so an amount of 20 reads "+20"; the caption is
        // fixed, and the server's toast text is not used here.
        AppToastUtil.showToastWithIcon(com.kwai.theater.component.welfare.R.drawable.gold_icon, "+" + response.getAmount(), "完成任务奖励", 0, "");
        if (response.getNeedCoinSound()) {
            SoundUtils.playCoinSound();
        }
        PatchProxy.onMethodExit(ReportActionTaskFinishedListener.class, "4");
    }

    @Override
    public void onError(@NotNull WelfareActionTaskReportRequest request, int errorCode, @Nullable String errorMsg) {
        if (PatchProxy.applyVoidObjectIntObject(ReportActionTaskFinishedListener.class, "2", this, request, errorCode, errorMsg)) {
            return;
        }
        Intrinsics.p(request, "request");
        WelfareRewardKCLogUtil.reportAwardHttpError(this.taskId, "", 0L, 0L, 0L, 0, this.tubeId, errorCode, errorMsg);
    }

    @Override
    public void onStartRequest(@NotNull WelfareActionTaskReportRequest request) {
        if (PatchProxy.applyVoidOneRefs(request, this, ReportActionTaskFinishedListener.class, "3")) {
            return;
        }
        Intrinsics.p(request, "request");
        WelfareRewardKCLogUtil.reportAwardStart(this.taskId, "", 0L, 0L, 0L, 0, this.tubeId);
    }

    @Override
    public void onSuccess(@NotNull WelfareActionTaskReportRequest request, @NotNull final WelfareActionTaskReportResultData response) {
        if (PatchProxy.applyVoidTwoRefs(request, response, this, ReportActionTaskFinishedListener.class, "1")) {
            return;
        }
        Intrinsics.p(request, "request");
        Intrinsics.p(response, "response");
        // Both conditions must hold: a finished task with amount 0, or an unfinished task with any
        // amount, shows no toast. Utils.runOnUiThread posts the toast work to the UI thread.
        if (response.getTaskFinished() && response.getAmount() > 0) {
            Utils.runOnUiThread(() -> showRewardToast(response));
        }
        // A failure while logging goes to reportSdkCaughtException instead of escaping the
        // callback; the toast has already been scheduled by then.
        try {
            int result = response.result;
            // A result of 1 alone is not enough to log success, because the decoded payload
            // carries its own error. Both an empty errorMessage and a statusCode of 0 are
            // required. For example, result 1 with statusCode 5 is logged as an API error with 5
            // and the message.
            if (result == 1) {
                if (StringUtil.isNullString(response.getErrorMessage()) && response.getStatusCode() == 0) {
                    WelfareRewardKCLogUtil.reportAwardSuccess(this.taskId, "", 0L, 0L, 0L, 0, this.tubeId);
                } else {
                    WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(this.taskId, "", 0L, 0L, 0L, 0, this.tubeId, response.getStatusCode(), response.getErrorMessage());
                }
            } else {
                // When result is not 1, the outer result code and its errorMsg are logged instead
                // of the inner status code.
                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(this.taskId, "", 0L, 0L, 0L, 0, this.tubeId, result, response.errorMsg);
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
