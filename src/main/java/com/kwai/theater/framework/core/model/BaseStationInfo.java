/*
 * Holds one cell reading (cellId, lac and bsss) and converts it to and from JSON.
 * getBaseStationInfo checks the SDK config flag and otherwise hands off to
 * SensitiveInfoCollectors. The instance parseJson and toJson forward to two-argument helpers that
 * take the target object explicitly.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.SensitiveInfoCollectors;

import org.json.JSONObject;

public class BaseStationInfo extends BaseJsonParse {
    public int cellId;
    public int lac;
    public int bsss;

    public BaseStationInfo(int cid, int lac, int bsss) {
        if (PatchProxy.applyVoidIntIntInt(BaseStationInfo.class, "1", this, cid, lac, bsss)) {
            return;
        }
        this.cellId = cid;
        this.lac = lac;
        this.bsss = bsss;
    }

    @Nullable
    public synchronized static BaseStationInfo getBaseStationInfo() {
        Object result = PatchProxy.apply(null, BaseStationInfo.class, "2");
        if (result != PatchProxyResult.class) {
            return (BaseStationInfo) result;
        }
        if (!ServiceProvider.get(SdkConfigProvider.class).isBaseStationDetectEnable()) {
            return null;
        }
        return SensitiveInfoCollectors.getBaseStationInfo();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, BaseStationInfo.class, "3")) {
            return;
        }
        // The fields are filled before afterParseJson runs, so that base hook runs after the
        // fields are set.
        parseJson(this, jsonObject);
        super.afterParseJson(jsonObject);
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, BaseStationInfo.class, "4");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        return toJson(this, new JSONObject());
    }

    /**
     * Writes into the given info rather than into this. A null JSON object leaves info unchanged.
     */
    public void parseJson(BaseStationInfo info, @Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidTwoRefs(info, jsonObject, this, BaseStationInfo.class, "5")) {
            return;
        }
        if (jsonObject != null) {
            // Missing keys become -1. For example, {"cellId":7} gives cellId 7, lac -1 and bsss
            // -1.
            info.cellId = jsonObject.optInt("cellId", -1);
            info.lac = jsonObject.optInt("lac", -1);
            info.bsss = jsonObject.optInt("bsss", -1);
        }
    }

    public JSONObject toJson(BaseStationInfo dataInfo, JSONObject jsonObject) {
        Object result = PatchProxy.applyTwoRefs(dataInfo, jsonObject, this, BaseStationInfo.class, "6");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target gets a new object; otherwise the caller's object is filled and returned.
        // The no-argument toJson always passes a fresh one.
        JSONObject json = jsonObject == null ? new JSONObject() : jsonObject;
        JsonHelper.putValue(json, "cellId", dataInfo.cellId);
        JsonHelper.putValue(json, "lac", dataInfo.lac);
        JsonHelper.putValue(json, "bsss", dataInfo.bsss);
        return json;
    }
}
