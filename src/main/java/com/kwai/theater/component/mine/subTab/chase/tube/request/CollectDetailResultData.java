/*
 * Parses the favorite-list response. Base fields are read first, then the plain host string, then
 * the data string, which is decrypted through EncryptHelper and read for total, hasMore and the
 * tube list. toJson writes these fields back at top level next to the base fields, not inside an
 * encrypted data string.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectDetailResultData extends BaseResultData {
    private static final long serialVersionUID = -7333332536963423581L;

    public List<TubeInfo> tubes;
    public String host;
    public boolean hasMore;
    public int total;

    public CollectDetailResultData() {
        // Starts empty so callers can iterate tubes even when parsing finds nothing.
        tubes = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        // With null input every field keeps its default: an empty list, false and 0.
        if (json == null) {
            return;
        }
        try {
            host = json.optString("host");
            String dataStr = json.optString("data");
            String decodeData = EncryptHelper.getResponseData(dataStr);
            // An empty decoded string leaves total, hasMore and tubes at their defaults.
            if (!TextUtils.isEmpty(decodeData)) {
                JSONObject jsonObject = new JSONObject(decodeData);

                total = jsonObject.optInt("total");
                hasMore = jsonObject.optBoolean("hasMore");
                JSONArray tubeInfoList = jsonObject.optJSONArray("tubeInfoList");
                if (tubeInfoList != null && tubeInfoList.length() > 0) {
                    for (int i = 0; i < tubeInfoList.length(); i++) {
                        JSONObject tubeJson = tubeInfoList.optJSONObject(i);
                        // Entries that are not JSON objects are skipped.
                        if (tubeJson != null) {
                            TubeInfo info = new TubeInfo();
                            info.parseJson(tubeJson);
                            // Each item carries the llsid held by this response object.
                            info.llsid = this.llsid;
                            tubes.add(info);
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Any parse failure is logged and swallowed; items added before the failure stay in
            // tubes.
            Logger.printStackTrace(e);
        }

    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "tubeInfoList", tubes);
        JsonHelper.putValue(json, "host", host);
        JsonHelper.putValue(json, "hasMore", hasMore);
        JsonHelper.putValue(json, "total", total);
        return json;
    }
}
