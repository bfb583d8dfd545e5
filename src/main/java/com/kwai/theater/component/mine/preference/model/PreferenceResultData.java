/*
 * Turns a preference response into a list of UserPreferenceCategory. The "data" string is passed
 * through EncryptHelper.getResponseData, the result is parsed as a JSON object, and each object in
 * its "userPreferenceItems" array becomes one category appended to userPreferenceInfos. toJson
 * writes the same list back under that key, so parseJson and toJson agree on the field name.
 */
package com.kwai.theater.component.mine.preference.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.popup.model.UserPreferenceCategory;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceResultData extends BaseResultData {
    private static final long serialVersionUID = 1105290397149319086L;

    /**
     * Created empty in the constructor and only appended to by parseJson, so a response without
     * items leaves an empty list rather than null.
     */
    public List<UserPreferenceCategory> userPreferenceInfos;

    public PreferenceResultData() {
        // When PatchProxy reports that it handled the call, the constructor returns before the
        // list is created; every method here follows the same early-return pattern.
        if (PatchProxy.applyVoid(this, PreferenceResultData.class, "1")) {
            return;
        }
        userPreferenceInfos = new ArrayList();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, PreferenceResultData.class, "2")) {
            return;
        }
        // The base class parses its own fields first and receives the object even when it is null.
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            // optString yields an empty string for a missing "data" field, which ends parsing here
            // with the list unchanged.
            String responseData = EncryptHelper.getResponseData(jsonObject.optString("data"));
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONArray optJSONArray =
                    new JSONObject(responseData).optJSONArray("userPreferenceItems");
            // A missing or empty array returns early, so userPreferenceInfos keeps whatever it
            // already held.
            if (optJSONArray == null || optJSONArray.length() <= 0) {
                return;
            }
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped; for example, the array [{..}, 5,
                // {..}] yields two categories.
                if (optJSONObject != null) {
                    UserPreferenceCategory userPreferenceCategory =
                            new UserPreferenceCategory();
                    userPreferenceCategory.parseJson(optJSONObject);
                    userPreferenceInfos.add(userPreferenceCategory);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a decoded string that is not valid JSON, is logged and
            // swallowed; categories added before the failure stay in the list.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, PreferenceResultData.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "userPreferenceItems", userPreferenceInfos);
        return json;
    }
}
