/*
 * Request that saves the user's preference choices by sending them as a JSON array in the body
 * under "userPreferenceParam", posted to the URL from ApiHost.
 */
package com.kwai.theater.component.mine.preference.request;

import com.kwai.theater.component.mine.preference.model.PreferenceSaveParam;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.List;

import org.json.JSONArray;

public class PreferenceSaveRequest extends CommonBaseRequest {
    /**
     * Each param's toJson() becomes one array element, in list order. An empty list sends an empty
     * array.
     */
    public PreferenceSaveRequest(List<PreferenceSaveParam> list) {
        JSONArray jSONArray = new JSONArray();
        for (PreferenceSaveParam preferenceSaveParam : list) {
            JsonHelper.putValue(jSONArray, preferenceSaveParam.toJson());
        }
        // Any exception from put is swallowed, so construction still succeeds even when the body
        // field could not be set.
        try {
            this.mBodyParams.put("userPreferenceParam", jSONArray);
        } catch (Throwable unused) {
        }
    }

    @Override
    public String getUrl() {
        return ApiHost.getSavePreferenceUrl();
    }
}
