/*
 * Turns each stage of a welfare action-task report request into reward telemetry: request start,
 * HTTP error and success, each tagged with the captured task id and tube id. On success it may
 * first post a coin toast to the UI thread. It then sorts the response into award success or API
 * error by its result, status code and error message. The other logger arguments are passed as
 * constant zeros and empty strings.
 */
package com.kwai.theater.component.welfare.action;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.R;
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SoundUtils;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskActionManager$reportActionTaskFinished$1 extends RequestListenerAdapter<WelfareActionTaskReportRequest, WelfareActionTaskReportResultData> {

    /**
     * Task id captured at construction; every log call in this listener reports it alongside the
     * tube id.
     */
    public final int $taskId;

    public final String $tubeId;

    public TaskActionManager$reportActionTaskFinished$1(int taskId, String tubeId) {
        this.$taskId = taskId;
        this.$tubeId = tubeId;
    }

    /**
     * Shows "+amount" next to the gold icon and plays the coin sound only when the response asks
     * for it. It runs from the runnable posted in onSuccess, so it executes on the UI thread.
     */
    private static void showRewardToast(WelfareActionTaskReportResultData response) {
        if (PatchProxy.applyVoidOneRefsWithListener(response, null, TaskActionManager$reportActionTaskFinished$1.class, "4")) {
            return;
        }
        Intrinsics.checkNotNullParameter(response, "$response");
        AppToastUtil.showToastWithIcon(R.drawable.gold_icon, "+" + response.getAmount(), "完成任务奖励", 0, "");
        if (response.getNeedCoinSound()) {
            SoundUtils.playCoinSound();
        }
        PatchProxy.onMethodExit(TaskActionManager$reportActionTaskFinished$1.class, "4");
    }

    @Override
    public void onError(@NotNull WelfareActionTaskReportRequest request, int errorCode, @Nullable String errorMsg) {
        // If the patch hook handles the call it returns true, and the error is then not logged
        // here.
        if (PatchProxy.applyVoidObjectIntObject(TaskActionManager$reportActionTaskFinished$1.class, "2", this, request, errorCode, errorMsg)) {
            return;
        }
        Intrinsics.checkNotNullParameter(request, "request");
        // Transport-level failure, logged with the request's own error code and message rather
        // than any response fields.
        WelfareRewardKCLogUtil.reportAwardHttpError(this.$taskId, "", 0L, 0L, 0L, 0, this.$tubeId, errorCode, errorMsg);
    }

    @Override
    public void onStartRequest(@NotNull WelfareActionTaskReportRequest request) {
        if (PatchProxy.applyVoidOneRefs(request, this, TaskActionManager$reportActionTaskFinished$1.class, "3")) {
            return;
        }
        Intrinsics.checkNotNullParameter(request, "request");
        WelfareRewardKCLogUtil.reportAwardStart(this.$taskId, "", 0L, 0L, 0L, 0, this.$tubeId);
    }

    @Override
    public void onSuccess(@NotNull WelfareActionTaskReportRequest request, @NotNull WelfareActionTaskReportResultData response) {
        if (PatchProxy.applyVoidTwoRefs(request, response, this, TaskActionManager$reportActionTaskFinished$1.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(response, "response");
        // Toast only for a finished task with a positive amount: amount 0, or taskFinished false,
        // shows nothing. The logging below runs either way.
        if (response.getTaskFinished() && response.getAmount() > 0) {
            Utils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    TaskActionManager$reportActionTaskFinished$1.showRewardToast(response);
                }
            });
        }
        // Any exception thrown while reading the response or logging is caught and reported, so it
        // never escapes the network callback.
        try {
            int result = response.result;
            // With result 1, success also needs an empty error message and status code 0. For
            // example, status 0 with no message logs success, while status 5 logs an API error
            // with code 5 and its message.
            if (result == 1) {
                if (StringUtil.isNullString(response.getErrorMessage()) && response.getStatusCode() == 0) {
                    WelfareRewardKCLogUtil.reportAwardSuccess(this.$taskId, "", 0L, 0L, 0L, 0, this.$tubeId);
                } else {
                    WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(this.$taskId, "", 0L, 0L, 0L, 0, this.$tubeId, response.getStatusCode(), response.getErrorMessage());
                }
            } else {
                // Any other result is logged as an API error, using the result itself as the code
                // and the raw errorMsg field as the message.
                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(this.$taskId, "", 0L, 0L, 0L, 0, this.$tubeId, result, response.errorMsg);
            }
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
