package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.kgeo.KGeoInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KGeoInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class KGeoInfoHolder implements IJsonParseHolder<KGeoInfo> {
    @Override
    public void parseJson(KGeoInfo kGeoInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        kGeoInfo.kMac = json.optString("kMac");
        if (JSONObject.NULL.toString().equals(kGeoInfo.kMac)) {
            kGeoInfo.kMac = "";
        }
    }

    @Override
    public JSONObject toJson(KGeoInfo kGeoInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (kGeoInfo.kMac != null && !kGeoInfo.kMac.equals("")) {
            JsonHelper.putValue(json, "kMac", kGeoInfo.kMac);
        }
        return json;
    }
}
