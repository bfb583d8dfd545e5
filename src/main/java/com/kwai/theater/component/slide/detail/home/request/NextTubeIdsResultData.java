/*
 * Reads a list of tube ids from a response. After the base class parses the common fields, the
 * "data" field is passed through EncryptHelper and the result is parsed as JSON. Each non-empty
 * string in its "tubeIds" array is then appended to a list created in the constructor. The getter
 * returns that same list object.
 */
package com.kwai.theater.component.slide.detail.home.request;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class NextTubeIdsResultData extends BaseResultData {

    @NotNull
    private ArrayList<String> tubeIdList;

    public NextTubeIdsResultData() {
        if (PatchProxy.applyVoid(this, NextTubeIdsResultData.class, "1")) {
            return;
        }
        this.tubeIdList = new ArrayList<>();
    }

    @NotNull
    public final ArrayList<String> getTubeIdList() {
        return this.tubeIdList;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, NextTubeIdsResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                // A missing "tubeIds" array, or an empty payload, leaves the list as it was.
                JSONArray optJSONArray = new JSONObject(responseData).optJSONArray("tubeIds");
                if (optJSONArray != null) {
                    int length = optJSONArray.length();
                    for (int i = 0; i < length; i++) {
                        String optString = optJSONArray.optString(i);
                        // Empty strings are skipped, so ["a", "", "b"] adds only "a" and "b".
                        if (!TextUtils.isEmpty(optString)) {
                            this.tubeIdList.add(optString);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Parse errors are logged and swallowed; ids added before the failure remain in the
            // list.
            Logger.printStackTrace(e);
        }
    }
}
