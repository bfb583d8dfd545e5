/*
 * Describes the task-list network call: createRequest builds a TrafficRedirectionRequest from the
 * scheme Uri given at construction, and parseData turns the raw response body into a
 * TaskResultData. Each method first lets PatchProxy supply a replacement result and uses its own
 * logic only when PatchProxy returns PatchProxyResult.class.
 */
package com.kwai.theater.component.welfare.scheme;

import android.net.Uri;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.Networking;

import gw.f0_2;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class TrafficRedirectionTaskManager$getTaskList$requestNetwork$1 extends Networking<TrafficRedirectionRequest, TaskResultData> {
    public final Uri $schemeUri;

    public TrafficRedirectionTaskManager$getTaskList$requestNetwork$1(Uri uri) {
        this.$schemeUri = uri;
    }

    @Override
    @NotNull
    public TrafficRedirectionRequest createRequest() {
        Object apply = PatchProxy.apply(this, TrafficRedirectionTaskManager$getTaskList$requestNetwork$1.class, "2");
        return apply != PatchProxyResult.class ? (TrafficRedirectionRequest) apply : new TrafficRedirectionRequest(this.$schemeUri);
    }

    @Override
    @NotNull
    public TaskResultData parseData(@NotNull String dataBody) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, TrafficRedirectionTaskManager$getTaskList$requestNetwork$1.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (TaskResultData) applyOneRefs;
        }
        f0_2.p(dataBody, "dataBody");
        TaskResultData taskResultData = new TaskResultData();
        // A body that is not a valid JSON object makes the JSONObject constructor throw
        // JSONException, which propagates to the caller; reading the fields is left to
        // TaskResultData.parseJson.
        taskResultData.parseJson(new JSONObject(dataBody));
        return taskResultData;
    }
}
