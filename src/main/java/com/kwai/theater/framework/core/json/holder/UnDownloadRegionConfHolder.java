/*
 * Reads and writes the three integer fields of an AdInfo.UnDownloadRegionConf. Writing skips any
 * field equal to 0, and reading maps a missing key back to 0 through optInt, so actionBarType = 0
 * travels as an absent key and still reads back as 0.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class UnDownloadRegionConfHolder implements IJsonParseHolder<AdInfo.UnDownloadRegionConf> {
    @Override
    public void parseJson(AdInfo.UnDownloadRegionConf unDownloadRegionConf, JSONObject jsonObject) {
        if (PatchProxy.applyVoidTwoRefs(unDownloadRegionConf, jsonObject, this, UnDownloadRegionConfHolder.class, "1")) {
            return;
        }
        // A null source leaves the target's fields as they were rather than resetting them to 0.
        if (jsonObject == null) {
            return;
        }
        // optInt yields 0 both for a missing key and for a value it cannot read as a number.
        unDownloadRegionConf.materialJumpType = jsonObject.optInt("materialJumpType");
        unDownloadRegionConf.actionBarType = jsonObject.optInt("actionBarType");
        unDownloadRegionConf.describeBarType = jsonObject.optInt("describeBarType");
    }

    @Override
    public JSONObject toJson(AdInfo.UnDownloadRegionConf unDownloadRegionConf, JSONObject jsonObject) {
        Object result = PatchProxy.applyTwoRefs(unDownloadRegionConf, jsonObject, this, UnDownloadRegionConfHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // When the caller passes an object, fields are added to it, and a key skipped below keeps
        // whatever value that object already held.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int materialJumpType = unDownloadRegionConf.materialJumpType;
        if (materialJumpType != 0) {
            JsonHelper.putValue(jsonObject, "materialJumpType", materialJumpType);
        }
        int actionBarType = unDownloadRegionConf.actionBarType;
        if (actionBarType != 0) {
            JsonHelper.putValue(jsonObject, "actionBarType", actionBarType);
        }
        int describeBarType = unDownloadRegionConf.describeBarType;
        if (describeBarType != 0) {
            JsonHelper.putValue(jsonObject, "describeBarType", describeBarType);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(AdInfo.UnDownloadRegionConf unDownloadRegionConf) {
        // The one-argument form passes null, so the output is a new JSONObject unless a patch
        // result is returned.
        Object result = PatchProxy.applyOneRefs(unDownloadRegionConf, this, UnDownloadRegionConfHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(unDownloadRegionConf, null);
    }
}
