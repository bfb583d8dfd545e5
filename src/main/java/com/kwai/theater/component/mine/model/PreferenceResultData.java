/*
 * Parses a preference list response: the "data" field is decrypted, then read as JSON, and each
 * entry of its "userPreferenceItems" array becomes a UserPreferenceInfo.
 */
package com.kwai.theater.component.mine.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceResultData extends BaseResultData {

    public List<UserPreferenceInfo> userPreferenceInfos = new ArrayList<>();

    /**
     * Parsed items are appended to the existing list rather than replacing it.
     */
    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        // A null JSON object, an empty decrypted payload or a missing or empty array returns early
        // and leaves the list unchanged.
        if (json == null) {
            return;
        }
        try {
            String response = EncryptHelper.getResponseData(json.optString("data"));
            if (TextUtils.isEmpty(response)) {
                return;
            }
            JSONObject dataJson = new JSONObject(response);
            JSONArray userPreferenceItems = dataJson.optJSONArray("userPreferenceItems");
            if (userPreferenceItems == null || userPreferenceItems.length() <= 0) {
                return;
            }
            for (int i = 0; i < userPreferenceItems.length(); i++) {
                JSONObject jsonObject = userPreferenceItems.optJSONObject(i);
                // Array entries that are not JSON objects are skipped, so the list can hold fewer
                // items than the array.
                if (jsonObject != null) {
                    UserPreferenceInfo userPreferenceInfo = new UserPreferenceInfo();
                    userPreferenceInfo.parseJson(jsonObject);
                    userPreferenceInfos.add(userPreferenceInfo);
                }
            }
        } catch (Exception e) {
            // Any parse or decrypt failure is logged and swallowed, and items added before the
            // failure stay in the list.
            Logger.printStackTrace(e);
        }
    }

    /**
     * The list is written at the top level of the JSON, not inside an encrypted "data" field as
     * parseJson expects.
     */
    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = super.toJson();
        JsonHelper.putValue(jsonObject, "userPreferenceItems", userPreferenceInfos);
        return jsonObject;
    }
}
