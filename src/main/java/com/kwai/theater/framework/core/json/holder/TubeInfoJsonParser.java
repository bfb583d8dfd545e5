/*
 * Converts a TubeInfo to and from a flat JSONObject in both directions. parseJson2 reads every key
 * with the org.json opt getters, so a missing or mistyped key yields 0, false or "" instead of an
 * exception. It also rebuilds every list and nested model from scratch. toJson walks the same
 * fields in the same order and writes only the values that differ from those defaults, so reading
 * its output back restores the written fields and leaves the omitted ones at the same defaults.
 * Nested models and lists are handed to their own parseJson and to JsonUtils; the class keeps no
 * state, so the two methods can be called in any order.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.model.FeedLogContext;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.model.AdResultInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless holder: it declares no fields, so one instance can serve any number of TubeInfo
 * objects, including from different threads, as long as each TubeInfo is used by one caller at a
 * time.
 */
public class TubeInfoJsonParser implements JsonHolder<TubeInfo> {
    /**
     * Fills the given TubeInfo in place from object, so tubeInfo must be non-null because every
     * step writes to it. Fields whose keys are absent are still overwritten with defaults, so
     * earlier values are replaced rather than merged. For example, a second call with an object
     * that lacks "name" sets name to "".
     */
    @Override
    public void parseJson2(TubeInfo tubeInfo, JSONObject object) {
        // A null object returns before any write and leaves every field of tubeInfo as it was. An
        // empty object instead resets all of them to their defaults and gives every list an empty
        // instance.
        if (object == null) {
            return;
        }
        // optLong and optInt return 0 for a missing key and also coerce numeric strings, so a
        // value of "42" becomes 42 while "abc" becomes 0, the same as an absent key.
        tubeInfo.llsid = object.optLong("llsid");
        tubeInfo.pcursor = object.optInt("pcursor");
        // optString turns a JSON null into the text "null", and the check below maps that text
        // back to "". A real string value "null" looks the same and also becomes "". This pair of
        // steps repeats for every string field that follows.
        tubeInfo.descIcon = object.optString("descIcon");
        if (JSONObject.NULL.toString().equals(tubeInfo.descIcon)) {
            tubeInfo.descIcon = "";
        }
        tubeInfo.name = object.optString("name");
        if (JSONObject.NULL.toString().equals(tubeInfo.name)) {
            tubeInfo.name = "";
        }
        tubeInfo.tubeId = object.optString("tubeId");
        if (JSONObject.NULL.toString().equals(tubeInfo.tubeId)) {
            tubeInfo.tubeId = "";
        }
        tubeInfo.tubeIdOrigin = object.optString("tubeIdOrigin");
        if (JSONObject.NULL.toString().equals(tubeInfo.tubeIdOrigin)) {
            tubeInfo.tubeIdOrigin = "";
        }
        // optBoolean gives false for a missing key, and the string "true" in any letter case also
        // counts as true.
        tubeInfo.hasExcitingClips = object.optBoolean("hasExcitingClips");
        // The new list is stored on the field before the array is read, so a missing or non-array
        // key leaves an empty list, never null, and any clips from an earlier parse are dropped.
        ArrayList arrayList = new ArrayList();
        tubeInfo.excitingClipsList = arrayList;
        JSONArray clipsArray = object.optJSONArray("excitingClipsList");
        if (clipsArray != null) {
            for (int i = 0; i < clipsArray.length(); i++) {
                // One model is created and added for each index, even when the element is not an
                // object and optJSONObject passes null to parseJson. The list length therefore
                // always equals the array length; for example, three entries give three models.
                JsonModel tubeExcitingClipsModel = new TubeExcitingClipsModel();
                tubeExcitingClipsModel.parseJson(clipsArray.optJSONObject(i));
                arrayList.add(tubeExcitingClipsModel);
            }
        }
        tubeInfo.authorId = object.optLong("authorId");
        tubeInfo.authorName = object.optString("authorName");
        if (JSONObject.NULL.toString().equals(tubeInfo.authorName)) {
            tubeInfo.authorName = "";
        }
        // The list is reset here for the same reason as excitingClipsList: a missing key gives an
        // empty list, not null and not the old tags.
        tubeInfo.tagList = new ArrayList();
        JSONArray tagArray = object.optJSONArray("tagList");
        if (tagArray != null) {
            for (int i = 0; i < tagArray.length(); i++) {
                // Each element must already be a JSON string. A number or a JSON null fails the
                // cast with ClassCastException, which leaves this method and leaves every field
                // below unparsed.
                tubeInfo.tagList.add((String) tagArray.opt(i));
            }
        }
        // These episode counters take 0 when absent, which toJson also treats as "not set" and
        // omits.
        tubeInfo.lastEpisodeNum = object.optInt("lastEpisodeNum");
        tubeInfo.totalEpisodeCount = object.optInt("totalEpisodeCount");
        // feedLogCtx is always replaced by a fresh instance, even when the key is missing, in
        // which case its parseJson receives null.
        tubeInfo.feedLogCtx = new FeedLogContext();
        tubeInfo.feedLogCtx.parseJson(object.optJSONObject("feedLogCtx"));
        tubeInfo.lastEpisodeName = object.optString("lastEpisodeName");
        if (JSONObject.NULL.toString().equals(tubeInfo.lastEpisodeName)) {
            tubeInfo.lastEpisodeName = "";
        }
        tubeInfo.thumbnailUrl = object.optString("thumbnailUrl");
        if (JSONObject.NULL.toString().equals(tubeInfo.thumbnailUrl)) {
            tubeInfo.thumbnailUrl = "";
        }
        tubeInfo.viewCount = object.optInt("viewCount");
        tubeInfo.viewCountDesc = object.optString("viewCountDesc");
        if (JSONObject.NULL.toString().equals(tubeInfo.viewCountDesc)) {
            tubeInfo.viewCountDesc = "";
        }
        tubeInfo.coverUrl = object.optString("coverUrl");
        if (JSONObject.NULL.toString().equals(tubeInfo.coverUrl)) {
            tubeInfo.coverUrl = "";
        }
        tubeInfo.recoReason = object.optString("recoReason");
        if (JSONObject.NULL.toString().equals(tubeInfo.recoReason)) {
            tubeInfo.recoReason = "";
        }
        tubeInfo.isFinished = object.optBoolean("isFinished");
        tubeInfo.summary = object.optString("summary");
        if (JSONObject.NULL.toString().equals(tubeInfo.summary)) {
            tubeInfo.summary = "";
        }
        // lastWatchTime is read as a long, like llsid and authorId, so values beyond the int range
        // are kept whole.
        tubeInfo.lastWatchTime = object.optLong("lastWatchTime");
        tubeInfo.watchEpisodeNum = object.optInt("watchEpisodeNum");
        // The field and the key differ here: nextLockedEpisodeNum is stored under
        // "unlockEpisodeNum", and toJson writes it back under that same key, so a round trip keeps
        // the value.
        tubeInfo.nextLockedEpisodeNum = object.optInt("unlockEpisodeNum");
        tubeInfo.freeEpisodeCount = object.optInt("freeEpisodeCount");
        tubeInfo.unlockEpisodeCount = object.optInt("unlockEpisodeCount");
        tubeInfo.unlockRewardTime = object.optInt("unlockRewardTime");
        tubeInfo.againWatchAdUnlockEpisodeCount = object.optInt("againWatchAdUnlockEpisodeCount");
        tubeInfo.againWatchAdCount = object.optInt("againWatchAdCount");
        tubeInfo.isFavorite = object.optBoolean("isFavorite");
        // The key keeps the field's m prefix, here and for the two report flags below, matching
        // what toJson emits.
        tubeInfo.mHasFavorite = object.optBoolean("mHasFavorite");
        tubeInfo.viewCountHide = object.optBoolean("viewCountHide");
        tubeInfo.favoriteCount = object.optLong("favoriteCount");
        tubeInfo.tubeType = object.optInt("tubeType");
        tubeInfo.isAd = object.optBoolean("isAd");
        // The nested model is read from the key "adResult", not "adResultInfo", and like
        // feedLogCtx it is always a new instance.
        tubeInfo.adResultInfo = new AdResultInfo();
        tubeInfo.adResultInfo.parseJson(object.optJSONObject("adResult"));
        tubeInfo.secondChannelName = object.optString("secondChannelName");
        if (JSONObject.NULL.toString().equals(tubeInfo.secondChannelName)) {
            tubeInfo.secondChannelName = "";
        }
        // optInt returns 0 when this key holds a non-numeric string, the same as when it is
        // missing.
        tubeInfo.comprehensiveTagType = object.optInt("comprehensiveTagType");
        tubeInfo.comprehensiveTagText = object.optString("comprehensiveTagText");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagText)) {
            tubeInfo.comprehensiveTagText = "";
        }
        tubeInfo.comprehensiveTagLogName = object.optString("comprehensiveTagLogName");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagLogName)) {
            tubeInfo.comprehensiveTagLogName = "";
        }
        tubeInfo.comprehensiveTagShowType = object.optInt("comprehensiveTagShowType");
        tubeInfo.comprehensiveTagWord = object.optString("comprehensiveTagWord");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagWord)) {
            tubeInfo.comprehensiveTagWord = "";
        }
        tubeInfo.comprehensiveTagStartColor = object.optString("comprehensiveTagStartColor");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagStartColor)) {
            tubeInfo.comprehensiveTagStartColor = "";
        }
        tubeInfo.comprehensiveTagEndColor = object.optString("comprehensiveTagEndColor");
        if (JSONObject.NULL.toString().equals(tubeInfo.comprehensiveTagEndColor)) {
            tubeInfo.comprehensiveTagEndColor = "";
        }
        // The list is reset to an empty one first, so a missing key gives no episode numbers
        // instead of the previous ones.
        tubeInfo.episodeNumberList = new ArrayList();
        JSONArray episodeNumberArray = object.optJSONArray("episodeNumberList");
        if (episodeNumberArray != null) {
            for (int i = 0; i < episodeNumberArray.length(); i++) {
                // Each element must be held as an Integer by the JSON parser. A decimal such as
                // 2.5 is held as a Double and fails the cast, which stops the parse at this point.
                tubeInfo.episodeNumberList.add((Integer) episodeNumberArray.opt(i));
            }
        }
        tubeInfo.mHasReportLogShow = object.optBoolean("mHasReportLogShow");
        tubeInfo.mHasReportAdLogShow = object.optBoolean("mHasReportAdLogShow");
        tubeInfo.mainTag = object.optString("mainTag");
        if (JSONObject.NULL.toString().equals(tubeInfo.mainTag)) {
            tubeInfo.mainTag = "";
        }
        tubeInfo.searchCount = object.optString("searchCount");
        if (JSONObject.NULL.toString().equals(tubeInfo.searchCount)) {
            tubeInfo.searchCount = "";
        }
        tubeInfo.searchCountDesc = object.optString("searchCountDesc");
        if (JSONObject.NULL.toString().equals(tubeInfo.searchCountDesc)) {
            tubeInfo.searchCountDesc = "";
        }
        tubeInfo.suggestDesc = object.optString("suggestDesc");
        if (JSONObject.NULL.toString().equals(tubeInfo.suggestDesc)) {
            tubeInfo.suggestDesc = "";
        }
        tubeInfo.labelType = object.optInt("labelType");
        tubeInfo.label = object.optString("label");
        if (JSONObject.NULL.toString().equals(tubeInfo.label)) {
            tubeInfo.label = "";
        }
        tubeInfo.labelBackgroundColor = object.optString("labelBackgroundColor");
        if (JSONObject.NULL.toString().equals(tubeInfo.labelBackgroundColor)) {
            tubeInfo.labelBackgroundColor = "";
        }
        // optDouble gives NaN, not 0, when the key is missing, so 0 is passed as the default to
        // match the value toJson omits.
        tubeInfo.tubeScore = object.optDouble("tubeScore", 0.0d);
        tubeInfo.trending = object.optInt("trending");
        tubeInfo.trendingDesc = object.optString("trendingDesc");
        if (JSONObject.NULL.toString().equals(tubeInfo.trendingDesc)) {
            tubeInfo.trendingDesc = "";
        }
        tubeInfo.trendingScore = object.optString("trendingScore");
        if (JSONObject.NULL.toString().equals(tubeInfo.trendingScore)) {
            tubeInfo.trendingScore = "";
        }
        tubeInfo.trendingColour = object.optString("trendingColour");
        if (JSONObject.NULL.toString().equals(tubeInfo.trendingColour)) {
            tubeInfo.trendingColour = "";
        }
        tubeInfo.trendingBackground = object.optString("trendingBackground");
        if (JSONObject.NULL.toString().equals(tubeInfo.trendingBackground)) {
            tubeInfo.trendingBackground = "";
        }
        tubeInfo.trendingId = object.optInt("trendingId");
        // Actor names follow the same rule as tagList: every element must be a JSON string for the
        // cast to succeed.
        tubeInfo.actors = new ArrayList();
        JSONArray actorsArray = object.optJSONArray("actors");
        if (actorsArray != null) {
            for (int i = 0; i < actorsArray.length(); i++) {
                tubeInfo.actors.add((String) actorsArray.opt(i));
            }
        }
        // Unlike the other numbers, a missing actorRedIndex defaults to -1, taken from the string
        // "-1", rather than to 0.
        tubeInfo.actorRedIndex = object.optInt("actorRedIndex", Integer.valueOf("-1").intValue());
        // One ActorProfileInfo is built and added for each index, so the list length matches the
        // array even when an element is not an object.
        tubeInfo.leadingActors = new ArrayList();
        JSONArray leadingActorsArray = object.optJSONArray("leadingActors");
        if (leadingActorsArray != null) {
            for (int i = 0; i < leadingActorsArray.length(); i++) {
                ActorProfileInfo actorProfileInfo = new ActorProfileInfo();
                actorProfileInfo.parseJson(leadingActorsArray.optJSONObject(i));
                tubeInfo.leadingActors.add(actorProfileInfo);
            }
        }
        tubeInfo.genreType = object.optInt("genreType");
        tubeInfo.duration = object.optInt("duration");
        // The list is reset before reading and filled through a raw List, one ComprehensiveTagInfo
        // per array index, in array order.
        tubeInfo.comprehensiveTagSceneInfos = new ArrayList();
        JSONArray tagSceneArray = object.optJSONArray("comprehensiveTagSceneInfos");
        if (tagSceneArray != null) {
            for (int i = 0; i < tagSceneArray.length(); i++) {
                JsonModel comprehensiveTagInfo = new ComprehensiveTagInfo();
                comprehensiveTagInfo.parseJson(tagSceneArray.optJSONObject(i));
                ((List) tubeInfo.comprehensiveTagSceneInfos).add(comprehensiveTagInfo);
            }
        }
    }

    /**
     * Writes the non-default fields of tubeInfo into object, or into a new JSONObject when object
     * is null, and returns whichever one was used. Keys are only added or overwritten, never
     * removed, so a reused object keeps stale values for fields that are now at their defaults.
     */
    @Override
    public JSONObject toJson(TubeInfo tubeInfo, JSONObject object) {
        if (object == null) {
            object = new JSONObject();
        }
        // Numbers are written only when non-zero and booleans only when true. parseJson2 restores
        // the omitted keys to the same 0 and false, so for example pcursor 0 is left out and reads
        // back as 0.
        long llsid = tubeInfo.llsid;
        if (llsid != 0) {
            JsonUtils.putLong(object, "llsid", llsid);
        }
        int pcursor = tubeInfo.pcursor;
        if (pcursor != 0) {
            JsonUtils.putInt(object, "pcursor", pcursor);
        }
        String descIcon = tubeInfo.descIcon;
        // Strings are skipped when null or empty. Either case reads back as "", so a null field
        // becomes "" after a round trip.
        if (descIcon != null && !descIcon.equals("")) {
            JsonUtils.putString(object, "descIcon", tubeInfo.descIcon);
        }
        String name = tubeInfo.name;
        if (name != null && !name.equals("")) {
            JsonUtils.putString(object, "name", tubeInfo.name);
        }
        String tubeId = tubeInfo.tubeId;
        if (tubeId != null && !tubeId.equals("")) {
            JsonUtils.putString(object, "tubeId", tubeInfo.tubeId);
        }
        String tubeIdOrigin = tubeInfo.tubeIdOrigin;
        if (tubeIdOrigin != null && !tubeIdOrigin.equals("")) {
            JsonUtils.putString(object, "tubeIdOrigin", tubeInfo.tubeIdOrigin);
        }
        boolean hasExcitingClips = tubeInfo.hasExcitingClips;
        if (hasExcitingClips) {
            JsonUtils.putBoolean(object, "hasExcitingClips", hasExcitingClips);
        }
        // Lists go to JsonUtils without a null or empty check, so how an empty or null list is
        // represented is decided there.
        JsonUtils.putList(object, "excitingClipsList", tubeInfo.excitingClipsList);
        long authorId = tubeInfo.authorId;
        if (authorId != 0) {
            JsonUtils.putLong(object, "authorId", authorId);
        }
        String authorName = tubeInfo.authorName;
        if (authorName != null && !authorName.equals("")) {
            JsonUtils.putString(object, "authorName", tubeInfo.authorName);
        }
        JsonUtils.putList(object, "tagList", tubeInfo.tagList);
        int lastEpisodeNum = tubeInfo.lastEpisodeNum;
        if (lastEpisodeNum != 0) {
            JsonUtils.putInt(object, "lastEpisodeNum", lastEpisodeNum);
        }
        int totalEpisodeCount = tubeInfo.totalEpisodeCount;
        if (totalEpisodeCount != 0) {
            JsonUtils.putInt(object, "totalEpisodeCount", totalEpisodeCount);
        }
        // The nested log context is handed to JsonUtils unconditionally, like adResult below, and
        // is written under the key parseJson2 reads it from.
        JsonUtils.putJsonModel(object, "feedLogCtx", tubeInfo.feedLogCtx);
        String lastEpisodeName = tubeInfo.lastEpisodeName;
        if (lastEpisodeName != null && !lastEpisodeName.equals("")) {
            JsonUtils.putString(object, "lastEpisodeName", tubeInfo.lastEpisodeName);
        }
        String thumbnailUrl = tubeInfo.thumbnailUrl;
        if (thumbnailUrl != null && !thumbnailUrl.equals("")) {
            JsonUtils.putString(object, "thumbnailUrl", tubeInfo.thumbnailUrl);
        }
        int viewCount = tubeInfo.viewCount;
        if (viewCount != 0) {
            JsonUtils.putInt(object, "viewCount", viewCount);
        }
        String viewCountDesc = tubeInfo.viewCountDesc;
        if (viewCountDesc != null && !viewCountDesc.equals("")) {
            JsonUtils.putString(object, "viewCountDesc", tubeInfo.viewCountDesc);
        }
        String coverUrl = tubeInfo.coverUrl;
        if (coverUrl != null && !coverUrl.equals("")) {
            JsonUtils.putString(object, "coverUrl", tubeInfo.coverUrl);
        }
        String recoReason = tubeInfo.recoReason;
        if (recoReason != null && !recoReason.equals("")) {
            JsonUtils.putString(object, "recoReason", tubeInfo.recoReason);
        }
        boolean isFinished = tubeInfo.isFinished;
        if (isFinished) {
            JsonUtils.putBoolean(object, "isFinished", isFinished);
        }
        String summary = tubeInfo.summary;
        if (summary != null && !summary.equals("")) {
            JsonUtils.putString(object, "summary", tubeInfo.summary);
        }
        long lastWatchTime = tubeInfo.lastWatchTime;
        if (lastWatchTime != 0) {
            JsonUtils.putLong(object, "lastWatchTime", lastWatchTime);
        }
        int watchEpisodeNum = tubeInfo.watchEpisodeNum;
        if (watchEpisodeNum != 0) {
            JsonUtils.putInt(object, "watchEpisodeNum", watchEpisodeNum);
        }
        // Written under "unlockEpisodeNum", the key that parseJson2 reads into
        // nextLockedEpisodeNum, so both directions stay paired.
        int nextLockedEpisodeNum = tubeInfo.nextLockedEpisodeNum;
        if (nextLockedEpisodeNum != 0) {
            JsonUtils.putInt(object, "unlockEpisodeNum", nextLockedEpisodeNum);
        }
        int freeEpisodeCount = tubeInfo.freeEpisodeCount;
        if (freeEpisodeCount != 0) {
            JsonUtils.putInt(object, "freeEpisodeCount", freeEpisodeCount);
        }
        int unlockEpisodeCount = tubeInfo.unlockEpisodeCount;
        if (unlockEpisodeCount != 0) {
            JsonUtils.putInt(object, "unlockEpisodeCount", unlockEpisodeCount);
        }
        int unlockRewardTime = tubeInfo.unlockRewardTime;
        if (unlockRewardTime != 0) {
            JsonUtils.putInt(object, "unlockRewardTime", unlockRewardTime);
        }
        int againWatchAdUnlockEpisodeCount = tubeInfo.againWatchAdUnlockEpisodeCount;
        if (againWatchAdUnlockEpisodeCount != 0) {
            JsonUtils.putInt(object, "againWatchAdUnlockEpisodeCount", againWatchAdUnlockEpisodeCount);
        }
        int againWatchAdCount = tubeInfo.againWatchAdCount;
        if (againWatchAdCount != 0) {
            JsonUtils.putInt(object, "againWatchAdCount", againWatchAdCount);
        }
        boolean isFavorite = tubeInfo.isFavorite;
        if (isFavorite) {
            JsonUtils.putBoolean(object, "isFavorite", isFavorite);
        }
        // The local drops the m prefix, but the key keeps it, matching what parseJson2 reads.
        boolean hasFavorite = tubeInfo.mHasFavorite;
        if (hasFavorite) {
            JsonUtils.putBoolean(object, "mHasFavorite", hasFavorite);
        }
        boolean viewCountHide = tubeInfo.viewCountHide;
        if (viewCountHide) {
            JsonUtils.putBoolean(object, "viewCountHide", viewCountHide);
        }
        long favoriteCount = tubeInfo.favoriteCount;
        if (favoriteCount != 0) {
            JsonUtils.putLong(object, "favoriteCount", favoriteCount);
        }
        int tubeType = tubeInfo.tubeType;
        if (tubeType != 0) {
            JsonUtils.putInt(object, "tubeType", tubeType);
        }
        boolean isAd = tubeInfo.isAd;
        if (isAd) {
            JsonUtils.putBoolean(object, "isAd", isAd);
        }
        // adResultInfo goes out under "adResult", the same key that parseJson2 uses for it.
        JsonUtils.putJsonModel(object, "adResult", tubeInfo.adResultInfo);
        String secondChannelName = tubeInfo.secondChannelName;
        if (secondChannelName != null && !secondChannelName.equals("")) {
            JsonUtils.putString(object, "secondChannelName", tubeInfo.secondChannelName);
        }
        int comprehensiveTagType = tubeInfo.comprehensiveTagType;
        if (comprehensiveTagType != 0) {
            JsonUtils.putInt(object, "comprehensiveTagType", comprehensiveTagType);
        }
        String comprehensiveTagText = tubeInfo.comprehensiveTagText;
        if (comprehensiveTagText != null && !comprehensiveTagText.equals("")) {
            JsonUtils.putString(object, "comprehensiveTagText", tubeInfo.comprehensiveTagText);
        }
        String comprehensiveTagLogName = tubeInfo.comprehensiveTagLogName;
        if (comprehensiveTagLogName != null && !comprehensiveTagLogName.equals("")) {
            JsonUtils.putString(object, "comprehensiveTagLogName", tubeInfo.comprehensiveTagLogName);
        }
        int comprehensiveTagShowType = tubeInfo.comprehensiveTagShowType;
        if (comprehensiveTagShowType != 0) {
            JsonUtils.putInt(object, "comprehensiveTagShowType", comprehensiveTagShowType);
        }
        String comprehensiveTagWord = tubeInfo.comprehensiveTagWord;
        if (comprehensiveTagWord != null && !comprehensiveTagWord.equals("")) {
            JsonUtils.putString(object, "comprehensiveTagWord", tubeInfo.comprehensiveTagWord);
        }
        String comprehensiveTagStartColor = tubeInfo.comprehensiveTagStartColor;
        if (comprehensiveTagStartColor != null && !comprehensiveTagStartColor.equals("")) {
            JsonUtils.putString(object, "comprehensiveTagStartColor", tubeInfo.comprehensiveTagStartColor);
        }
        String comprehensiveTagEndColor = tubeInfo.comprehensiveTagEndColor;
        if (comprehensiveTagEndColor != null && !comprehensiveTagEndColor.equals("")) {
            JsonUtils.putString(object, "comprehensiveTagEndColor", tubeInfo.comprehensiveTagEndColor);
        }
        // Episode numbers are written as a list whatever their count, leaving the empty case to
        // JsonUtils.
        JsonUtils.putList(object, "episodeNumberList", tubeInfo.episodeNumberList);
        boolean hasReportLogShow = tubeInfo.mHasReportLogShow;
        if (hasReportLogShow) {
            JsonUtils.putBoolean(object, "mHasReportLogShow", hasReportLogShow);
        }
        boolean hasReportAdLogShow = tubeInfo.mHasReportAdLogShow;
        if (hasReportAdLogShow) {
            JsonUtils.putBoolean(object, "mHasReportAdLogShow", hasReportAdLogShow);
        }
        String mainTag = tubeInfo.mainTag;
        if (mainTag != null && !mainTag.equals("")) {
            JsonUtils.putString(object, "mainTag", tubeInfo.mainTag);
        }
        String searchCount = tubeInfo.searchCount;
        if (searchCount != null && !searchCount.equals("")) {
            JsonUtils.putString(object, "searchCount", tubeInfo.searchCount);
        }
        String searchCountDesc = tubeInfo.searchCountDesc;
        if (searchCountDesc != null && !searchCountDesc.equals("")) {
            JsonUtils.putString(object, "searchCountDesc", tubeInfo.searchCountDesc);
        }
        String suggestDesc = tubeInfo.suggestDesc;
        if (suggestDesc != null && !suggestDesc.equals("")) {
            JsonUtils.putString(object, "suggestDesc", tubeInfo.suggestDesc);
        }
        int labelType = tubeInfo.labelType;
        if (labelType != 0) {
            JsonUtils.putInt(object, "labelType", labelType);
        }
        String label = tubeInfo.label;
        if (label != null && !label.equals("")) {
            JsonUtils.putString(object, "label", tubeInfo.label);
        }
        String labelBackgroundColor = tubeInfo.labelBackgroundColor;
        if (labelBackgroundColor != null && !labelBackgroundColor.equals("")) {
            JsonUtils.putString(object, "labelBackgroundColor", tubeInfo.labelBackgroundColor);
        }
        // -0.0 also compares equal to 0.0 in the check below, so it is left out as well and reads
        // back as positive 0.0.
        double tubeScore = tubeInfo.tubeScore;
        // Only an exact 0.0 is left out, the value parsing gives a missing key.
        if (tubeScore != 0.0) {
            JsonUtils.putDouble(object, "tubeScore", tubeScore);
        }
        int trending = tubeInfo.trending;
        if (trending != 0) {
            JsonUtils.putInt(object, "trending", trending);
        }
        String trendingDesc = tubeInfo.trendingDesc;
        if (trendingDesc != null && !trendingDesc.equals("")) {
            JsonUtils.putString(object, "trendingDesc", tubeInfo.trendingDesc);
        }
        String trendingScore = tubeInfo.trendingScore;
        if (trendingScore != null && !trendingScore.equals("")) {
            JsonUtils.putString(object, "trendingScore", tubeInfo.trendingScore);
        }
        String trendingColour = tubeInfo.trendingColour;
        if (trendingColour != null && !trendingColour.equals("")) {
            JsonUtils.putString(object, "trendingColour", tubeInfo.trendingColour);
        }
        String trendingBackground = tubeInfo.trendingBackground;
        if (trendingBackground != null && !trendingBackground.equals("")) {
            JsonUtils.putString(object, "trendingBackground", tubeInfo.trendingBackground);
        }
        int trendingId = tubeInfo.trendingId;
        if (trendingId != 0) {
            JsonUtils.putInt(object, "trendingId", trendingId);
        }
        JsonUtils.putList(object, "actors", tubeInfo.actors);
        // actorRedIndex is written even when it is 0, because a missing key reads back as -1, not
        // 0. Without this line an index of 0 would come back as -1 after a round trip, while -1
        // itself is kept either way.
        JsonUtils.putInt(object, "actorRedIndex", tubeInfo.actorRedIndex);
        // Leading actors are passed whole to JsonUtils, which serialises the ActorProfileInfo
        // entries that parseJson2 builds from the same key.
        JsonUtils.putList(object, "leadingActors", tubeInfo.leadingActors);
        int genreType = tubeInfo.genreType;
        if (genreType != 0) {
            JsonUtils.putInt(object, "genreType", genreType);
        }
        int duration = tubeInfo.duration;
        if (duration != 0) {
            JsonUtils.putInt(object, "duration", duration);
        }
        // The scene tag list is written under the same key that parseJson2 reads, so order and
        // length survive a round trip if JsonUtils keeps them.
        JsonUtils.putList(object, "comprehensiveTagSceneInfos", tubeInfo.comprehensiveTagSceneInfos);
        // Returning the object lets a caller that passed null get the newly created one, and lets
        // other callers chain further writes.
        return object;
    }
}
