/*
 * Builds and parses the network call that reports a finished action task. createRequest turns the
 * stored task and tube ids into a WelfareActionTaskReportRequest, and parseData turns the raw
 * response body into a WelfareActionTaskReportResultData. TaskActionManager creates one per report
 * and starts it with request.
 */
package com.kwai.theater.component.welfare.action;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.Networking;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReportActionTaskFinishedRequestNetwork extends Networking<WelfareActionTaskReportRequest, WelfareActionTaskReportResultData> {
    public final int taskId;
    public final String tubeId;

    public ReportActionTaskFinishedRequestNetwork(int taskId, String tubeId) {
        this.taskId = taskId;
        this.tubeId = tubeId;
    }

    @Override
    @NotNull
    public WelfareActionTaskReportRequest createRequest() {
        Object apply = PatchProxy.apply(this, ReportActionTaskFinishedRequestNetwork.class, "1");
        // PatchProxyResult.class marks that no patch took the call; any other value is returned as
        // the result.
        if (apply != PatchProxyResult.class) {
            return (WelfareActionTaskReportRequest) apply;
        }
        return new WelfareActionTaskReportRequest(this.taskId, this.tubeId);
    }

    @Override
    @NotNull
    public WelfareActionTaskReportResultData parseData(@NotNull String dataBody) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, ReportActionTaskFinishedRequestNetwork.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (WelfareActionTaskReportResultData) applyOneRefs;
        }
        Intrinsics.p(dataBody, "dataBody");
        WelfareActionTaskReportResultData welfareActionTaskReportResultData = new WelfareActionTaskReportResultData();
        // new JSONObject throws JSONException on a malformed body, which this method declares;
        // errors while reading the fields are caught inside parseJson.
        welfareActionTaskReportResultData.parseJson(new JSONObject(dataBody));
        return welfareActionTaskReportResultData;
    }
}
