package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps DeviceInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, empty or null).
 */
public class DeviceInfoHolder implements IJsonParseHolder<DeviceInfo> {
    @Override
    public void parseJson(DeviceInfo deviceInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        deviceInfo.address = json.optString("address");
        if (JSONObject.NULL.toString().equals(deviceInfo.address)) {
            deviceInfo.address = "";
        }
        deviceInfo.deviceId = json.optString("deviceId");
        if (JSONObject.NULL.toString().equals(deviceInfo.deviceId)) {
            deviceInfo.deviceId = "";
        }
        deviceInfo.networkType = json.optInt("networkType");
        deviceInfo.signalLevel = json.optInt("signalLevel");
    }

    @Override
    public JSONObject toJson(DeviceInfo deviceInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (deviceInfo.address != null && !deviceInfo.address.equals("")) {
            JsonHelper.putValue(json, "address", deviceInfo.address);
        }
        if (deviceInfo.deviceId != null && !deviceInfo.deviceId.equals("")) {
            JsonHelper.putValue(json, "deviceId", deviceInfo.deviceId);
        }
        if (deviceInfo.networkType != 0) {
            JsonHelper.putValue(json, "networkType", deviceInfo.networkType);
        }
        if (deviceInfo.signalLevel != 0) {
            JsonHelper.putValue(json, "signalLevel", deviceInfo.signalLevel);
        }
        return json;
    }
}
