/*
 * Fetches the traffic-redirection task list and reports a finished task to the server, delivering
 * each outcome to a caller-supplied listener on the UI thread. Callers use the single INSTANCE,
 * since the constructor is private. Each public method delegates to a private one that builds an
 * anonymous Networking with a request factory and a JSON parser, then starts it with an adapter
 * that posts success or error to the UI thread. Inputs are captured as final values, so the
 * instance holds no mutable state and the calls need no ordering.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.welfare.scheme.listeners.ReportTaskFinishedListener;
import com.kwai.theater.component.welfare.scheme.listeners.RequestTaskListener;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.framework.network.core.network.Networking;
import com.kwai.theater.framework.network.core.network.RequestListenerAdapter;
import com.kwai.theater.utility.Utils;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量转换任务管理者
 */
public final class TrafficRedirectionTaskManager {

    /**
     * The only instance; all callers go through it.
     */
    @NotNull
    public static final TrafficRedirectionTaskManager INSTANCE = new TrafficRedirectionTaskManager();

    private TrafficRedirectionTaskManager() {
    }

    /**
     * Builds a TrafficRedirectionRequest from uri, parses the reply into TaskResultData, and
     * passes either the parsed data or the error code and message to listener on the UI thread.
     */
    private void getTaskList(Uri uri, RequestTaskListener listener) {

        // When the patch hook handles the call it returns true and the method body is skipped
        // entirely.
        if (PatchProxy.applyVoidTwoRefs(uri, listener, this, TrafficRedirectionTaskManager.class, "3")) {
            return;
        }
        try {
            // The anonymous subclass supplies the request object and the body parser; request(...)
            // starts the call, and the adapter below receives the outcome.
            new Networking<TrafficRedirectionRequest, TaskResultData>() {
                @NotNull
                @Override
                public TrafficRedirectionRequest createRequest() {
                    Object result = PatchProxy.apply(this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (TrafficRedirectionRequest) result;
                    }
                    return new TrafficRedirectionRequest(uri);
                }

                @NotNull
                @Override
                public TaskResultData parseData(@NotNull String dataBody) throws JSONException {

                    Object result = PatchProxy.applyOneRefs(dataBody, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (TaskResultData) result;
                    }
                    Intrinsics.p(dataBody, "dataBody");
                    TaskResultData taskResultData = new TaskResultData();
                    // A body that is not valid JSON makes the JSONObject constructor throw
                    // JSONException, which parseData declares and passes on.
                    taskResultData.parseJson(new JSONObject(dataBody));
                    return taskResultData;
                }
            }.request(new RequestListenerAdapter<TrafficRedirectionRequest, TaskResultData>() {
                @Override
                public void onSuccess(@NotNull final TrafficRedirectionRequest request, @NotNull final TaskResultData response) {

                    if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                        return;
                    }
                    Intrinsics.p(request, "request");
                    Intrinsics.p(response, "response");
                    // The listener is called on the UI thread, not on the thread that delivered
                    // the network result, so it may touch views directly.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            // listener is @Nullable at the public entry, so the null check happens
                            // here at delivery; a null listener makes the request fire-and-forget.
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    });
                }

                @Override
                public void onError(@NotNull TrafficRedirectionRequest request, final int errorCode, @NotNull final String errorMsg) {

                    if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                        return;
                    }
                    Intrinsics.p(request, "request");
                    Intrinsics.p(errorMsg, "errorMsg");
                    // errorCode and errorMsg are captured as finals and forwarded unchanged to the
                    // listener.
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            if (listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }
                        }
                    });
                }
            });
        } catch (Exception exception) {
            // Only exceptions thrown while building or starting the request land here; they are
            // reported and swallowed, and listener is never called in that case.
            ServiceProvider.reportSdkCaughtException(exception);
        }
    }

    /**
     * Same flow as getTaskList, but for the task-finished report, which is parsed into
     * ReportTaskFinishedResultData.
     */
    private void reportTaskFinished(final int taskId, final String taskToken,
                                    final int taskType,
                                    final int stage, final long startTaskTime, final ReportTaskFinishedListener listener) {
        // isSupport is checked first so the boxed argument array is built only when a patch could
        // apply.
        if (PatchProxy.isSupport(TrafficRedirectionTaskManager.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(taskId), taskToken, Integer.valueOf(taskType), Integer.valueOf(stage), Long.valueOf(startTaskTime), listener}, this, TrafficRedirectionTaskManager.class, "4")) {
            return;
        }
        try {
            new Networking<TrafficRedirectionTaskFinishedRequest, ReportTaskFinishedResultData>() {
                @NotNull
                @Override
                public TrafficRedirectionTaskFinishedRequest createRequest() {
                    Object result = PatchProxy.apply(this, getClass(), "2");
                    if (result != PatchProxyResult.class) {
                        return (TrafficRedirectionTaskFinishedRequest) result;
                    }
                    // The five values reach the request exactly as given; nothing here checks
                    // their ranges.
                    return new TrafficRedirectionTaskFinishedRequest(taskId, taskToken, taskType, stage, startTaskTime);
                }

                @NotNull
                @Override
                public ReportTaskFinishedResultData parseData(@NotNull String dataBody) throws JSONException {

                    Object result = PatchProxy.applyOneRefs(dataBody, this, getClass(), "1");
                    if (result != PatchProxyResult.class) {
                        return (ReportTaskFinishedResultData) result;
                    }
                    Intrinsics.p(dataBody, "dataBody");
                    ReportTaskFinishedResultData resultData = new ReportTaskFinishedResultData();
                    resultData.parseJson(new JSONObject(dataBody));
                    return resultData;
                }
            }.request(new RequestListenerAdapter<TrafficRedirectionTaskFinishedRequest, ReportTaskFinishedResultData>() {
                @Override
                public void onSuccess(@NotNull final TrafficRedirectionTaskFinishedRequest request, @NotNull final ReportTaskFinishedResultData response) {

                    if (PatchProxy.applyVoidTwoRefs(request, response, this, getClass(), "1")) {
                        return;
                    }
                    Intrinsics.p(request, "request");
                    Intrinsics.p(response, "response");
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        }
                    });
                }

                @Override
                public void onError(@NotNull TrafficRedirectionTaskFinishedRequest request, final int errorCode, @NotNull final String errorMsg) {

                    if (PatchProxy.applyVoidObjectIntObject(getClass(), "2", this, request, errorCode, errorMsg)) {
                        return;
                    }
                    Intrinsics.p(request, "request");
                    Intrinsics.p(errorMsg, "errorMsg");
                    Utils.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void doTask() {
                            if (PatchProxy.applyVoid(this, getClass(), "1")) {
                                return;
                            }
                            if (listener != null) {
                                listener.onError(errorCode, errorMsg);
                            }
                        }
                    });
                }
            });
        } catch (Exception exception) {
            ServiceProvider.reportSdkCaughtException(exception);
        }
    }

    /**
     * Public entry for the task list; both arguments may be null, and a null uri is passed
     * straight into the request.
     */
    public final void getTrafficRedirectionTaskList(@Nullable Uri uri, @Nullable RequestTaskListener listener) {

        if (PatchProxy.applyVoidTwoRefs(uri, listener, this, TrafficRedirectionTaskManager.class, "1")) {
            return;
        }
        getTaskList(uri, listener);
    }

    /**
     * Public entry for reporting a finished task; taskToken is declared non-null, while listener
     * may be null.
     */
    public final void reportTrafficRedirectionTaskFinished(final int taskId, @NotNull final String taskToken,
                                                           final int taskType,
                                                           final int stage, final long startTaskTime, @Nullable final ReportTaskFinishedListener listener) {
        if (PatchProxy.isSupport(TrafficRedirectionTaskManager.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(taskId), taskToken, Integer.valueOf(taskType), Integer.valueOf(stage), Long.valueOf(startTaskTime), listener}, this, TrafficRedirectionTaskManager.class, "2")) {
            return;
        }
        Intrinsics.p(taskToken, "taskToken");
        reportTaskFinished(taskId, taskToken, taskType, stage, startTaskTime, listener);
    }
}
