/*
 * Defines the network call for reporting a finished welfare action task. createRequest wraps the
 * captured task id and tube id in a WelfareActionTaskReportRequest. parseData turns the response
 * body text into a WelfareActionTaskReportResultData using that class's JSON parser.
 */
package com.kwai.theater.component.welfare.action;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.Networking;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class TaskActionManager$reportActionTaskFinished$requestNetwork$1 extends Networking<WelfareActionTaskReportRequest, WelfareActionTaskReportResultData> {

    public final int $taskId;

    public final String $tubeId;

    public TaskActionManager$reportActionTaskFinished$requestNetwork$1(int taskId, String tubeId) {
        this.$taskId = taskId;
        this.$tubeId = tubeId;
    }

    @Override
    @NotNull
    public WelfareActionTaskReportRequest createRequest() {
        // Any value other than the PatchProxyResult sentinel comes from the patch hook and is
        // returned in place of the built request.
        Object apply = PatchProxy.apply(this, TaskActionManager$reportActionTaskFinished$requestNetwork$1.class, "1");
        if (apply != PatchProxyResult.class) {
            return (WelfareActionTaskReportRequest) apply;
        }
        return new WelfareActionTaskReportRequest(this.$taskId, this.$tubeId);
    }

    @Override
    @NotNull
    public WelfareActionTaskReportResultData parseData(@NotNull String dataBody) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, TaskActionManager$reportActionTaskFinished$requestNetwork$1.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (WelfareActionTaskReportResultData) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(dataBody, "dataBody");
        WelfareActionTaskReportResultData welfareActionTaskReportResultData = new WelfareActionTaskReportResultData();
        // Malformed body text makes the JSONObject constructor throw JSONException, which
        // parseData declares and passes on to its caller rather than returning a half-filled
        // object.
        welfareActionTaskReportResultData.parseJson(new JSONObject(dataBody));
        return welfareActionTaskReportResultData;
    }
}
