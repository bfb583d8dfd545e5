/*
 * When the presenter binds, it checks whether the episode page was opened from a desktop widget by
 * the logged-in user, and if so sends one widget-task report request. The listener logs start,
 * HTTP error, success and API error through WelfareRewardKCLogUtil under the task id 6028. A
 * positive reward amount shows a toast with a gold icon.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportRequest;
import com.kwai.theater.component.slide.detail.home.request.WidgetTaskReportResultData;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EpisodeWidgetTaskPresenter extends HomeBasePresenter {

    /**
     * Task id passed to every WelfareRewardKCLogUtil call; the constructor sets it to 6028.
     */
    private int WIDGET_TASK_ID;

    public EpisodeWidgetTaskPresenter() {
        if (PatchProxy.applyVoid(this, EpisodeWidgetTaskPresenter.class, "1")) {
            return;
        }
        WIDGET_TASK_ID = 6028;
    }

    private final void handleWidgetTaskFinish() {
        if (PatchProxy.applyVoid(this, EpisodeWidgetTaskPresenter.class, "3")) {
            return;
        }
        LoginManager loginManager = LoginManager.getInstance();
        // All three checks must hold. The entry source must equal "widgetEpisode" followed by the
        // user id, so for user 123 it must be exactly "widgetEpisode123". Because of
        // short-circuiting, getUserID and mEpisodeParam are only read once the earlier checks
        // pass.
        if (loginManager.isLogin() && TextUtils.equals(AppEnv.entrySource, "widgetEpisode" + loginManager.getUserID()) && this.mCallerContext.mEpisodeParam.mFromWidget) {
            requestTaskFinished();
        }
    }

    private final void requestTaskFinished() {
        if (PatchProxy.applyVoid(this, EpisodeWidgetTaskPresenter.class, "4")) {
            return;
        }
        // Each onBind that passes the check sends one request; the networking class builds it and
        // parses the reply.
        new EpisodeWidgetTaskPresenter$requestTaskFinished$networking$1().request(new RequestListenerAdapter<WidgetTaskReportRequest, WidgetTaskReportResultData>() {
            @Override
            public void onError(@NotNull WidgetTaskReportRequest request, int errorCode, @Nullable String errorMsg) {
                if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                    return;
                }
                Intrinsics.checkNotNullParameter(request, "request");
                // Only the error code and message come from the failure; the other log fields are
                // passed as empty strings and zeros.
                WelfareRewardKCLogUtil.reportAwardHttpError(EpisodeWidgetTaskPresenter.this.WIDGET_TASK_ID, "", 0L, 0L, 0L, 0, "", errorCode, errorMsg);
            }

            @Override
            public void onStartRequest(@NotNull WidgetTaskReportRequest request) {
                if (PatchProxy.applyVoidOneRefs(request, this, getClass(), "3")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(request, "request");
                // Logged when the request starts, before either outcome callback.
                WelfareRewardKCLogUtil.reportAwardStart(EpisodeWidgetTaskPresenter.this.WIDGET_TASK_ID, "", 0L, 0L, 0L, 0, "");
            }

            @Override
            public void onSuccess(@NotNull WidgetTaskReportRequest request, @NotNull WidgetTaskReportResultData response) {
                if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(response, "response");
                // The toast depends only on the amount, so it appears even when result is not 1.
                if (response.getAmount() > 0) {
                    AppToastUtil.showToastWithIcon(com.kwai.theater.component.slide.detail.R.drawable.gold_icon, "+" + response.getAmount(), "添加桌面组件奖励", 0, "");
                }
                try {
                    // Result 1 counts as success only when there is no error message and the
                    // status code is 0. Result 1 otherwise logs the status code and message. Any
                    // other result logs the result and errorMsg.
                    if (response.result == 1) {
                        if (StringUtil.isNullString(response.getErrorMessage()) && response.getStatusCode() == 0) {
                            WelfareRewardKCLogUtil.reportAwardSuccess(EpisodeWidgetTaskPresenter.this.WIDGET_TASK_ID, "", 0L, 0L, 0L, 0, "");
                        } else {
                            WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(EpisodeWidgetTaskPresenter.this.WIDGET_TASK_ID, "", 0L, 0L, 0L, 0, "", response.getStatusCode(), response.getErrorMessage());
                        }
                    } else {
                        WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(EpisodeWidgetTaskPresenter.this.WIDGET_TASK_ID, "", 0L, 0L, 0L, 0, "", response.result, response.errorMsg);
                    }
                } catch (Throwable throwable) {
                    Logger.printStackTraceOnly(throwable);
                }
            }
        });
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, EpisodeWidgetTaskPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // Runs after the base bind, so mCallerContext is already available to the check.
        handleWidgetTaskFinish();
    }
}
