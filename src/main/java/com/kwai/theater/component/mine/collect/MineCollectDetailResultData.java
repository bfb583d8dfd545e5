/*
 * Parses a collect-list response. "host" is read directly, while "data" is decoded through
 * EncryptHelper into a nested object holding total, hasMore and tubeInfoList. Each list entry
 * becomes a TubeInfo stamped with this response's llsid. toJson writes these fields at top level
 * instead of inside an encoded data string.
 */
package com.kwai.theater.component.mine.collect;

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

public class MineCollectDetailResultData extends BaseResultData {
    private static final long serialVersionUID = 3588223308169644635L;

    public List<TubeInfo> tubes = new ArrayList<>();
    public String host;
    public boolean hasMore;
    public int total;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        // The base parse runs first; items below copy the llsid field afterwards, so any value the
        // base sets is already in place.
        super.parseJson(json);

        if (json == null) {
            return;
        }

        try {
            host = json.optString("host");

            String dataStr = json.optString("data");
            String decodeStr = EncryptHelper.getResponseData(dataStr);
            // An empty decode keeps host but leaves tubes empty, total 0 and hasMore false.
            if (TextUtils.isEmpty(decodeStr)) {
                return;
            }

            // From here json is the decoded inner object, not the outer response.
            json = new JSONObject(decodeStr);
            total = json.optInt("total");
            hasMore = json.optBoolean("hasMore");
            JSONArray jsonArray = json.optJSONArray("tubeInfoList");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonItem = jsonArray.optJSONObject(i);
                    // Entries that are not JSON objects are skipped.
                    if (jsonItem != null) {
                        TubeInfo info = new TubeInfo();
                        info.parseJson(jsonItem);
                        info.llsid = llsid;
                        tubes.add(info);
                    }
                }
            }
        } catch (Exception e) {
            // On any parse error, the items added before it stay in tubes.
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
