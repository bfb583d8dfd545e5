/*
 * Parses a history page response: after the base fields it reads host, decodes the data string and
 * fills total, hasMore and the tube list, copying this response's llsid onto each TubeInfo. toJson
 * writes those four fields next to the base ones.
 */
package com.kwai.theater.component.ct.history.request;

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

public class HistoryTubeDetailResultData extends BaseResultData {
    private static final long serialVersionUID = 3588223308169644635L;
    public List<TubeInfo> tubeInfoList = new ArrayList<>();
    public boolean hasMore;
    public int total;
    public String host;

    @Override
    public void parseJson(@Nullable JSONObject rawData) {
        super.parseJson(rawData);
        // Null input leaves the defaults: an empty list, hasMore false and total 0.
        if (rawData == null) {
            return;
        }
        try {
            host = rawData.optString("host");
            String data = rawData.optString("data");
            // 注意：这里进行了decode解码
            String resultData = EncryptHelper.getResponseData(data);
            // An empty decoded string skips the body and keeps those same defaults.
            if (!TextUtils.isEmpty(resultData)) {
                JSONObject realData = new JSONObject(resultData);
                total = realData.optInt("total");
                hasMore = realData.optBoolean("hasMore");
                JSONArray array = realData.optJSONArray("tubeInfoList");
                if (null != array && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // Entries that are not objects are skipped, so the list can be shorter
                        // than the array.
                        if (null != item) {
                            TubeInfo tuneInfo = new TubeInfo();
                            tuneInfo.parseJson(item);
                            // Uses the llsid this result holds after super.parseJson, so each item
                            // carries it on its own.
                            tuneInfo.llsid = this.llsid;
                            tubeInfoList.add(tuneInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only logged; fields and items read before it stay set.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "tubeInfoList", tubeInfoList);
        JsonHelper.putValue(json, "total", total);
        JsonHelper.putValue(json, "host", host);
        JsonHelper.putValue(json, "hasMore", hasMore);
        return json;
    }
}
