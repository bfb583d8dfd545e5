package com.kwad.sdk.core.report;

import com.kwai.theater.framework.core.response.model.AdTemplate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's batch-report action (no registry serves the ad SDK): one reported
 * action of the given type with the fields that BatchReportManager fills; CloseUtils2 sends it.
 */
public class ReportAction {
    public final long actionType;
    public final AdTemplate adTemplate;
    public final String payload;
    public JSONArray pkgInstallInfo;
    public JSONArray pkgInstallExtraInfo;
    public JSONObject appChangeInfo;
    public int refreshType;
    public int refreshCount;

    public ReportAction(long actionType) {
        this(actionType, null, null);
    }

    public ReportAction(long actionType, AdTemplate adTemplate) {
        this(actionType, adTemplate, null);
    }

    public ReportAction(long actionType, AdTemplate adTemplate, String payload) {
        this.actionType = actionType;
        this.adTemplate = adTemplate;
        this.payload = payload;
    }

    /** The action as the JSON the batch report carries; unset fields are left out. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("actionType", actionType);
            json.put("sessionId", ReportSession.getSessionId());
            json.putOpt("payload", payload);
            json.putOpt("pkgInstallInfo", pkgInstallInfo);
            json.putOpt("pkgInstallExtraInfo", pkgInstallExtraInfo);
            json.putOpt("appChangeInfo", appChangeInfo);
            if (refreshCount > 0) {
                json.put("refreshType", refreshType);
                json.put("refreshCount", refreshCount);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
