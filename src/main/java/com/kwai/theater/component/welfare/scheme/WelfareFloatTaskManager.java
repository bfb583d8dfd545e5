/*
 * Issues the two welfare pendant network calls: one fetches pendant coin info and one reports a
 * finished float task. Each private worker builds an anonymous Networking. Its createRequest wraps
 * the arguments, and its parseData fills a result object from the JSON body. Outcomes are then
 * passed back on the UI thread to a listener, which may be absent. The report path also logs the
 * award's start and its success or error around the request. The public methods only adjust the
 * arguments: long ids become strings and a null token becomes an empty one.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.theater.component.welfare.scheme.listeners.ReportWelfareTaskFinishedListener;
import com.kwai.theater.component.welfare.scheme.listeners.RequestWelfareCoinListener;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.WelfareRewardKCLogUtil;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.StringUtil;
import com.kwai.theater.utility.Utils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class WelfareFloatTaskManager {

    /**
     * The single shared instance, which the private constructor keeps the only one. The class
     * holds no mutable fields, so calls do not depend on one another.
     */
    @NotNull
    public static final WelfareFloatTaskManager INSTANCE = new WelfareFloatTaskManager();

    private WelfareFloatTaskManager() {
    }

    /**
     * Starts an asynchronous request and returns at once. The result reaches
     * requestWelfareCoinListener, which may be null, only through the callbacks below.
     */
    private final void getPendantInfo(String feedId, int watchTubeTime, boolean feedAdScene, boolean feedAdFirstQuery, RequestWelfareCoinListener requestWelfareCoinListener) {
        try {
            new Networking<WelfarePendantInfoRequest, WelfareCoinResultData>() {
                @Override
                @NotNull
                public WelfarePendantInfoRequest createRequest() {
                    // The captured arguments are passed unchanged; the request constructor decides
                    // which optional fields reach the body.
                    return new WelfarePendantInfoRequest(feedId, watchTubeTime, feedAdScene, feedAdFirstQuery);
                }

                @Override
                @NotNull
                public WelfareCoinResultData parseData(@NotNull String dataBody) throws JSONException {
                    WelfareCoinResultData welfareCoinResultData = new WelfareCoinResultData();
                    // Malformed JSON makes the JSONObject constructor throw JSONException, which
                    // this method declares and so passes on to its caller.
                    welfareCoinResultData.parseJson(new JSONObject(dataBody));
                    return welfareCoinResultData;
                }
            }.request(new RequestListenerAdapter<WelfarePendantInfoRequest, WelfareCoinResultData>() {
                @Override
                public void onError(@NotNull WelfarePendantInfoRequest request, final int errorCode, @NotNull final String errorMsg) {
                    // Listener callbacks are delivered on the UI thread
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            // A null listener is skipped, but the failure is still reported below,
                            // so failure logging does not depend on anyone listening.
                            RequestWelfareCoinListener listener = requestWelfareCoinListener;
                            if (listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }
                            KCLogReporter.Companion.reportWelfarePendantGetInfoFail(errorCode, errorMsg);
                        }
                    });
                }

                @Override
                public void onSuccess(@NotNull WelfarePendantInfoRequest request, @NotNull final WelfareCoinResultData response) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            RequestWelfareCoinListener listener = requestWelfareCoinListener;
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown on the calling thread while the request is built or
            // started. Failures delivered later arrive through onError instead.
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Logs the award start before sending, then logs one outcome per reply: an HTTP error, a
     * success, or an HTTP success with an API error. photoId must hold a decimal long because
     * every log call parses it with Long.parseLong.
     */
    private final void reportTaskFinished(int taskId, String taskToken, long idempotentId, int cd, String feedId, String photoId, ReportWelfareTaskFinishedListener reportWelfareTaskFinishedListener) {
        try {
            // The two 0L arguments are the same in every log call in this method, and idempotentId
            // is always passed as its decimal string.
            WelfareRewardKCLogUtil.reportAwardStart(taskId, taskToken, 0L, 0L, Long.parseLong(photoId), cd, String.valueOf(idempotentId));
            new Networking<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData>() {
                @Override
                @NotNull
                public WelfareCoinFloatReportRequest createRequest() {
                    return new WelfareCoinFloatReportRequest(taskId, taskToken, idempotentId, cd, feedId, photoId);
                }

                @Override
                @NotNull
                public ReportWelfareTaskFinishedResultData parseData(@NotNull String dataBody) throws JSONException {
                    ReportWelfareTaskFinishedResultData reportWelfareTaskFinishedResultData = new ReportWelfareTaskFinishedResultData();
                    reportWelfareTaskFinishedResultData.parseJson(new JSONObject(dataBody));
                    return reportWelfareTaskFinishedResultData;
                }
            }.request(new RequestListenerAdapter<WelfareCoinFloatReportRequest, ReportWelfareTaskFinishedResultData>() {
                @Override
                public void onError(@NotNull WelfareCoinFloatReportRequest request, final int errorCode, @NotNull final String errorMsg) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            ReportWelfareTaskFinishedListener listener = reportWelfareTaskFinishedListener;
                            if (listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }
                            // The listener is told first, then the HTTP failure is logged with the
                            // same task identifiers as the start log plus the error code and
                            // message.
                            WelfareRewardKCLogUtil.reportAwardHttpError(taskId, taskToken, 0L, 0L, Long.parseLong(photoId), cd, String.valueOf(idempotentId), errorCode, errorMsg);
                        }
                    });
                }

                @Override
                public void onSuccess(@NotNull WelfareCoinFloatReportRequest request, @NotNull final ReportWelfareTaskFinishedResultData response) {
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            ReportWelfareTaskFinishedListener listener = reportWelfareTaskFinishedListener;
                            // The listener always gets the raw response, and the checks below
                            // affect only logging. The try keeps a failing log call from escaping
                            // the UI task.
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            try {
                                // Only result 1 with statusCode 0 and a null or empty errorMessage
                                // counts as success. For example, result 1 with statusCode 5 is
                                // logged as an API error with code 5.
                                if (response.result == 1) {
                                    if (StringUtil.isNullString(response.errorMessage) && response.statusCode == 0) {
                                        WelfareRewardKCLogUtil.reportAwardSuccess(taskId, taskToken, 0L, 0L, Long.parseLong(photoId), cd, String.valueOf(idempotentId));
                                        return;
                                    } else {
                                        WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(taskId, taskToken, 0L, 0L, Long.parseLong(photoId), cd, String.valueOf(idempotentId), response.statusCode, response.errorMessage);
                                        return;
                                    }
                                }
                                // Reached only when result is not 1. Here result itself is logged
                                // as the error code, together with errorMsg, a different field
                                // from the errorMessage checked above; for example, result 0 logs
                                // code 0.
                                WelfareRewardKCLogUtil.reportAwardHttpSuccessButApiError(taskId, taskToken, 0L, 0L, Long.parseLong(photoId), cd, String.valueOf(idempotentId), response.result, response.errorMsg);
                            } catch (Throwable throwable) {
                                ServiceProvider.reportSdkCaughtException(throwable);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * feedId becomes its decimal string, so 123 becomes "123", before the shared worker runs.
     */
    public final void getWelfarePendantInfo(long feedId, int watchTubeTime, boolean feedAdScene, boolean feedAdFirstQuery, @Nullable RequestWelfareCoinListener requestWelfareCoinListener) {
        getPendantInfo(String.valueOf(feedId), watchTubeTime, feedAdScene, feedAdFirstQuery, requestWelfareCoinListener);
    }

    public final void reportWelfareTaskFinished(int taskId, @Nullable String taskToken, long idempotentId, int cd, long feedId, long photoId, @Nullable ReportWelfareTaskFinishedListener reportWelfareTaskFinishedListener) {
        // A null taskToken is replaced, so the request and the log calls never receive null. Both
        // ids become decimal strings, so the later Long.parseLong(photoId) calls can parse them.
        reportTaskFinished(taskId, taskToken == null ? "" : taskToken, idempotentId, cd, String.valueOf(feedId), String.valueOf(photoId), reportWelfareTaskFinishedListener);
    }
}
