/*
 * A JSON model for four device identifiers. toJson writes them and fillFromJson reads them back
 * under the same key names.
 */
package com.velrilio.sdk.release;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceId extends JsonModel {

    public String gaid;
    public String oaid;
    public String imei;
    public String androidId;

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset fields are left out of the
            // object.
            json.put("oaid", oaid);
            json.put("gaid", gaid);
            json.put("imei", imei);
            json.put("androidId", androidId);
        } catch (JSONException e) {
            throw new RuntimeException("Failed to serialize DeviceId", e);
        }
        return json;
    }

    @Override
    public final void fillFromJson(JSONObject jsonObject) {
        // optString returns its default for a missing key, so a field absent from the JSON does
        // not come back as null.
        oaid = jsonObject.optString("oaid");
        gaid = jsonObject.optString("gaid");
        imei = jsonObject.optString("imei");
        androidId = jsonObject.optString("androidId");
    }
}
