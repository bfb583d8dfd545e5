package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.config.config.item.IdMapping;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps IdMapping.IdMappingData (the device ids that the config's id mapping hands out) to and from
 * JSON under the fields' names; a missing string reads as "", empty strings are left out.
 */
public class IdMappingDataHolder implements IJsonParseHolder<IdMapping.IdMappingData> {
    @Override
    public void parseJson(IdMapping.IdMappingData idMappingData, JSONObject json) {
        if (json == null) {
            return;
        }
        idMappingData.imei = json.optString("imei");
        if (JSONObject.NULL.toString().equals(idMappingData.imei)) {
            idMappingData.imei = "";
        }
        idMappingData.oaid = json.optString("oaid");
        if (JSONObject.NULL.toString().equals(idMappingData.oaid)) {
            idMappingData.oaid = "";
        }
    }

    @Override
    public JSONObject toJson(IdMapping.IdMappingData idMappingData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (idMappingData.imei != null && !idMappingData.imei.equals("")) {
            JsonHelper.putValue(json, "imei", idMappingData.imei);
        }
        if (idMappingData.oaid != null && !idMappingData.oaid.equals("")) {
            JsonHelper.putValue(json, "oaid", idMappingData.oaid);
        }
        return json;
    }
}
