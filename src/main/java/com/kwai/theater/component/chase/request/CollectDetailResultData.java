/*
 * Parses the chase-list response. The "data" string goes through EncryptHelper.getResponseData and
 * is then read as JSON for total, hasMore and the tubeInfoList array. Each array object becomes a
 * TubeInfo stamped with this result's llsid. toJson writes tubes, host, hasMore and total onto the
 * base class's JSON.
 */
package com.kwai.theater.component.chase.request;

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
    private static final long serialVersionUID = 3588223308169644635L;

    /**
     * Starts empty, so an absent or unparsable payload yields an empty list, not null.
     */
    public List<TubeInfo> tubes = new ArrayList<>();
    public boolean hasMore;
    public String host;
    public int total;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        // Base fields are parsed first; each tube below copies the inherited llsid.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            host = json.optString("host");
            String data = EncryptHelper.getResponseData(json.optString("data"));
            // An empty decoded payload leaves total, hasMore and tubes at their defaults.
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonObject = new JSONObject(data);
                total = jsonObject.optInt("total");
                hasMore = jsonObject.optBoolean("hasMore");
                JSONArray array = jsonObject.optJSONArray("tubeInfoList");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject json1 = array.optJSONObject(i);
                        // Null array entries are skipped rather than added as blank tubes.
                        if (json1 != null) {
                            TubeInfo tube = new TubeInfo();
                            tube.parseJson(json1);
                            tube.llsid = llsid;
                            tubes.add(tube);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is logged and swallowed. Tubes parsed before the failure stay in
            // the list.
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
