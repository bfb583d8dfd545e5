/*
 * Holds one page of the liked-list response. parseJson reads host from the outer object, decrypts
 * the "data" string and then reads total, hasMore and tubeInfoList from the decrypted JSON. Each
 * list entry becomes a MineLikeEpisodeInfo tagged with this response's llsid. toJson writes the
 * same fields back at the top level, not inside an encrypted "data" field.
 */
package com.kwai.theater.component.mine.subTab.like.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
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
    public List<MineLikeEpisodeInfo> likeEpisodeInfos;
    public int total;
    public String host;

    public LikeDetailResultData() {
        if (PatchProxy.applyVoid(this, LikeDetailResultData.class, "1")) {
            return;
        }
        // The list is never null after construction, so a parse that stops early still yields an
        // empty page instead of failing in the page list.
        this.likeEpisodeInfos = new ArrayList<>();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, LikeDetailResultData.class, "2")) {
            return;
        }
        // Runs before the items are built, so any llsid it fills in is the one copied onto every
        // item below.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            this.host = json.optString("host");
            // the "data" field arrives encrypted
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // With no decrypted payload, hasMore stays false and total stays 0, which ends paging.
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject dataJson = new JSONObject(responseData);
            this.total = dataJson.optInt("total");
            this.hasMore = dataJson.optBoolean("hasMore");
            JSONArray optJSONArray = dataJson.optJSONArray("tubeInfoList");
            // A missing or empty tubeInfoList leaves the list empty.
            if (optJSONArray == null || optJSONArray.length() <= 0) {
                return;
            }
            for (int i = 0; i < optJSONArray.length(); i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                // Entries that are not JSON objects are skipped, so the page can hold fewer items
                // than the array.
                if (optJSONObject != null) {
                    MineLikeEpisodeInfo mineLikeEpisodeInfo = new MineLikeEpisodeInfo();
                    mineLikeEpisodeInfo.parseJson(optJSONObject);
                    mineLikeEpisodeInfo.llsid = this.llsid;
                    this.likeEpisodeInfos.add(mineLikeEpisodeInfo);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed; items added before it stay in the list and
            // hasMore keeps whatever value was already read.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, LikeDetailResultData.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "tubeInfoList", this.likeEpisodeInfos);
        JsonHelper.putValue(json, "host", this.host);
        JsonHelper.putValue(json, "hasMore", this.hasMore);
        JsonHelper.putValue(json, "total", this.total);
        return json;
    }
}
