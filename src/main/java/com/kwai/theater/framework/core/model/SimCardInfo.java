/*
 * Carries the SIM slot count and the active card count as a JSON model, with -1 meaning not
 * collected. The static getSimCardInfo checks the SDK config and hands the actual reading to
 * SensitiveInfoCollectors. toJson and parseJson read or write both fields, then call the base
 * after-hooks.
 */
package com.kwai.theater.framework.core.model;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.core.utils.SensitiveInfoCollectors;

import org.json.JSONObject;

public class SimCardInfo extends BaseJsonParse {
    public int phoneCount = -1;       // SIM card slots
    public int activePhoneCount = -1; // number of inserted cards

    public SimCardInfo() {

    }

    /**
     * Returns null whenever SIM detection is disabled in the config, so callers must null-check.
     * Being static synchronized, concurrent callers run the check and collection one at a time.
     */
    public static synchronized SimCardInfo getSimCardInfo() {
        if (!ServiceProvider.get(SdkConfigProvider.class).isSimCardDetectEnable()) {
            return null;
        }
        return SensitiveInfoCollectors.getSimCardInfo();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        parseJson(this, json);
        afterParseJson(json);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = toJson(this, new JSONObject());
        afterToJson(json);
        return json;
    }

    public void parseJson(SimCardInfo simCardInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing key falls back to -1, keeping the same "not collected" meaning as the field
        // defaults.
        simCardInfo.phoneCount = json.optInt("phoneCount", -1);
        simCardInfo.activePhoneCount = json.optInt("activePhoneCount", -1);
    }

    public JSONObject toJson(SimCardInfo simCardInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putValue(json, "phoneCount", simCardInfo.phoneCount);
        JsonHelper.putValue(json, "activePhoneCount", simCardInfo.activePhoneCount);
        return json;
    }

    public JSONObject toJson(SimCardInfo simCardInfo) {
        return toJson(simCardInfo, null);
    }
}
