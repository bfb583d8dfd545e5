/*
 * SIM-count model that PhoneInfoUtils fills when the launch config allows it, and that converts
 * itself to and from JSON by hand. parseJson and toJson route through parseFields and
 * toJsonFields, then call the JsonModel after-hooks.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.LaunchConfigProvider;
import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.core.utils.PhoneInfoUtils;

import org.json.JSONObject;

public class PhoneInfo extends JsonModel {

    /**
     * Returns null whenever LaunchConfigProvider reports disabled; the class lock serializes
     * concurrent calls.
     */
    public static synchronized PhoneInfo get() {
        LaunchConfigProvider configProvider = ServiceProvider.get(LaunchConfigProvider.class);
        if (!configProvider.isEnabled()) {
            return null;
        }

        return PhoneInfoUtils.getPhoneInfo();
    }

    public int phoneCount = -1;//手机卡的总数量
    public int activePhoneCount = -1;//手机卡的Active数量

    public void parseFields(PhoneInfo obj, JSONObject json) {
        if (json == null) {
            return;
        }
        // Missing keys fall back to -1, matching the field defaults, so an absent count reads the
        // same as an unset one.
        obj.phoneCount = json.optInt("phoneCount", -1);
        obj.activePhoneCount = json.optInt("activePhoneCount", -1);
    }

    public JSONObject toJsonFields(PhoneInfo item, JSONObject json) {
        // A null target gets a fresh object, so this either fills a new JSONObject or adds to an
        // existing one.
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putInt(json, "phoneCount", item.phoneCount);
        JsonUtils.putInt(json, "activePhoneCount", item.activePhoneCount);
        return json;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        parseFields(this, json);
        afterParseJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json = toJsonFields(this, json);
        afterToJson(json);
        return json;
    }
}
