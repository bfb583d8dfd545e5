/*
 * Sends a sign-in task report and logs each stage of it through WelfareRewardKCLogUtil.
 * reportSignInTask logs the start, builds a HomePopSignInReportRequest, parses the reply into
 * HomePopSignInReportResultData and passes the outcome to the caller's listener. It then posts the
 * matching error or result log to the UI thread. INSTANCE holds no fields, so separate calls share
 * no state.
 */
package com.kwai.theater.component.welfare.popup.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomePopupRequestManager {
    @NotNull
    public static final HomePopupRequestManager INSTANCE = new HomePopupRequestManager();

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private HomePopupRequestManager() {
    }

    /**
     * Every log call passes the same taskId, taskToken and idempotentId, with zeros in the other
     * numeric arguments, so the start, error and result entries of one report carry the same
     * identifiers.
     */
    public final void reportSignInTask(final int taskId, @NotNull final String taskToken, @NotNull final String idempotentId, @NotNull final SignInRequestResultListener listener) {
        // PatchProxy is consulted only when it supports this class. A handled call skips the whole
        // report, including the start log.
        if (PatchProxy.isSupport(HomePopupRequestManager.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(taskId), taskToken, idempotentId, listener, this, HomePopupRequestManager.class, "1")) {
            return;
        }
        Intrinsics.p(taskToken, "taskToken");
        Intrinsics.p(idempotentId, "idempotentId");
        Intrinsics.p(listener, "listener");
        try {
            // The start log is written before the request is built, so it is recorded even when
            // the later setup throws.
            WelfareRewardKCLogUtil.reportAwardStart(taskId, taskToken, 0L, 0L, 0L, 0, idempotentId);
            new Networking<HomePopSignInReportRequest, HomePopSignInReportResultData>() {
                @Override
                @NotNull
                public HomePopSignInReportRequest createRequest() {
                    Object apply = PatchProxy.apply(this, getClass(), "1");
                    if (apply != PatchProxyResult.class) {
                        return (HomePopSignInReportRequest) apply;
                    }
                    // Each request is built from the arguments captured by reportSignInTask.
                    return new HomePopSignInReportRequest(taskId, taskToken, idempotentId);
                }

                @Override
                @NotNull
                public HomePopSignInReportResultData parseData(@NotNull String dataBody) throws JSONException {
                    Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, getClass(), "2");
                    if (applyOneRefs != PatchProxyResult.class) {
                        return (HomePopSignInReportResultData) applyOneRefs;
                    }
                    Intrinsics.p(dataBody, "dataBody");
                    HomePopSignInReportResultData homePopSignInReportResultData = new HomePopSignInReportResultData();
                    // A body that is not JSON makes the JSONObject constructor throw
                    // JSONException, which this method declares.
                    homePopSignInReportResultData.parseJson(new JSONObject(dataBody));
                    return homePopSignInReportResultData;
                }
            }.request(new RequestListenerAdapter<HomePopSignInReportRequest, HomePopSignInReportResultData>() {
                @Override
                public void onError(@NotNull HomePopSignInReportRequest request, final int errorCode, @Nullable final String errorMsg) {
                    if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                        return;
                    }
                    Intrinsics.p(request, "request");
                    SignInRequestResultListener signInRequestResultListener = listener;
                    if (signInRequestResultListener != null) {
                        signInRequestResultListener.onError(errorCode, errorMsg);
                    }
                    final int reportTaskId = taskId;
                    final String reportTaskToken = taskToken;
                    final String reportIdempotentId = idempotentId;
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            WelfareRewardKCLogUtil.reportAwardHttpError(reportTaskId, reportTaskToken, 0L, 0L, 0L, 0, reportIdempotentId, errorCode, errorMsg);
                        }
                    });
                }

                @Override
                public void onSuccess(@NotNull HomePopSignInReportRequest request, @NotNull final HomePopSignInReportResultData response) {
                    if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                        return;
                    }
                    Intrinsics.p(request, "request");
                    Intrinsics.p(response, "response");
                    // The listener receives the parsed result before any result log is posted,
                    // whatever that log turns out to be.
                    SignInRequestResultListener signInRequestResultListener = listener;
                    if (signInRequestResultListener != null) {
                        signInRequestResultListener.onSuccess(response);
                    }
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            // The reply is classified in order. A base result other than 1 logs an
                            // API error with result and errorMsg. A result of 1 with an
                            // errorMessage that StringUtil.isNullString rejects, or with a nonzero
                            // statusCode, logs an API error with those values. Anything else logs
                            // success. For example, result 1 with statusCode 3 takes the second
                            // branch and reports 3.
                            if (response.result != 1) {
                                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(taskId, taskToken, 0L, 0L, 0L, 0, idempotentId, response.result, response.errorMsg);
                            } else if (!StringUtil.isNullString(response.getErrorMessage()) || response.getStatusCode() != 0) {
                                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(taskId, taskToken, 0L, 0L, 0L, 0, idempotentId, response.getStatusCode(), response.getErrorMessage());
                            } else {
                                WelfareRewardKCLogUtil.reportAwardSuccess(taskId, taskToken, 0L, 0L, 0L, 0, idempotentId);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request go to
            // ServiceProvider.reportSdkCaughtException instead of reaching the caller.
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
