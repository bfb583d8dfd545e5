/*
 * A JSON model for device and screen properties. toJson serializes them and fillFromJson restores
 * them under matching key names.
 */
package com.velrilio.sdk.release;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo2 extends JsonModel {
    public String brand;
    public String model;
    public String vendor;
    public String os;
    public String osVersion;
    public int sdkInt;
    public int screenWidth;
    public int screenHeight;

    public final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null string fields are omitted by org.json's put, while the three int fields are
            // always written.
            json.put("brand", brand);
            json.put("model", model);
            json.put("vendor", vendor);
            json.put("os", os);
            json.put("osVersion", osVersion);
            json.put("sdkInt", sdkInt);
            json.put("screenWidth", screenWidth);
            json.put("screenHeight", screenHeight);
        } catch (JSONException e) {
            throw new RuntimeException("Failed to serialize DeviceInfo", e);
        }
        return json;
    }

    @Override
    public final void fillFromJson(JSONObject json) {
        this.brand = json.optString("brand");
        this.model = json.optString("model");
        this.vendor = json.optString("vendor");
        this.os = json.optString("os");
        this.osVersion = json.optString("osVersion");
        // optInt yields 0 for a missing or non-numeric key, so an absent sdkInt or screen size
        // reads back as 0 rather than failing.
        this.sdkInt = json.optInt("sdkInt");
        this.screenWidth = json.optInt("screenWidth");
        this.screenHeight = json.optInt("screenHeight");
    }
}
