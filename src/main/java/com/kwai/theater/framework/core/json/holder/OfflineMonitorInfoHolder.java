/*
 * Maps the three numeric fields of an OfflineMonitorInfo to and from the JSON keys "load_module",
 * "load_status" and "load_duration_ms". parseJson reads them with optInt or optLong, defaulting to
 * 0. toJson writes each one only when it is nonzero, so a round trip restores the same numbers.
 * The one-argument toJson delegates with a null target. Every method first defers to PatchProxy
 * and returns its result when that is not PatchProxyResult.class.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.offline.OfflineMonitorInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class OfflineMonitorInfoHolder implements IJsonParseHolder<OfflineMonitorInfo> {
    public void parseJson(OfflineMonitorInfo offlineMonitorInfo, JSONObject json) {
        if (PatchProxy.applyVoidTwoRefs(offlineMonitorInfo, json, this, OfflineMonitorInfoHolder.class, "1") || json == null) {
            return;
        }
        // loadModule is read as an int, while loadStatus and loadDurationMs use optLong. Missing
        // or non-numeric keys give 0.
        offlineMonitorInfo.loadModule = json.optInt("load_module");
        offlineMonitorInfo.loadStatus = json.optLong("load_status");
        offlineMonitorInfo.loadDurationMs = json.optLong("load_duration_ms");
    }

    public JSONObject toJson(OfflineMonitorInfo offlineMonitorInfo) {
        Object result = PatchProxy.applyOneRefs(offlineMonitorInfo, this, OfflineMonitorInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(offlineMonitorInfo, null);
    }

    public JSONObject toJson(OfflineMonitorInfo offlineMonitorInfo, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(offlineMonitorInfo, json, this, OfflineMonitorInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target becomes a fresh object. A supplied one is added to in place.
        if (json == null) {
            json = new JSONObject();
        }
        int loadModule = offlineMonitorInfo.loadModule;
        // All three values are written only when nonzero, so a duration of 0 ms cannot be told
        // apart from a missing one.
        if (loadModule != 0) {
            JsonHelper.putValue(json, "load_module", loadModule);
        }
        long loadStatus = offlineMonitorInfo.loadStatus;
        if (loadStatus != 0) {
            JsonHelper.putValue(json, "load_status", loadStatus);
        }
        long loadDurationMs = offlineMonitorInfo.loadDurationMs;
        if (loadDurationMs != 0) {
            JsonHelper.putValue(json, "load_duration_ms", loadDurationMs);
        }
        return json;
    }
}
