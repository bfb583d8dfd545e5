/*
 * Converts GameParam, which holds a cursor string, an int page size and a list of Long ids, to and
 * from a JSONObject. parseJson turns a "null" cursor into empty, as the other string holders do,
 * and rebuilds historyIdList from the "historyIdList" array. toJson skips an empty cursor and a
 * zero page size but always passes the list on.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.game.request.GameParam;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameParamHolder implements IJsonParseHolder<GameParam> {
    @Override
    public void parseJson(GameParam gameParam, JSONObject json) {
        // The PatchProxy check and the null-JSON check are separate, but both leave the object
        // unchanged.
        if (PatchProxy.applyVoidTwoRefs(gameParam, json, this, GameParamHolder.class, "1")) {
            return;
        }
        if (json == null) {
            return;
        }
        gameParam.cursor = json.optString("cursor");
        if (JSONObject.NULL.toString().equals(gameParam.cursor)) {
            gameParam.cursor = "";
        }
        gameParam.pageSize = json.optInt("pageSize");
        // The list is replaced on every parse, so a missing array yields an empty list instead of
        // keeping old ids or staying null.
        gameParam.historyIdList = new ArrayList<>();
        JSONArray optJSONArray = json.optJSONArray("historyIdList");
        if (optJSONArray != null) {
            // Entries that are not numbers become null elements, so the list keeps the array's
            // length and positions: [7, "x"] gives [7L, null].
            for (int i = 0; i < optJSONArray.length(); i++) {
                // small ids are parsed as Integer, so widen any number to Long
                Object value = optJSONArray.opt(i);
                gameParam.historyIdList.add(value instanceof Number ? Long.valueOf(((Number) value).longValue()) : null);
            }
        }
    }

    @Override
    public JSONObject toJson(GameParam gameParam, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(gameParam, json, this, GameParamHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        if (gameParam.cursor != null && !gameParam.cursor.equals("")) {
            JsonHelper.putValue(json, "cursor", gameParam.cursor);
        }
        int pageSize = gameParam.pageSize;
        if (pageSize != 0) {
            JsonHelper.putValue(json, "pageSize", pageSize);
        }
        // The list goes to putValue even when it is empty or null, so whether this key appears
        // depends on JsonHelper rather than a check here.
        JsonHelper.putValue(json, "historyIdList", gameParam.historyIdList);
        return json;
    }

    @Override
    public JSONObject toJson(GameParam gameParam) {
        Object result = PatchProxy.applyOneRefs(gameParam, this, GameParamHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        return toJson(gameParam, (JSONObject) null);
    }
}
