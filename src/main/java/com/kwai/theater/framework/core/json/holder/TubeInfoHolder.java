/*
 * Maps a TubeInfo model to and from an org.json JSONObject, one field at a time under fixed keys.
 * parseJson reads each key with the opt getters, so absent keys become 0, false, empty strings or
 * empty lists. Nested objects and lists of objects are handed to each child model's own parseJson.
 * toJson writes the same keys back but skips numbers equal to 0, false flags and null or empty
 * strings; parseJson turns those missing keys back into the same defaults, so a round trip keeps
 * the values. Each method first offers the call to PatchProxy and returns at once when PatchProxy
 * takes it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.model.FeedLogContext;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.AdResultInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields of its own, so one instance can serve any number of TubeInfo objects.
 */
public class TubeInfoHolder implements IJsonParseHolder<TubeInfo> {
    /**
     * Fills tubeInfo from json in place. Each field read here is assigned whether or not its key
     * is present. Calling this on an object that already holds data therefore replaces old values
     * with defaults for every key json lacks, rather than keeping them.
     */
    @Override
    public void parseJson(TubeInfo tubeInfo, JSONObject json) {
        // PatchProxy gets the first chance at the call; when it returns true the call counts as
        // handled and none of the parsing below runs.
        if (PatchProxy.applyVoidTwoRefs(tubeInfo, json, this, TubeInfoHolder.class, "1")) {
            return;
        }
        // A null json leaves tubeInfo exactly as it was. An empty JSONObject is different: it
        // resets every field read below to its default.
        if (json == null) {
            return;
        }
        // optLong and optInt give 0 for a missing key, and org.json's opt getters also coerce a
        // numeric string such as "12" to 12.
        tubeInfo.llsid = json.optLong("llsid");
        tubeInfo.pcursor = json.optInt("pcursor");
        tubeInfo.descIcon = json.optString("descIcon");
        // optString can yield the text "null" for a JSON null value. Comparing with
        // JSONObject.NULL.toString(), which is "null", maps {"descIcon": null} to "" instead. The
        // same check follows every string field below, and it also clears a real string whose text
        // is "null".
        if (JSONObject.NULL.toString().equals(tubeInfo.descIcon)) {
            tubeInfo.descIcon = "";
        }
        tubeInfo.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(tubeInfo.name)) {
            tubeInfo.name = "";
        }
        tubeInfo.tubeId = json.optString("tubeId");
        if (JSONObject.NULL.toString().equals(tubeInfo.tubeId)) {
            tubeInfo.tubeId = "";
        }
        tubeInfo.tubeIdOrigin = json.optString("tubeIdOrigin");
        if (JSONObject.NULL.toString().equals(tubeInfo.tubeIdOrigin)) {
            tubeInfo.tubeIdOrigin = "";
        }
        tubeInfo.hasExcitingClips = json.optBoolean("hasExcitingClips");
        // A fresh list is created even when the key is missing, so after parsing, every list field
        // in this method is empty rather than null.
        tubeInfo.excitingClipsList = new ArrayList();
        // optJSONArray returns null when the key is absent or holds something other than an array,
        // so the null check treats both cases as an empty list.
        JSONArray clipsArray = json.optJSONArray("excitingClipsList");
        if (clipsArray != null) {
            for (int i = 0; i < clipsArray.length(); i++) {
                TubeExcitingClipsModel tubeExcitingClipsModel = new TubeExcitingClipsModel();
                // optJSONObject(i) returns null for an entry that is not an object. That null is
                // still passed to the clip model's parseJson and the model is still added, so the
                // list length always equals the array length.
                tubeExcitingClipsModel.parseJson(clipsArray.optJSONObject(i));
                tubeInfo.excitingClipsList.add(tubeExcitingClipsModel);
            }
        }
        tubeInfo.authorId = json.optLong("authorId");
        tubeInfo.authorName = json.optString("authorName");
        if (JSONObject.NULL.toString().equals(tubeInfo.authorName)) {
            tubeInfo.authorName = "";
        }
        tubeInfo.tagList = new ArrayList();
        JSONArray tagArray = json.optJSONArray("tagList");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                // Entries are cast straight to String, so the array is expected to hold only
                // strings; a number or JSON null entry makes the cast throw ClassCastException.
                tubeInfo.tagList.add((String) tagArray.opt(i));
            }
        }
        tubeInfo.lastEpisodeNum = json.optInt("lastEpisodeNum");
        tubeInfo.totalEpisodeCount = json.optInt("totalEpisodeCount");
        // feedLogCtx is always a new object, so it is non-null after this method even without a
        // "feedLogCtx" key. In that case optJSONObject passes null to the context's parseJson.
        tubeInfo.feedLogCtx = new FeedLogContext();
        tubeInfo.feedLogCtx.parseJson(json.optJSONObject("feedLogCtx"));
        tubeInfo.lastEpisodeName = json.optString("lastEpisodeName");
        if (JSONObject.NULL.toString().equals(tubeInfo.lastEpisodeName)) {
            tubeInfo.lastEpisodeName = "";
        }
        tubeInfo.thumbnailUrl = json.optString("thumbnailUrl");
        if (JSONObject.NULL.toString().equals(tubeInfo.thumbnailUrl)) {
            tubeInfo.thumbnailUrl = "";
        }
        tubeInfo.viewCount = json.optInt("viewCount");
        tubeInfo.viewCountDesc = json.optString("viewCountDesc");
        if (JSONObject.NULL.toString().equals(tubeInfo.viewCountDesc)) {
            tubeInfo.viewCountDesc = "";
        }
        tubeInfo.coverUrl = json.optString("coverUrl");
        if (JSONObject.NULL.toString().equals(tubeInfo.coverUrl)) {
            tubeInfo.coverUrl = "";
        }
        tubeInfo.recoReason = json.optString("recoReason");
        if (JSONObject.NULL.toString().equals(tubeInfo.recoReason)) {
            tubeInfo.recoReason = "";
        }
        tubeInfo.isFinished = json.optBoolean("isFinished");
        tubeInfo.summary = json.optString("summary");
        if (JSONObject.NULL.toString().equals(tubeInfo.summary)) {
            tubeInfo.summary = "";
        }
        tubeInfo.lastWatchTime = json.optLong("lastWatchTime");
        tubeInfo.watchEpisodeNum = json.optInt("watchEpisodeNum");
        // The field nextLockedEpisodeNum is stored under the key "unlockEpisodeNum", and toJson
        // writes the same key. Renaming either side alone would break the round trip.
        tubeInfo.nextLockedEpisodeNum = json.optInt("unlockEpisodeNum");
        tubeInfo.freeEpisodeCount = json.optInt("freeEpisodeCount");
        tubeInfo.unlockEpisodeCount = json.optInt("unlockEpisodeCount");
        tubeInfo.unlockRewardTime = json.optInt("unlockRewardTime");
        tubeInfo.againWatchAdUnlockEpisodeCount = json.optInt("againWatchAdUnlockEpisodeCount");
        tubeInfo.againWatchAdCount = json.optInt("againWatchAdCount");
        tubeInfo.isFavorite = json.optBoolean("isFavorite");
        tubeInfo.mHasFavorite = json.optBoolean("mHasFavorite");
        tubeInfo.viewCountHide = json.optBoolean("viewCountHide");
        tubeInfo.favoriteCount = json.optLong("favoriteCount");
        tubeInfo.tubeType = json.optInt("tubeType");
        tubeInfo.tubeContentType = json.optInt("tubeContentType");
        tubeInfo.isAd = json.optBoolean("isAd");
        // adResultInfo is built the same way as feedLogCtx, but from the key "adResult", which
        // differs from the field's name.
        tubeInfo.adResultInfo = new AdResultInfo();
        tubeInfo.adResultInfo.parseJson(json.optJSONObject("adResult"));
        tubeInfo.secondChannelName = json.optString("secondChannelName");
        if (JSONObject.NULL.toString().equals(tubeInfo.secondChannelName)) {
            tubeInfo.secondChannelName = "";
        }
        tubeInfo.comprehensiveTagType = json.optInt("comprehensiveTagType");
        tubeInfo.comprehensiveTagText = json.optString("comprehensiveTagText");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagText)) {
            tubeInfo.comprehensiveTagText = "";
        }
        tubeInfo.comprehensiveTagLogName = json.optString("comprehensiveTagLogName");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagLogName)) {
            tubeInfo.comprehensiveTagLogName = "";
        }
        tubeInfo.comprehensiveTagShowType = json.optInt("comprehensiveTagShowType");
        tubeInfo.comprehensiveTagWord = json.optString("comprehensiveTagWord");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagWord)) {
            tubeInfo.comprehensiveTagWord = "";
        }
        tubeInfo.comprehensiveTagStartColor = json.optString("comprehensiveTagStartColor");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagStartColor)) {
            tubeInfo.comprehensiveTagStartColor = "";
        }
        tubeInfo.comprehensiveTagEndColor = json.optString("comprehensiveTagEndColor");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagEndColor)) {
            tubeInfo.comprehensiveTagEndColor = "";
        }
        tubeInfo.episodeNumberList = new ArrayList();
        JSONArray episodeArray = json.optJSONArray("episodeNumberList");
        if (episodeArray != null) {
            for (int i = 0; i < episodeArray.length(); i++) {
                // Entries are cast to Integer, so the array is expected to hold only int-sized
                // numbers; any other entry type makes the cast throw.
                tubeInfo.episodeNumberList.add((Integer) episodeArray.opt(i));
            }
        }
        tubeInfo.mHasReportLogShow = json.optBoolean("mHasReportLogShow");
        tubeInfo.mHasReportAdLogShow = json.optBoolean("mHasReportAdLogShow");
        tubeInfo.mainTag = json.optString("mainTag");
        if (JSONObject.NULL.toString().equals(tubeInfo.mainTag)) {
            tubeInfo.mainTag = "";
        }
        tubeInfo.searchCount = json.optString("searchCount");
        if (JSONObject.NULL.toString().equals(tubeInfo.searchCount)) {
            tubeInfo.searchCount = "";
        }
        tubeInfo.searchCountDesc = json.optString("searchCountDesc");
        if (JSONObject.NULL.toString().equals(tubeInfo.searchCountDesc)) {
            tubeInfo.searchCountDesc = "";
        }
        tubeInfo.suggestDesc = json.optString("suggestDesc");
        if (JSONObject.NULL.toString().equals(tubeInfo.suggestDesc)) {
            tubeInfo.suggestDesc = "";
        }
        tubeInfo.labelType = json.optInt("labelType");
        tubeInfo.label = json.optString("label");
        if (JSONObject.NULL.toString().equals(tubeInfo.label)) {
            tubeInfo.label = "";
        }
        tubeInfo.labelBackgroundColor = json.optString("labelBackgroundColor");
        if (JSONObject.NULL.toString().equals(tubeInfo.labelBackgroundColor)) {
            tubeInfo.labelBackgroundColor = "";
        }
        // optDouble gives NaN, not 0, when the key is missing, so 0 is passed as the default to
        // match the value toJson omits.
        tubeInfo.tubeScore = json.optDouble("tubeScore", 0.0d);
        tubeInfo.trending = json.optInt("trending");
        tubeInfo.trendingDesc = json.optString("trendingDesc");
        if (JSONObject.NULL.toString().equals(tubeInfo.trendingDesc)) {
            tubeInfo.trendingDesc = "";
        }
        tubeInfo.trendingScore = json.optString("trendingScore");
        if (JSONObject.NULL.toString().equals(tubeInfo.trendingScore)) {
            tubeInfo.trendingScore = "";
        }
        tubeInfo.trendingColour = json.optString("trendingColour");
        if (JSONObject.NULL.toString().equals(tubeInfo.trendingColour)) {
            tubeInfo.trendingColour = "";
        }
        tubeInfo.trendingBackground = json.optString("trendingBackground");
        if (JSONObject.NULL.toString().equals(tubeInfo.trendingBackground)) {
            tubeInfo.trendingBackground = "";
        }
        tubeInfo.trendingId = json.optInt("trendingId");
        tubeInfo.actors = new ArrayList();
        JSONArray actorArray = json.optJSONArray("actors");
        if (actorArray != null) {
            for (int i = 0; i < actorArray.length(); i++) {
                tubeInfo.actors.add((String) actorArray.opt(i));
            }
        }
        // Unlike the other numbers, a missing actorRedIndex defaults to -1 rather than 0, which is
        // why toJson writes this key without a default check.
        tubeInfo.actorRedIndex = json.optInt("actorRedIndex", -1);
        tubeInfo.leadingActors = new ArrayList();
        JSONArray leadingActorArray = json.optJSONArray("leadingActors");
        if (leadingActorArray != null) {
            for (int i = 0; i < leadingActorArray.length(); i++) {
                ActorProfileInfo actorProfileInfo = new ActorProfileInfo();
                // Each leading actor is parsed by its own model, again one model per array element
                // even when the element is not an object.
                actorProfileInfo.parseJson(leadingActorArray.optJSONObject(i));
                tubeInfo.leadingActors.add(actorProfileInfo);
            }
        }
        tubeInfo.genreType = json.optInt("genreType");
        tubeInfo.duration = json.optInt("duration");
        tubeInfo.comprehensiveTagSceneInfos = new ArrayList();
        JSONArray tagSceneArray = json.optJSONArray("comprehensiveTagSceneInfos");
        if (tagSceneArray != null) {
            for (int i = 0; i < tagSceneArray.length(); i++) {
                ComprehensiveTagInfo comprehensiveTagInfo = new ComprehensiveTagInfo();
                // Scene tag entries follow the same per-element pattern and fill
                // comprehensiveTagSceneInfos in array order.
                comprehensiveTagInfo.parseJson(tagSceneArray.optJSONObject(i));
                tubeInfo.comprehensiveTagSceneInfos.add(comprehensiveTagInfo);
            }
        }
    }

    /**
     * Writes tubeInfo into json and returns json; a null json is replaced by a fresh object. Keys
     * are only added or overwritten, never removed. If a caller passes an object that already has
     * "name": "x" while tubeInfo.name is "", the skipped write leaves "x" in the result.
     */
    @Override
    public JSONObject toJson(TubeInfo tubeInfo, JSONObject json) {
        // A result other than the PatchProxyResult.class sentinel means PatchProxy produced the
        // object itself. That object is returned without running the code below.
        Object result = PatchProxy.applyTwoRefs(tubeInfo, json, this, TubeInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        long llsid = tubeInfo.llsid;
        // Zero is skipped because parseJson's optLong turns a missing key back into 0. Every
        // numeric check below follows the same rule: pcursor 0 adds no key, while pcursor 3 adds
        // "pcursor": 3.
        if (llsid != 0) {
            JsonHelper.putValue(json, "llsid", llsid);
        }
        int pcursor = tubeInfo.pcursor;
        if (pcursor != 0) {
            JsonHelper.putValue(json, "pcursor", pcursor);
        }
        String descIcon = tubeInfo.descIcon;
        // Null and empty strings are both left out. parseJson reads a missing string key as "", so
        // a null field comes back as "" after a round trip rather than as null.
        if (descIcon != null && !descIcon.equals("")) {
            JsonHelper.putValue(json, "descIcon", tubeInfo.descIcon);
        }
        String name = tubeInfo.name;
        if (name != null && !name.equals("")) {
            JsonHelper.putValue(json, "name", tubeInfo.name);
        }
        String tubeId = tubeInfo.tubeId;
        if (tubeId != null && !tubeId.equals("")) {
            JsonHelper.putValue(json, "tubeId", tubeInfo.tubeId);
        }
        String tubeIdOrigin = tubeInfo.tubeIdOrigin;
        if (tubeIdOrigin != null && !tubeIdOrigin.equals("")) {
            JsonHelper.putValue(json, "tubeIdOrigin", tubeInfo.tubeIdOrigin);
        }
        boolean hasExcitingClips = tubeInfo.hasExcitingClips;
        // False flags are omitted because optBoolean returns false for a missing key; only true is
        // ever written for these flags.
        if (hasExcitingClips) {
            JsonHelper.putValue(json, "hasExcitingClips", hasExcitingClips);
        }
        // Lists go to JsonHelper.putValue without a check of their own, unlike the scalar fields
        // around them.
        JsonHelper.putValue(json, "excitingClipsList", tubeInfo.excitingClipsList);
        long authorId = tubeInfo.authorId;
        if (authorId != 0) {
            JsonHelper.putValue(json, "authorId", authorId);
        }
        String authorName = tubeInfo.authorName;
        if (authorName != null && !authorName.equals("")) {
            JsonHelper.putValue(json, "authorName", tubeInfo.authorName);
        }
        JsonHelper.putValue(json, "tagList", tubeInfo.tagList);
        int lastEpisodeNum = tubeInfo.lastEpisodeNum;
        if (lastEpisodeNum != 0) {
            JsonHelper.putValue(json, "lastEpisodeNum", lastEpisodeNum);
        }
        int totalEpisodeCount = tubeInfo.totalEpisodeCount;
        if (totalEpisodeCount != 0) {
            JsonHelper.putValue(json, "totalEpisodeCount", totalEpisodeCount);
        }
        // Nested models also go straight to JsonHelper.putValue. Even if the key is absent on the
        // way back, parseJson still builds a non-null context.
        JsonHelper.putValue(json, "feedLogCtx", tubeInfo.feedLogCtx);
        String lastEpisodeName = tubeInfo.lastEpisodeName;
        if (lastEpisodeName != null && !lastEpisodeName.equals("")) {
            JsonHelper.putValue(json, "lastEpisodeName", tubeInfo.lastEpisodeName);
        }
        String thumbnailUrl = tubeInfo.thumbnailUrl;
        if (thumbnailUrl != null && !thumbnailUrl.equals("")) {
            JsonHelper.putValue(json, "thumbnailUrl", tubeInfo.thumbnailUrl);
        }
        int viewCount = tubeInfo.viewCount;
        if (viewCount != 0) {
            JsonHelper.putValue(json, "viewCount", viewCount);
        }
        String viewCountDesc = tubeInfo.viewCountDesc;
        if (viewCountDesc != null && !viewCountDesc.equals("")) {
            JsonHelper.putValue(json, "viewCountDesc", tubeInfo.viewCountDesc);
        }
        String coverUrl = tubeInfo.coverUrl;
        if (coverUrl != null && !coverUrl.equals("")) {
            JsonHelper.putValue(json, "coverUrl", tubeInfo.coverUrl);
        }
        String recoReason = tubeInfo.recoReason;
        if (recoReason != null && !recoReason.equals("")) {
            JsonHelper.putValue(json, "recoReason", tubeInfo.recoReason);
        }
        boolean isFinished = tubeInfo.isFinished;
        if (isFinished) {
            JsonHelper.putValue(json, "isFinished", isFinished);
        }
        String summary = tubeInfo.summary;
        if (summary != null && !summary.equals("")) {
            JsonHelper.putValue(json, "summary", tubeInfo.summary);
        }
        long lastWatchTime = tubeInfo.lastWatchTime;
        if (lastWatchTime != 0) {
            JsonHelper.putValue(json, "lastWatchTime", lastWatchTime);
        }
        int watchEpisodeNum = tubeInfo.watchEpisodeNum;
        if (watchEpisodeNum != 0) {
            JsonHelper.putValue(json, "watchEpisodeNum", watchEpisodeNum);
        }
        int nextLockedEpisodeNum = tubeInfo.nextLockedEpisodeNum;
        if (nextLockedEpisodeNum != 0) {
            // Written under "unlockEpisodeNum", the key that parseJson reads into
            // nextLockedEpisodeNum.
            JsonHelper.putValue(json, "unlockEpisodeNum", nextLockedEpisodeNum);
        }
        int freeEpisodeCount = tubeInfo.freeEpisodeCount;
        if (freeEpisodeCount != 0) {
            JsonHelper.putValue(json, "freeEpisodeCount", freeEpisodeCount);
        }
        int unlockEpisodeCount = tubeInfo.unlockEpisodeCount;
        if (unlockEpisodeCount != 0) {
            JsonHelper.putValue(json, "unlockEpisodeCount", unlockEpisodeCount);
        }
        int unlockRewardTime = tubeInfo.unlockRewardTime;
        if (unlockRewardTime != 0) {
            JsonHelper.putValue(json, "unlockRewardTime", unlockRewardTime);
        }
        int againWatchAdUnlockEpisodeCount = tubeInfo.againWatchAdUnlockEpisodeCount;
        if (againWatchAdUnlockEpisodeCount != 0) {
            JsonHelper.putValue(json, "againWatchAdUnlockEpisodeCount", againWatchAdUnlockEpisodeCount);
        }
        int againWatchAdCount = tubeInfo.againWatchAdCount;
        if (againWatchAdCount != 0) {
            JsonHelper.putValue(json, "againWatchAdCount", againWatchAdCount);
        }
        boolean isFavorite = tubeInfo.isFavorite;
        if (isFavorite) {
            JsonHelper.putValue(json, "isFavorite", isFavorite);
        }
        boolean hasFavorite = tubeInfo.mHasFavorite;
        if (hasFavorite) {
            JsonHelper.putValue(json, "mHasFavorite", hasFavorite);
        }
        // Writes the literal true, which matches the other flags' output because this branch runs
        // only when viewCountHide is true.
        if (tubeInfo.viewCountHide) {
            JsonHelper.putValue(json, "viewCountHide", true);
        }
        long favoriteCount = tubeInfo.favoriteCount;
        if (favoriteCount != 0) {
            JsonHelper.putValue(json, "favoriteCount", favoriteCount);
        }
        int tubeType = tubeInfo.tubeType;
        if (tubeType != 0) {
            JsonHelper.putValue(json, "tubeType", tubeType);
        }
        int tubeContentType = tubeInfo.tubeContentType;
        if (tubeContentType != 0) {
            JsonHelper.putValue(json, "tubeContentType", tubeContentType);
        }
        boolean isAd = tubeInfo.isAd;
        if (isAd) {
            JsonHelper.putValue(json, "isAd", isAd);
        }
        // "adResult" matches the key parseJson reads into adResultInfo.
        JsonHelper.putValue(json, "adResult", tubeInfo.adResultInfo);
        String secondChannelName = tubeInfo.secondChannelName;
        if (secondChannelName != null && !secondChannelName.equals("")) {
            JsonHelper.putValue(json, "secondChannelName", tubeInfo.secondChannelName);
        }
        int comprehensiveTagType = tubeInfo.comprehensiveTagType;
        if (comprehensiveTagType != 0) {
            JsonHelper.putValue(json, "comprehensiveTagType", comprehensiveTagType);
        }
        String comprehensiveTagText = tubeInfo.comprehensiveTagText;
        if (comprehensiveTagText != null && !comprehensiveTagText.equals("")) {
            JsonHelper.putValue(json, "comprehensiveTagText", tubeInfo.comprehensiveTagText);
        }
        String comprehensiveTagLogName = tubeInfo.comprehensiveTagLogName;
        if (comprehensiveTagLogName != null && !comprehensiveTagLogName.equals("")) {
            JsonHelper.putValue(json, "comprehensiveTagLogName", tubeInfo.comprehensiveTagLogName);
        }
        int comprehensiveTagShowType = tubeInfo.comprehensiveTagShowType;
        if (comprehensiveTagShowType != 0) {
            JsonHelper.putValue(json, "comprehensiveTagShowType", comprehensiveTagShowType);
        }
        String comprehensiveTagWord = tubeInfo.comprehensiveTagWord;
        if (comprehensiveTagWord != null && !comprehensiveTagWord.equals("")) {
            JsonHelper.putValue(json, "comprehensiveTagWord", tubeInfo.comprehensiveTagWord);
        }
        String comprehensiveTagStartColor = tubeInfo.comprehensiveTagStartColor;
        if (comprehensiveTagStartColor != null && !comprehensiveTagStartColor.equals("")) {
            JsonHelper.putValue(json, "comprehensiveTagStartColor", tubeInfo.comprehensiveTagStartColor);
        }
        String comprehensiveTagEndColor = tubeInfo.comprehensiveTagEndColor;
        if (comprehensiveTagEndColor != null && !comprehensiveTagEndColor.equals("")) {
            JsonHelper.putValue(json, "comprehensiveTagEndColor", tubeInfo.comprehensiveTagEndColor);
        }
        // parseJson casts each entry of this array back to Integer, so the list is expected to
        // hold only Integer values for the round trip.
        JsonHelper.putValue(json, "episodeNumberList", tubeInfo.episodeNumberList);
        boolean hasReportLogShow = tubeInfo.mHasReportLogShow;
        if (hasReportLogShow) {
            JsonHelper.putValue(json, "mHasReportLogShow", hasReportLogShow);
        }
        boolean hasReportAdLogShow = tubeInfo.mHasReportAdLogShow;
        if (hasReportAdLogShow) {
            JsonHelper.putValue(json, "mHasReportAdLogShow", hasReportAdLogShow);
        }
        String mainTag = tubeInfo.mainTag;
        if (mainTag != null && !mainTag.equals("")) {
            JsonHelper.putValue(json, "mainTag", tubeInfo.mainTag);
        }
        String searchCount = tubeInfo.searchCount;
        if (searchCount != null && !searchCount.equals("")) {
            JsonHelper.putValue(json, "searchCount", tubeInfo.searchCount);
        }
        String searchCountDesc = tubeInfo.searchCountDesc;
        if (searchCountDesc != null && !searchCountDesc.equals("")) {
            JsonHelper.putValue(json, "searchCountDesc", tubeInfo.searchCountDesc);
        }
        String suggestDesc = tubeInfo.suggestDesc;
        if (suggestDesc != null && !suggestDesc.equals("")) {
            JsonHelper.putValue(json, "suggestDesc", tubeInfo.suggestDesc);
        }
        int labelType = tubeInfo.labelType;
        if (labelType != 0) {
            JsonHelper.putValue(json, "labelType", labelType);
        }
        String label = tubeInfo.label;
        if (label != null && !label.equals("")) {
            JsonHelper.putValue(json, "label", tubeInfo.label);
        }
        String labelBackgroundColor = tubeInfo.labelBackgroundColor;
        if (labelBackgroundColor != null && !labelBackgroundColor.equals("")) {
            JsonHelper.putValue(json, "labelBackgroundColor", tubeInfo.labelBackgroundColor);
        }
        double tubeScore = tubeInfo.tubeScore;
        // Compared exactly with 0.0, the value parseJson gives a missing key.
        if (tubeScore != 0.0d) {
            JsonHelper.putValue(json, "tubeScore", tubeScore);
        }
        int trending = tubeInfo.trending;
        if (trending != 0) {
            JsonHelper.putValue(json, "trending", trending);
        }
        String trendingDesc = tubeInfo.trendingDesc;
        if (trendingDesc != null && !trendingDesc.equals("")) {
            JsonHelper.putValue(json, "trendingDesc", tubeInfo.trendingDesc);
        }
        String trendingScore = tubeInfo.trendingScore;
        if (trendingScore != null && !trendingScore.equals("")) {
            JsonHelper.putValue(json, "trendingScore", tubeInfo.trendingScore);
        }
        String trendingColour = tubeInfo.trendingColour;
        if (trendingColour != null && !trendingColour.equals("")) {
            JsonHelper.putValue(json, "trendingColour", tubeInfo.trendingColour);
        }
        String trendingBackground = tubeInfo.trendingBackground;
        if (trendingBackground != null && !trendingBackground.equals("")) {
            JsonHelper.putValue(json, "trendingBackground", tubeInfo.trendingBackground);
        }
        int trendingId = tubeInfo.trendingId;
        if (trendingId != 0) {
            JsonHelper.putValue(json, "trendingId", trendingId);
        }
        JsonHelper.putValue(json, "actors", tubeInfo.actors);
        // Written with no default check because parseJson's default for this key is -1, not 0. If
        // 0 were skipped like the other ints, an index of 0 would read back as -1.
        JsonHelper.putValue(json, "actorRedIndex", tubeInfo.actorRedIndex);
        JsonHelper.putValue(json, "leadingActors", tubeInfo.leadingActors);
        int genreType = tubeInfo.genreType;
        if (genreType != 0) {
            JsonHelper.putValue(json, "genreType", genreType);
        }
        int duration = tubeInfo.duration;
        if (duration != 0) {
            JsonHelper.putValue(json, "duration", duration);
        }
        // This is the last key written. When a json object was passed in, it is the same object
        // returned here, so the caller sees these entries even without using the return value.
        JsonHelper.putValue(json, "comprehensiveTagSceneInfos", tubeInfo.comprehensiveTagSceneInfos);
        return json;
    }

    /**
     * Serializes into a new JSONObject by passing null as the target, after the same PatchProxy
     * check under its own id "3".
     */
    @Override
    public JSONObject toJson(TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, this, TubeInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        return toJson(tubeInfo, null);
    }
}
