/*
 * Defines the task-finished report call. The five task values given at construction are kept in
 * final fields and copied unchanged into a TrafficRedirectionTaskFinishedRequest by createRequest,
 * while parseData turns the response body into a ReportTaskFinishedResultData. Both methods
 * instead return the PatchProxy result when PatchProxy yields something other than
 * PatchProxyResult.class.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.Networking;

import gw.f0_2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrafficRedirectionTaskManager$reportTaskFinished$requestNetwork$1 extends Networking<TrafficRedirectionTaskFinishedRequest, ReportTaskFinishedResultData> {
    public final int $stage;

    /**
     * Stored as a long and forwarded unchanged; no conversion or validation happens here.
     */
    public final long $startTaskTime;

    public final int $taskId;

    public final String $taskToken;

    public final int $taskType;

    public TrafficRedirectionTaskManager$reportTaskFinished$requestNetwork$1(int taskId, String taskToken, int taskType, int stage, long startTaskTime) {
        this.$taskId = taskId;
        this.$taskToken = taskToken;
        this.$taskType = taskType;
        this.$stage = stage;
        this.$startTaskTime = startTaskTime;
    }

    @Override
    @NotNull
    public TrafficRedirectionTaskFinishedRequest createRequest() {
        Object apply = PatchProxy.apply(this, TrafficRedirectionTaskManager$reportTaskFinished$requestNetwork$1.class, "2");
        // The request constructor takes the values in the same order as this class's constructor;
        // because three of them are ints, a swapped order would still compile.
        return apply != PatchProxyResult.class ? (TrafficRedirectionTaskFinishedRequest) apply : new TrafficRedirectionTaskFinishedRequest(this.$taskId, this.$taskToken, this.$taskType, this.$stage, this.$startTaskTime);
    }

    @Override
    @NotNull
    public ReportTaskFinishedResultData parseData(@NotNull String dataBody) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, TrafficRedirectionTaskManager$reportTaskFinished$requestNetwork$1.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (ReportTaskFinishedResultData) applyOneRefs;
        }
        f0_2.p(dataBody, "dataBody");
        ReportTaskFinishedResultData reportTaskFinishedResultData = new ReportTaskFinishedResultData();
        // Malformed JSON throws JSONException out of parseData before any field is read.
        reportTaskFinishedResultData.parseJson(new JSONObject(dataBody));
        return reportTaskFinishedResultData;
    }
}
