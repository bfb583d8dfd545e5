/*
 * Parses the liked-list response. The outer JSON carries host and a data string, which
 * EncryptHelper.getResponseData turns into text. That inner object supplies total, hasMore and the
 * tubeInfoList entries. Each entry is parsed into a MineLikeEpisodeInfo stamped with this
 * response's llsid. toJson writes the same fields at the top level.
 */
package com.kwai.theater.component.newmine.like.request;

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

public class LikeDetailResultData extends BaseResultData {
    private static final long serialVersionUID = 1897419031988349611L;
    public boolean hasMore;
    public String host;
    public List<MineLikeEpisodeInfo> likeEpisodeInfos = new ArrayList<>();
    public int total;

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        super.parseJson(jSONObject);
        // The base fields are read first; a null object then leaves the defaults: no items, total
        // 0, hasMore false.
        if (jSONObject == null) {
            return;
        }
        try {
            this.host = jSONObject.optString("host");
            String optString = EncryptHelper.getResponseData(jSONObject.optString("data"));
            // An empty inner payload likewise leaves total, hasMore and the item list at their
            // defaults.
            if (!TextUtils.isEmpty(optString)) {
                JSONObject jSONObject2 = new JSONObject(optString);
                this.total = jSONObject2.optInt("total");
                this.hasMore = jSONObject2.optBoolean("hasMore");
                JSONArray optJSONArray = jSONObject2.optJSONArray("tubeInfoList");
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                        // Null array entries are skipped, so the list can be shorter than the
                        // array.
                        if (optJSONObject != null) {
                            MineLikeEpisodeInfo mineLikeEpisodeInfo = new MineLikeEpisodeInfo();
                            mineLikeEpisodeInfo.parseJson(optJSONObject);
                            // Copies the response-level llsid onto each item so every item carries
                            // it individually.
                            mineLikeEpisodeInfo.llsid = this.llsid;
                            this.likeEpisodeInfos.add(mineLikeEpisodeInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any parse failure is logged and swallowed; items added before the failure stay in
            // the list.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "tubeInfoList", this.likeEpisodeInfos);
        JsonHelper.putValue(json, "host", this.host);
        JsonHelper.putValue(json, "hasMore", this.hasMore);
        JsonHelper.putValue(json, "total", this.total);
        return json;
    }
}
