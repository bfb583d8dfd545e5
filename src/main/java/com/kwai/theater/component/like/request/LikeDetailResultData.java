/*
 * Parses one page of the liked-episodes response. The top-level host is read directly. The "data"
 * field is passed through EncryptHelper.getResponseData, and the resulting string is parsed as
 * JSON for total, hasMore and the tubeInfoList array. Each object in that array becomes a
 * LikeEpisodeInfo carrying this response's llsid. toJson writes the same fields back at the top
 * level.
 */
package com.kwai.theater.component.like.request;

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

    private static final long serialVersionUID = 7320605707050170035L;

    public String host;
    /**
     * Starts empty rather than null, so callers can read it even when parsing stops early.
     */
    public List<LikeEpisodeInfo> likeEpisodeInfos = new ArrayList<>();
    public boolean hasMore;
    public int total;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        // Base fields are parsed first. The items below copy the inherited llsid.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            host = json.optString("host");
            String decryptResult = EncryptHelper.getResponseData(json.optString("data"));
            // If the decoded data is empty, total stays 0, hasMore stays false and the list stays
            // empty, so the page list treats this as the last page.
            if (TextUtils.isEmpty(decryptResult)) {
                return;
            }
            final JSONObject jsonKwaiTube = new JSONObject(decryptResult);
            total = jsonKwaiTube.optInt("total");
            hasMore = jsonKwaiTube.optBoolean("hasMore");
            JSONArray tubeInfoListArray =
                    jsonKwaiTube.optJSONArray("tubeInfoList");
            if (tubeInfoListArray != null && tubeInfoListArray.length() > 0) {
                for (int i = 0; i < tubeInfoListArray.length(); i++) {
                    // Entries that are not JSON objects give null and are skipped, so the list can
                    // be shorter than the array.
                    JSONObject kwaiTubeItemInfoJson = tubeInfoListArray.optJSONObject(i);
                    if (kwaiTubeItemInfoJson != null) {
                        LikeEpisodeInfo likeEpisodeInfo = new LikeEpisodeInfo();
                        likeEpisodeInfo.parseJson(kwaiTubeItemInfoJson);
                        // Every item carries the llsid of the response it arrived in.
                        likeEpisodeInfo.llsid = llsid;
                        likeEpisodeInfos.add(likeEpisodeInfo);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is only logged. Items added before it remain, so a partly filled list
            // can be returned.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "tubeInfoList", likeEpisodeInfos);
        JsonHelper.putValue(json, "host", host);
        JsonHelper.putValue(json, "hasMore", hasMore);
        JsonHelper.putValue(json, "total", total);
        return json;
    }

}
