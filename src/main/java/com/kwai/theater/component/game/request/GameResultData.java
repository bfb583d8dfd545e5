/*
 * Parses a game feed response into a list of entries plus the hasMore flag and next cursor, and
 * toJson writes those three fields back out. The payload sits in the data field and passes through
 * EncryptHelper before it is read as JSON.
 */
package com.kwai.theater.component.game.request;

import android.text.TextUtils;

import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameResultData extends BaseResultData {
    private static final long serialVersionUID = 6854787642656294959L;
    public List<DetailInfo> gameList;
    public boolean hasMore;
    public String cursor;
    public SlideLocalScene mSlideScene;

    /**
     * The list starts empty, so callers get an empty list rather than null when parsing finds
     * nothing.
     */
    public GameResultData(SlideLocalScene slideScene) {
        gameList = new ArrayList<>();
        mSlideScene = slideScene;
    }

    @Override
    public void parseJson(final JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            final String originData = jsonObject.optString("data");
            final String decryData = EncryptHelper.getResponseData(originData);
            // An empty decoded payload, or a data field holding the text null, leaves hasMore
            // false, cursor null and the list empty.
            if (TextUtils.isEmpty(decryData) || originData.equals("null")) {
                return;
            }

            final JSONObject parseJson = new JSONObject(decryData);
            hasMore = parseJson.optBoolean("hasMore");
            cursor = parseJson.optString("cursor");

            JSONArray gListArr = parseJson.optJSONArray("gameList");
            if (gListArr != null && gListArr.length() > 0) {
                JSONObject item;
                DetailInfo detailInfo;
                for (int i = 0; i < gListArr.length(); ++i) {
                    item = gListArr.optJSONObject(i);
                    // Items that are not objects are skipped. Each entry receives the inherited
                    // llsid, on itself and on its gameInfo, along with the slide scene.
                    if (item != null) {
                        detailInfo = new DetailInfo();
                        detailInfo.parseJson(item);
                        detailInfo.llsid = this.llsid;
                        detailInfo.mSlideLocalScene = mSlideScene;
                        detailInfo.gameInfo.llsid = this.llsid;
                        gameList.add(detailInfo);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject rootJson = super.toJson();
        JsonHelper.putValue(rootJson, "hasMore", hasMore);
        JsonHelper.putValue(rootJson, "cursor", cursor);

        JsonHelper.putValue(rootJson, "gameList", gameList);
        return rootJson;
    }
}
