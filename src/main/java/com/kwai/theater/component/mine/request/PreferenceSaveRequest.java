/*
 * Request that saves user preferences: each PreferenceSaveParam is converted to JSON, the results
 * are collected into one array, and the array is put under the userPreferenceParam key for the
 * save-preference URL.
 */
package com.kwai.theater.component.mine.request;

import com.kwai.theater.component.mine.model.PreferenceSaveParam;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.List;

import org.json.JSONArray;

public class PreferenceSaveRequest extends CommonBaseRequest {
    public PreferenceSaveRequest(List<PreferenceSaveParam> paramList) {
        JSONArray paramJsonArray = new JSONArray();
        // Keeps the input order; an empty list produces an empty array.
        for (PreferenceSaveParam param : paramList) {
            JsonHelper.putValue(paramJsonArray, param.toJson());
        }
        try {
            // A failure here is swallowed, so the constructor still completes without that
            // parameter.
            putArrayParam("userPreferenceParam", paramJsonArray);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public String getUrl() {
        return ApiHost.getSavePreferenceUrl();
    }
}
