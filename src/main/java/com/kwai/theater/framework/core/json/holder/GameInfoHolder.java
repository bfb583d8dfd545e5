/*
 * Reads and writes GameInfo, a flat record of long ids, counters and times, six strings and one
 * boolean, with one JSON key per field. parseJson overwrites each field from its key and uses 0,
 * false or the empty string when a key is missing. toJson emits only the fields that differ from
 * those defaults. Because both methods share this default rule, a record survives a toJson then
 * parseJson pass, except that a null string field comes back as empty.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.GameInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class GameInfoHolder implements IJsonParseHolder<GameInfo> {
    @Override
    public void parseJson(GameInfo gameInfo, JSONObject json) {
        // Only a PatchProxy takeover or a null JSON stops the parse. Otherwise each field below is
        // assigned, so values already on the object are replaced.
        if (PatchProxy.applyVoidTwoRefs(gameInfo, json, this, GameInfoHolder.class, "1") || json == null) {
            return;
        }
        // optLong truncates a fractional number, so 42.9 gives 42, and it gives 0 for a missing or
        // non-numeric value.
        gameInfo.llsid = json.optLong("llsid");
        gameInfo.id = json.optLong("id");
        gameInfo.gameId = json.optLong("gameId");
        gameInfo.feedId = json.optString("feedId");
        // For a JSON null, optString returns the text of JSONObject.NULL, "null". This check maps
        // that text, and also a real "null" string, to empty, so toJson will later omit the key.
        // The same pattern repeats for the five strings that follow.
        if (JSONObject.NULL.toString().equals(gameInfo.feedId)) {
            gameInfo.feedId = "";
        }
        gameInfo.gameTitle = json.optString("gameTitle");
        if (JSONObject.NULL.toString().equals(gameInfo.gameTitle)) {
            gameInfo.gameTitle = "";
        }
        gameInfo.authorName = json.optString("authorName");
        if (JSONObject.NULL.toString().equals(gameInfo.authorName)) {
            gameInfo.authorName = "";
        }
        gameInfo.authorAvatarUrl = json.optString("authorAvatarUrl");
        if (JSONObject.NULL.toString().equals(gameInfo.authorAvatarUrl)) {
            gameInfo.authorAvatarUrl = "";
        }
        gameInfo.frontCover = json.optString("frontCover");
        if (JSONObject.NULL.toString().equals(gameInfo.frontCover)) {
            gameInfo.frontCover = "";
        }
        gameInfo.indexUrl = json.optString("indexUrl");
        if (JSONObject.NULL.toString().equals(gameInfo.indexUrl)) {
            gameInfo.indexUrl = "";
        }
        gameInfo.viewCount = json.optLong("viewCount");
        gameInfo.likeCount = json.optLong("likeCount");
        gameInfo.commentCount = json.optLong("commentCount");
        gameInfo.createdAt = json.optLong("createdAt");
        gameInfo.onlineAt = json.optLong("onlineAt");
        // A missing disablePreload reads as false, which matches toJson writing the key only when
        // it is true.
        gameInfo.disablePreload = json.optBoolean("disablePreload");
    }

    @Override
    public JSONObject toJson(GameInfo gameInfo, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(gameInfo, json, this, GameInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A caller-supplied JSONObject is extended in place. Keys it already holds for fields that
        // are now zero or empty are left as they were, not removed.
        if (json == null) {
            json = new JSONObject();
        }
        // Each numeric field is written only when it is non-zero: viewCount 0 and likeCount 12
        // produce just "likeCount":12.
        long llsid = gameInfo.llsid;
        if (llsid != 0) {
            JsonHelper.putValue(json, "llsid", llsid);
        }
        long id = gameInfo.id;
        if (id != 0) {
            JsonHelper.putValue(json, "id", id);
        }
        long gameId = gameInfo.gameId;
        if (gameId != 0) {
            JsonHelper.putValue(json, "gameId", gameId);
        }
        // Both checks are needed for strings: null and empty are each skipped, and either one
        // parses back as empty.
        if (gameInfo.feedId != null && !gameInfo.feedId.equals("")) {
            JsonHelper.putValue(json, "feedId", gameInfo.feedId);
        }
        if (gameInfo.gameTitle != null && !gameInfo.gameTitle.equals("")) {
            JsonHelper.putValue(json, "gameTitle", gameInfo.gameTitle);
        }
        if (gameInfo.authorName != null && !gameInfo.authorName.equals("")) {
            JsonHelper.putValue(json, "authorName", gameInfo.authorName);
        }
        if (gameInfo.authorAvatarUrl != null && !gameInfo.authorAvatarUrl.equals("")) {
            JsonHelper.putValue(json, "authorAvatarUrl", gameInfo.authorAvatarUrl);
        }
        if (gameInfo.frontCover != null && !gameInfo.frontCover.equals("")) {
            JsonHelper.putValue(json, "frontCover", gameInfo.frontCover);
        }
        if (gameInfo.indexUrl != null && !gameInfo.indexUrl.equals("")) {
            JsonHelper.putValue(json, "indexUrl", gameInfo.indexUrl);
        }
        long viewCount = gameInfo.viewCount;
        if (viewCount != 0) {
            JsonHelper.putValue(json, "viewCount", viewCount);
        }
        long likeCount = gameInfo.likeCount;
        if (likeCount != 0) {
            JsonHelper.putValue(json, "likeCount", likeCount);
        }
        long commentCount = gameInfo.commentCount;
        if (commentCount != 0) {
            JsonHelper.putValue(json, "commentCount", commentCount);
        }
        long createdAt = gameInfo.createdAt;
        if (createdAt != 0) {
            JsonHelper.putValue(json, "createdAt", createdAt);
        }
        long onlineAt = gameInfo.onlineAt;
        if (onlineAt != 0) {
            JsonHelper.putValue(json, "onlineAt", onlineAt);
        }
        boolean disablePreload = gameInfo.disablePreload;
        if (disablePreload) {
            JsonHelper.putValue(json, "disablePreload", disablePreload);
        }
        return json;
    }

    @Override
    public JSONObject toJson(GameInfo gameInfo) {
        // Passes null as the target so that a new JSONObject is built for the result.
        Object result = PatchProxy.applyOneRefs(gameInfo, this, GameInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(gameInfo, (JSONObject) null);
    }
}
