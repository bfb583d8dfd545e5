package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.conan.model.ConanRequestParams;
import com.kwai.theater.component.model.conan.param.LiteTubeInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Copies ConanRequestParams fields to and from JSON, each under its field name (the model's
 * key). Missing keys read as "", 0, false or an empty list, and toJson leaves out such empty
 * fields, so they round-trip. List items are read by their element type, so numbers parsed from
 * text (which org.json keeps as Integer where they fit) fill the Long lists too.
 */
public class ConanRequestParamsHolder implements IJsonParseHolder<ConanRequestParams> {
    @Override
    public void parseJson(ConanRequestParams params, JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray array;
        params.sessionTag = json.optString("sessionTag");
        if (JSONObject.NULL.toString().equals(params.sessionTag)) {
            params.sessionTag = "";
        }
        params.contentId = json.optString("contentId");
        if (JSONObject.NULL.toString().equals(params.contentId)) {
            params.contentId = "";
        }
        params.jumpUrl = json.optString("jumpUrl");
        if (JSONObject.NULL.toString().equals(params.jumpUrl)) {
            params.jumpUrl = "";
        }
        params.feedSource = json.optString("feedSource");
        if (JSONObject.NULL.toString().equals(params.feedSource)) {
            params.feedSource = "";
        }
        params.playCount = json.optInt("playCount");
        params.requestId = json.optString("requestId");
        if (JSONObject.NULL.toString().equals(params.requestId)) {
            params.requestId = "";
        }
        params.endTime = json.optLong("endTime");
        params.pageFrom = json.optString("pageFrom");
        if (JSONObject.NULL.toString().equals(params.pageFrom)) {
            params.pageFrom = "";
        }
        params.lastPlayTime = json.optLong("lastPlayTime");
        params.schemeUrl = json.optString("schemeUrl");
        if (JSONObject.NULL.toString().equals(params.schemeUrl)) {
            params.schemeUrl = "";
        }
        params.mediaTitle = json.optString("mediaTitle");
        if (JSONObject.NULL.toString().equals(params.mediaTitle)) {
            params.mediaTitle = "";
        }
        params.watchDuration = json.optLong("watchDuration");
        params.author = json.optString("author");
        if (JSONObject.NULL.toString().equals(params.author)) {
            params.author = "";
        }
        params.itemType = json.optString("itemType");
        if (JSONObject.NULL.toString().equals(params.itemType)) {
            params.itemType = "";
        }
        params.tubeIdList = new ArrayList<>();
        array = json.optJSONArray("tubeIdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.tubeIdList.add(array.optLong(i));
            }
        }
        params.tagValues = new ArrayList<>();
        array = json.optJSONArray("tagValues");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.tagValues.add(array.optString(i));
            }
        }
        params.positionIndex = json.optInt("positionIndex");
        params.searchWord = json.optString("searchWord");
        if (JSONObject.NULL.toString().equals(params.searchWord)) {
            params.searchWord = "";
        }
        params.labels = new ArrayList<>();
        array = json.optJSONArray("labels");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.labels.add(array.optString(i));
            }
        }
        params.viewTime = json.optLong("viewTime");
        params.sourceTag = json.optString("sourceTag");
        if (JSONObject.NULL.toString().equals(params.sourceTag)) {
            params.sourceTag = "";
        }
        params.tagIdList = new ArrayList<>();
        array = json.optJSONArray("tagIdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.tagIdList.add(array.optString(i));
            }
        }
        params.theaterInfo = json.optString("theaterInfo");
        if (JSONObject.NULL.toString().equals(params.theaterInfo)) {
            params.theaterInfo = "";
        }
        params.seriesTitle = json.optString("seriesTitle");
        if (JSONObject.NULL.toString().equals(params.seriesTitle)) {
            params.seriesTitle = "";
        }
        params.pageId = json.optString("pageId");
        if (JSONObject.NULL.toString().equals(params.pageId)) {
            params.pageId = "";
        }
        params.episodeName = json.optString("episodeName");
        if (JSONObject.NULL.toString().equals(params.episodeName)) {
            params.episodeName = "";
        }
        params.score = json.optDouble("score", 0);
        params.pageIndex = json.optInt("pageIndex");
        params.finished = json.optBoolean("finished");
        params.queueIndex = json.optInt("queueIndex");
        params.categoryNames = new ArrayList<>();
        array = json.optJSONArray("categoryNames");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.categoryNames.add(array.optString(i));
            }
        }
        params.offsetIndex = json.optString("offsetIndex");
        if (JSONObject.NULL.toString().equals(params.offsetIndex)) {
            params.offsetIndex = "";
        }
        params.extraParam = json.optString("extraParam");
        if (JSONObject.NULL.toString().equals(params.extraParam)) {
            params.extraParam = "";
        }
        params.forceLog = json.optBoolean("forceLog");
        params.authorId = json.optString("authorId");
        if (JSONObject.NULL.toString().equals(params.authorId)) {
            params.authorId = "";
        }
        params.subtitleText = json.optString("subtitleText");
        if (JSONObject.NULL.toString().equals(params.subtitleText)) {
            params.subtitleText = "";
        }
        params.showCount = json.optInt("showCount");
        params.episodeCount = json.optInt("episodeCount");
        params.sign = json.optString("sign");
        if (JSONObject.NULL.toString().equals(params.sign)) {
            params.sign = "";
        }
        params.yearValue = json.optInt("yearValue");
        params.zoneTime = json.optLong("zoneTime");
        params.scene = json.optString("scene");
        if (JSONObject.NULL.toString().equals(params.scene)) {
            params.scene = "";
        }
        params.itemId = json.optString("itemId");
        if (JSONObject.NULL.toString().equals(params.itemId)) {
            params.itemId = "";
        }
        params.uniqueKey = json.optString("uniqueKey");
        if (JSONObject.NULL.toString().equals(params.uniqueKey)) {
            params.uniqueKey = "";
        }
        params.albumName = json.optString("albumName");
        if (JSONObject.NULL.toString().equals(params.albumName)) {
            params.albumName = "";
        }
        params.related = json.optString("related");
        if (JSONObject.NULL.toString().equals(params.related)) {
            params.related = "";
        }
        params.indexList = new ArrayList<>();
        array = json.optJSONArray("indexList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.indexList.add(array.optInt(i));
            }
        }
        params.retryCount = json.optInt("retryCount");
        params.sourceUrl = json.optString("sourceUrl");
        if (JSONObject.NULL.toString().equals(params.sourceUrl)) {
            params.sourceUrl = "";
        }
        params.tubeIndex = json.optInt("tubeIndex");
        params.kindId = json.optInt("kindId");
        params.categoryIds = new ArrayList<>();
        array = json.optJSONArray("categoryIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.categoryIds.add(array.optString(i));
            }
        }
        params.sortKey = json.optLong("sortKey");
        params.groupName = json.optString("groupName");
        if (JSONObject.NULL.toString().equals(params.groupName)) {
            params.groupName = "";
        }
        params.sortOrder = json.optLong("sortOrder");
        params.channelId = json.optString("channelId");
        if (JSONObject.NULL.toString().equals(params.channelId)) {
            params.channelId = "";
        }
        params.episodeNumbers = new ArrayList<>();
        array = json.optJSONArray("episodeNumbers");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.episodeNumbers.add(array.optInt(i));
            }
        }
        params.rankIndex = json.optInt("rankIndex");
        params.durationSec = json.optInt("durationSec");
        params.tagNames = new ArrayList<>();
        array = json.optJSONArray("tagNames");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.tagNames.add(array.optString(i));
            }
        }
        params.playUrl = json.optString("playUrl");
        if (JSONObject.NULL.toString().equals(params.playUrl)) {
            params.playUrl = "";
        }
        params.tagIndexList = new ArrayList<>();
        array = json.optJSONArray("tagIndexList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.tagIndexList.add(array.optInt(i));
            }
        }
        params.tagIds = new ArrayList<>();
        array = json.optJSONArray("tagIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.tagIds.add(array.optInt(i));
            }
        }
        params.sceneId = json.optString("sceneId");
        if (JSONObject.NULL.toString().equals(params.sceneId)) {
            params.sceneId = "";
        }
        params.featureNames = new ArrayList<>();
        array = json.optJSONArray("featureNames");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.featureNames.add(array.optString(i));
            }
        }
        params.tagList = new ArrayList<>();
        array = json.optJSONArray("tagList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.tagList.add(array.optString(i));
            }
        }
        params.timestamp = json.optLong("timestamp");
        params.sourceName = json.optString("sourceName");
        if (JSONObject.NULL.toString().equals(params.sourceName)) {
            params.sourceName = "";
        }
        params.idList = new ArrayList<>();
        array = json.optJSONArray("idList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.idList.add(array.optInt(i));
            }
        }
        params.progressRate = json.optDouble("progressRate", 0);
        params.trackId = json.optInt("trackId");
        params.llsid = json.optLong("llsid");
        params.labelNames = new ArrayList<>();
        array = json.optJSONArray("labelNames");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.labelNames.add(array.optString(i));
            }
        }
        params.rating = json.optDouble("rating", 0);
        params.hotTag = json.optString("hotTag");
        if (JSONObject.NULL.toString().equals(params.hotTag)) {
            params.hotTag = "";
        }
        params.sourceId = json.optLong("sourceId");
        params.rankList = new ArrayList<>();
        array = json.optJSONArray("rankList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.rankList.add(array.optInt(i));
            }
        }
        params.ratingScore = json.optDouble("ratingScore", 0);
        params.tubeInfos = new ArrayList<>();
        array = json.optJSONArray("tubeInfos");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                LiteTubeInfo info = new LiteTubeInfo();
                info.parseJson(array.optJSONObject(i));
                params.tubeInfos.add(info);
            }
        }
        params.tubeId = json.optString("tubeId");
        if (JSONObject.NULL.toString().equals(params.tubeId)) {
            params.tubeId = "";
        }
        params.nameList = new ArrayList<>();
        array = json.optJSONArray("nameList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.nameList.add(array.optString(i));
            }
        }
        params.pageType = json.optString("pageType");
        if (JSONObject.NULL.toString().equals(params.pageType)) {
            params.pageType = "";
        }
        params.detailUrl = json.optString("detailUrl");
        if (JSONObject.NULL.toString().equals(params.detailUrl)) {
            params.detailUrl = "";
        }
        params.weightList = new ArrayList<>();
        array = json.optJSONArray("weightList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.weightList.add(array.optString(i));
            }
        }
        params.displayIndex = json.optInt("displayIndex");
        params.tubeName = json.optString("tubeName");
        if (JSONObject.NULL.toString().equals(params.tubeName)) {
            params.tubeName = "";
        }
        params.typeList = new ArrayList<>();
        array = json.optJSONArray("typeList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.typeList.add(array.optInt(i));
            }
        }
        params.rowIndex = json.optInt("rowIndex");
        params.position = json.optInt("position");
        params.keywordList = new ArrayList<>();
        array = json.optJSONArray("keywordList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.keywordList.add(array.optString(i));
            }
        }
        params.kind = json.optString("kind");
        if (JSONObject.NULL.toString().equals(params.kind)) {
            params.kind = "";
        }
        params.selected = json.optBoolean("selected");
        params.channelTitle = json.optString("channelTitle");
        if (JSONObject.NULL.toString().equals(params.channelTitle)) {
            params.channelTitle = "";
        }
        params.extraInfo = json.optString("extraInfo");
        if (JSONObject.NULL.toString().equals(params.extraInfo)) {
            params.extraInfo = "";
        }
        params.tabIndex = json.optInt("tabIndex");
        params.pageSize = json.optString("pageSize");
        if (JSONObject.NULL.toString().equals(params.pageSize)) {
            params.pageSize = "";
        }
        params.actionId = json.optString("actionId");
        if (JSONObject.NULL.toString().equals(params.actionId)) {
            params.actionId = "";
        }
        params.zoneName = json.optString("zoneName");
        if (JSONObject.NULL.toString().equals(params.zoneName)) {
            params.zoneName = "";
        }
        params.pageNumber = json.optString("pageNumber");
        if (JSONObject.NULL.toString().equals(params.pageNumber)) {
            params.pageNumber = "";
        }
        params.displayName = json.optString("displayName");
        if (JSONObject.NULL.toString().equals(params.displayName)) {
            params.displayName = "";
        }
        params.viewCount = json.optInt("viewCount");
        params.listTitle = json.optString("listTitle");
        if (JSONObject.NULL.toString().equals(params.listTitle)) {
            params.listTitle = "";
        }
        params.xmlUrl = json.optString("xmlUrl");
        if (JSONObject.NULL.toString().equals(params.xmlUrl)) {
            params.xmlUrl = "";
        }
        params.tagIndex = json.optInt("tagIndex");
        params.reportId = json.optString("reportId");
        if (JSONObject.NULL.toString().equals(params.reportId)) {
            params.reportId = "";
        }
        params.theaterTag = json.optString("theaterTag");
        if (JSONObject.NULL.toString().equals(params.theaterTag)) {
            params.theaterTag = "";
        }
        params.openUrl = json.optString("openUrl");
        if (JSONObject.NULL.toString().equals(params.openUrl)) {
            params.openUrl = "";
        }
        params.description = json.optString("description");
        if (JSONObject.NULL.toString().equals(params.description)) {
            params.description = "";
        }
        params.jumpAction = json.optString("jumpAction");
        if (JSONObject.NULL.toString().equals(params.jumpAction)) {
            params.jumpAction = "";
        }
        params.refer = json.optString("refer");
        if (JSONObject.NULL.toString().equals(params.refer)) {
            params.refer = "";
        }
        params.yearTag = json.optString("yearTag");
        if (JSONObject.NULL.toString().equals(params.yearTag)) {
            params.yearTag = "";
        }
        params.unitId = json.optString("unitId");
        if (JSONObject.NULL.toString().equals(params.unitId)) {
            params.unitId = "";
        }
        params.mediaId = json.optString("mediaId");
        if (JSONObject.NULL.toString().equals(params.mediaId)) {
            params.mediaId = "";
        }
        params.groupKey = json.optInt("groupKey");
        params.targetUrl = json.optString("targetUrl");
        if (JSONObject.NULL.toString().equals(params.targetUrl)) {
            params.targetUrl = "";
        }
        params.lockReason = json.optString("lockReason");
        if (JSONObject.NULL.toString().equals(params.lockReason)) {
            params.lockReason = "";
        }
        params.sceneType = json.optInt("sceneType");
        params.pageUrl = json.optString("pageUrl");
        if (JSONObject.NULL.toString().equals(params.pageUrl)) {
            params.pageUrl = "";
        }
        params.groupId = json.optString("groupId");
        if (JSONObject.NULL.toString().equals(params.groupId)) {
            params.groupId = "";
        }
        params.episodeTitle = json.optString("episodeTitle");
        if (JSONObject.NULL.toString().equals(params.episodeTitle)) {
            params.episodeTitle = "";
        }
        params.duration = json.optString("duration");
        if (JSONObject.NULL.toString().equals(params.duration)) {
            params.duration = "";
        }
        params.tabName = json.optString("tabName");
        if (JSONObject.NULL.toString().equals(params.tabName)) {
            params.tabName = "";
        }
        params.quality = json.optInt("quality");
        params.episodeIndex = json.optInt("episodeIndex");
        params.themeId = json.optString("themeId");
        if (JSONObject.NULL.toString().equals(params.themeId)) {
            params.themeId = "";
        }
        params.pageCount = json.optInt("pageCount");
        params.cover = json.optString("cover");
        if (JSONObject.NULL.toString().equals(params.cover)) {
            params.cover = "";
        }
        params.pageToken = json.optString("pageToken");
        if (JSONObject.NULL.toString().equals(params.pageToken)) {
            params.pageToken = "";
        }
        params.totalCount = json.optString("totalCount");
        if (JSONObject.NULL.toString().equals(params.totalCount)) {
            params.totalCount = "";
        }
        params.pageKey = json.optString("pageKey");
        if (JSONObject.NULL.toString().equals(params.pageKey)) {
            params.pageKey = "";
        }
        params.photoIds = new ArrayList<>();
        array = json.optJSONArray("photoIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.photoIds.add(array.optLong(i));
            }
        }
        params.clientInfo = json.optString("clientInfo");
        if (JSONObject.NULL.toString().equals(params.clientInfo)) {
            params.clientInfo = "";
        }
        params.subSource = json.optString("subSource");
        if (JSONObject.NULL.toString().equals(params.subSource)) {
            params.subSource = "";
        }
        params.episodeIdList = new ArrayList<>();
        array = json.optJSONArray("episodeIdList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.episodeIdList.add(array.optLong(i));
            }
        }
        params.channelName = json.optString("channelName");
        if (JSONObject.NULL.toString().equals(params.channelName)) {
            params.channelName = "";
        }
        params.sceneName = json.optString("sceneName");
        if (JSONObject.NULL.toString().equals(params.sceneName)) {
            params.sceneName = "";
        }
        params.authorName = json.optString("authorName");
        if (JSONObject.NULL.toString().equals(params.authorName)) {
            params.authorName = "";
        }
        params.sourceTitle = json.optString("sourceTitle");
        if (JSONObject.NULL.toString().equals(params.sourceTitle)) {
            params.sourceTitle = "";
        }
        params.photoTagList = new ArrayList<>();
        array = json.optJSONArray("photoTagList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.photoTagList.add(array.optString(i));
            }
        }
        params.sourceType = json.optString("sourceType");
        if (JSONObject.NULL.toString().equals(params.sourceType)) {
            params.sourceType = "";
        }
        params.zoneType = json.optLong("zoneType");
        params.tubeTagList = new ArrayList<>();
        array = json.optJSONArray("tubeTagList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                params.tubeTagList.add(array.optString(i));
            }
        }
        params.playFrom = json.optString("playFrom");
        if (JSONObject.NULL.toString().equals(params.playFrom)) {
            params.playFrom = "";
        }
        params.version = json.optString("version");
        if (JSONObject.NULL.toString().equals(params.version)) {
            params.version = "";
        }
        params.scheduleId = json.optString("scheduleId");
        if (JSONObject.NULL.toString().equals(params.scheduleId)) {
            params.scheduleId = "";
        }
        params.feedId = json.optString("feedId");
        if (JSONObject.NULL.toString().equals(params.feedId)) {
            params.feedId = "";
        }
        params.itemCount = json.optInt("itemCount");
        params.uniqueId = json.optString("uniqueId");
        if (JSONObject.NULL.toString().equals(params.uniqueId)) {
            params.uniqueId = "";
        }
        params.episodeLabel = json.optString("episodeLabel");
        if (JSONObject.NULL.toString().equals(params.episodeLabel)) {
            params.episodeLabel = "";
        }
        params.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(params.title)) {
            params.title = "";
        }
        params.sourceTagId = json.optLong("sourceTagId");
        params.pageSource = json.optString("pageSource");
        if (JSONObject.NULL.toString().equals(params.pageSource)) {
            params.pageSource = "";
        }
    }

    @Override
    public JSONObject toJson(ConanRequestParams params, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (params.sessionTag != null && !params.sessionTag.equals("")) {
            JsonHelper.putValue(json, "sessionTag", params.sessionTag);
        }
        if (params.contentId != null && !params.contentId.equals("")) {
            JsonHelper.putValue(json, "contentId", params.contentId);
        }
        if (params.jumpUrl != null && !params.jumpUrl.equals("")) {
            JsonHelper.putValue(json, "jumpUrl", params.jumpUrl);
        }
        if (params.feedSource != null && !params.feedSource.equals("")) {
            JsonHelper.putValue(json, "feedSource", params.feedSource);
        }
        if (params.playCount != 0) {
            JsonHelper.putValue(json, "playCount", params.playCount);
        }
        if (params.requestId != null && !params.requestId.equals("")) {
            JsonHelper.putValue(json, "requestId", params.requestId);
        }
        if (params.endTime != 0) {
            JsonHelper.putValue(json, "endTime", params.endTime);
        }
        if (params.pageFrom != null && !params.pageFrom.equals("")) {
            JsonHelper.putValue(json, "pageFrom", params.pageFrom);
        }
        if (params.lastPlayTime != 0) {
            JsonHelper.putValue(json, "lastPlayTime", params.lastPlayTime);
        }
        if (params.schemeUrl != null && !params.schemeUrl.equals("")) {
            JsonHelper.putValue(json, "schemeUrl", params.schemeUrl);
        }
        if (params.mediaTitle != null && !params.mediaTitle.equals("")) {
            JsonHelper.putValue(json, "mediaTitle", params.mediaTitle);
        }
        if (params.watchDuration != 0) {
            JsonHelper.putValue(json, "watchDuration", params.watchDuration);
        }
        if (params.author != null && !params.author.equals("")) {
            JsonHelper.putValue(json, "author", params.author);
        }
        if (params.itemType != null && !params.itemType.equals("")) {
            JsonHelper.putValue(json, "itemType", params.itemType);
        }
        if (params.tubeIdList != null && !params.tubeIdList.isEmpty()) {
            JsonHelper.putValue(json, "tubeIdList", params.tubeIdList);
        }
        if (params.tagValues != null && !params.tagValues.isEmpty()) {
            JsonHelper.putValue(json, "tagValues", params.tagValues);
        }
        if (params.positionIndex != 0) {
            JsonHelper.putValue(json, "positionIndex", params.positionIndex);
        }
        if (params.searchWord != null && !params.searchWord.equals("")) {
            JsonHelper.putValue(json, "searchWord", params.searchWord);
        }
        if (params.labels != null && !params.labels.isEmpty()) {
            JsonHelper.putValue(json, "labels", params.labels);
        }
        if (params.viewTime != 0) {
            JsonHelper.putValue(json, "viewTime", params.viewTime);
        }
        if (params.sourceTag != null && !params.sourceTag.equals("")) {
            JsonHelper.putValue(json, "sourceTag", params.sourceTag);
        }
        if (params.tagIdList != null && !params.tagIdList.isEmpty()) {
            JsonHelper.putValue(json, "tagIdList", params.tagIdList);
        }
        if (params.theaterInfo != null && !params.theaterInfo.equals("")) {
            JsonHelper.putValue(json, "theaterInfo", params.theaterInfo);
        }
        if (params.seriesTitle != null && !params.seriesTitle.equals("")) {
            JsonHelper.putValue(json, "seriesTitle", params.seriesTitle);
        }
        if (params.pageId != null && !params.pageId.equals("")) {
            JsonHelper.putValue(json, "pageId", params.pageId);
        }
        if (params.episodeName != null && !params.episodeName.equals("")) {
            JsonHelper.putValue(json, "episodeName", params.episodeName);
        }
        if (params.score != 0) {
            JsonHelper.putValue(json, "score", params.score);
        }
        if (params.pageIndex != 0) {
            JsonHelper.putValue(json, "pageIndex", params.pageIndex);
        }
        if (params.finished) {
            JsonHelper.putValue(json, "finished", true);
        }
        if (params.queueIndex != 0) {
            JsonHelper.putValue(json, "queueIndex", params.queueIndex);
        }
        if (params.categoryNames != null && !params.categoryNames.isEmpty()) {
            JsonHelper.putValue(json, "categoryNames", params.categoryNames);
        }
        if (params.offsetIndex != null && !params.offsetIndex.equals("")) {
            JsonHelper.putValue(json, "offsetIndex", params.offsetIndex);
        }
        if (params.extraParam != null && !params.extraParam.equals("")) {
            JsonHelper.putValue(json, "extraParam", params.extraParam);
        }
        if (params.forceLog) {
            JsonHelper.putValue(json, "forceLog", true);
        }
        if (params.authorId != null && !params.authorId.equals("")) {
            JsonHelper.putValue(json, "authorId", params.authorId);
        }
        if (params.subtitleText != null && !params.subtitleText.equals("")) {
            JsonHelper.putValue(json, "subtitleText", params.subtitleText);
        }
        if (params.showCount != 0) {
            JsonHelper.putValue(json, "showCount", params.showCount);
        }
        if (params.episodeCount != 0) {
            JsonHelper.putValue(json, "episodeCount", params.episodeCount);
        }
        if (params.sign != null && !params.sign.equals("")) {
            JsonHelper.putValue(json, "sign", params.sign);
        }
        if (params.yearValue != 0) {
            JsonHelper.putValue(json, "yearValue", params.yearValue);
        }
        if (params.zoneTime != 0) {
            JsonHelper.putValue(json, "zoneTime", params.zoneTime);
        }
        if (params.scene != null && !params.scene.equals("")) {
            JsonHelper.putValue(json, "scene", params.scene);
        }
        if (params.itemId != null && !params.itemId.equals("")) {
            JsonHelper.putValue(json, "itemId", params.itemId);
        }
        if (params.uniqueKey != null && !params.uniqueKey.equals("")) {
            JsonHelper.putValue(json, "uniqueKey", params.uniqueKey);
        }
        if (params.albumName != null && !params.albumName.equals("")) {
            JsonHelper.putValue(json, "albumName", params.albumName);
        }
        if (params.related != null && !params.related.equals("")) {
            JsonHelper.putValue(json, "related", params.related);
        }
        if (params.indexList != null && !params.indexList.isEmpty()) {
            JsonHelper.putValue(json, "indexList", params.indexList);
        }
        if (params.retryCount != 0) {
            JsonHelper.putValue(json, "retryCount", params.retryCount);
        }
        if (params.sourceUrl != null && !params.sourceUrl.equals("")) {
            JsonHelper.putValue(json, "sourceUrl", params.sourceUrl);
        }
        if (params.tubeIndex != 0) {
            JsonHelper.putValue(json, "tubeIndex", params.tubeIndex);
        }
        if (params.kindId != 0) {
            JsonHelper.putValue(json, "kindId", params.kindId);
        }
        if (params.categoryIds != null && !params.categoryIds.isEmpty()) {
            JsonHelper.putValue(json, "categoryIds", params.categoryIds);
        }
        if (params.sortKey != 0) {
            JsonHelper.putValue(json, "sortKey", params.sortKey);
        }
        if (params.groupName != null && !params.groupName.equals("")) {
            JsonHelper.putValue(json, "groupName", params.groupName);
        }
        if (params.sortOrder != 0) {
            JsonHelper.putValue(json, "sortOrder", params.sortOrder);
        }
        if (params.channelId != null && !params.channelId.equals("")) {
            JsonHelper.putValue(json, "channelId", params.channelId);
        }
        if (params.episodeNumbers != null && !params.episodeNumbers.isEmpty()) {
            JsonHelper.putValue(json, "episodeNumbers", params.episodeNumbers);
        }
        if (params.rankIndex != 0) {
            JsonHelper.putValue(json, "rankIndex", params.rankIndex);
        }
        if (params.durationSec != 0) {
            JsonHelper.putValue(json, "durationSec", params.durationSec);
        }
        if (params.tagNames != null && !params.tagNames.isEmpty()) {
            JsonHelper.putValue(json, "tagNames", params.tagNames);
        }
        if (params.playUrl != null && !params.playUrl.equals("")) {
            JsonHelper.putValue(json, "playUrl", params.playUrl);
        }
        if (params.tagIndexList != null && !params.tagIndexList.isEmpty()) {
            JsonHelper.putValue(json, "tagIndexList", params.tagIndexList);
        }
        if (params.tagIds != null && !params.tagIds.isEmpty()) {
            JsonHelper.putValue(json, "tagIds", params.tagIds);
        }
        if (params.sceneId != null && !params.sceneId.equals("")) {
            JsonHelper.putValue(json, "sceneId", params.sceneId);
        }
        if (params.featureNames != null && !params.featureNames.isEmpty()) {
            JsonHelper.putValue(json, "featureNames", params.featureNames);
        }
        if (params.tagList != null && !params.tagList.isEmpty()) {
            JsonHelper.putValue(json, "tagList", params.tagList);
        }
        if (params.timestamp != 0) {
            JsonHelper.putValue(json, "timestamp", params.timestamp);
        }
        if (params.sourceName != null && !params.sourceName.equals("")) {
            JsonHelper.putValue(json, "sourceName", params.sourceName);
        }
        if (params.idList != null && !params.idList.isEmpty()) {
            JsonHelper.putValue(json, "idList", params.idList);
        }
        if (params.progressRate != 0) {
            JsonHelper.putValue(json, "progressRate", params.progressRate);
        }
        if (params.trackId != 0) {
            JsonHelper.putValue(json, "trackId", params.trackId);
        }
        if (params.llsid != 0) {
            JsonHelper.putValue(json, "llsid", params.llsid);
        }
        if (params.labelNames != null && !params.labelNames.isEmpty()) {
            JsonHelper.putValue(json, "labelNames", params.labelNames);
        }
        if (params.rating != 0) {
            JsonHelper.putValue(json, "rating", params.rating);
        }
        if (params.hotTag != null && !params.hotTag.equals("")) {
            JsonHelper.putValue(json, "hotTag", params.hotTag);
        }
        if (params.sourceId != 0) {
            JsonHelper.putValue(json, "sourceId", params.sourceId);
        }
        if (params.rankList != null && !params.rankList.isEmpty()) {
            JsonHelper.putValue(json, "rankList", params.rankList);
        }
        if (params.ratingScore != 0) {
            JsonHelper.putValue(json, "ratingScore", params.ratingScore);
        }
        if (params.tubeInfos != null && !params.tubeInfos.isEmpty()) {
            JsonHelper.putValue(json, "tubeInfos", params.tubeInfos);
        }
        if (params.tubeId != null && !params.tubeId.equals("")) {
            JsonHelper.putValue(json, "tubeId", params.tubeId);
        }
        if (params.nameList != null && !params.nameList.isEmpty()) {
            JsonHelper.putValue(json, "nameList", params.nameList);
        }
        if (params.pageType != null && !params.pageType.equals("")) {
            JsonHelper.putValue(json, "pageType", params.pageType);
        }
        if (params.detailUrl != null && !params.detailUrl.equals("")) {
            JsonHelper.putValue(json, "detailUrl", params.detailUrl);
        }
        if (params.weightList != null && !params.weightList.isEmpty()) {
            JsonHelper.putValue(json, "weightList", params.weightList);
        }
        if (params.displayIndex != 0) {
            JsonHelper.putValue(json, "displayIndex", params.displayIndex);
        }
        if (params.tubeName != null && !params.tubeName.equals("")) {
            JsonHelper.putValue(json, "tubeName", params.tubeName);
        }
        if (params.typeList != null && !params.typeList.isEmpty()) {
            JsonHelper.putValue(json, "typeList", params.typeList);
        }
        if (params.rowIndex != 0) {
            JsonHelper.putValue(json, "rowIndex", params.rowIndex);
        }
        if (params.position != 0) {
            JsonHelper.putValue(json, "position", params.position);
        }
        if (params.keywordList != null && !params.keywordList.isEmpty()) {
            JsonHelper.putValue(json, "keywordList", params.keywordList);
        }
        if (params.kind != null && !params.kind.equals("")) {
            JsonHelper.putValue(json, "kind", params.kind);
        }
        if (params.selected) {
            JsonHelper.putValue(json, "selected", true);
        }
        if (params.channelTitle != null && !params.channelTitle.equals("")) {
            JsonHelper.putValue(json, "channelTitle", params.channelTitle);
        }
        if (params.extraInfo != null && !params.extraInfo.equals("")) {
            JsonHelper.putValue(json, "extraInfo", params.extraInfo);
        }
        if (params.tabIndex != 0) {
            JsonHelper.putValue(json, "tabIndex", params.tabIndex);
        }
        if (params.pageSize != null && !params.pageSize.equals("")) {
            JsonHelper.putValue(json, "pageSize", params.pageSize);
        }
        if (params.actionId != null && !params.actionId.equals("")) {
            JsonHelper.putValue(json, "actionId", params.actionId);
        }
        if (params.zoneName != null && !params.zoneName.equals("")) {
            JsonHelper.putValue(json, "zoneName", params.zoneName);
        }
        if (params.pageNumber != null && !params.pageNumber.equals("")) {
            JsonHelper.putValue(json, "pageNumber", params.pageNumber);
        }
        if (params.displayName != null && !params.displayName.equals("")) {
            JsonHelper.putValue(json, "displayName", params.displayName);
        }
        if (params.viewCount != 0) {
            JsonHelper.putValue(json, "viewCount", params.viewCount);
        }
        if (params.listTitle != null && !params.listTitle.equals("")) {
            JsonHelper.putValue(json, "listTitle", params.listTitle);
        }
        if (params.xmlUrl != null && !params.xmlUrl.equals("")) {
            JsonHelper.putValue(json, "xmlUrl", params.xmlUrl);
        }
        if (params.tagIndex != 0) {
            JsonHelper.putValue(json, "tagIndex", params.tagIndex);
        }
        if (params.reportId != null && !params.reportId.equals("")) {
            JsonHelper.putValue(json, "reportId", params.reportId);
        }
        if (params.theaterTag != null && !params.theaterTag.equals("")) {
            JsonHelper.putValue(json, "theaterTag", params.theaterTag);
        }
        if (params.openUrl != null && !params.openUrl.equals("")) {
            JsonHelper.putValue(json, "openUrl", params.openUrl);
        }
        if (params.description != null && !params.description.equals("")) {
            JsonHelper.putValue(json, "description", params.description);
        }
        if (params.jumpAction != null && !params.jumpAction.equals("")) {
            JsonHelper.putValue(json, "jumpAction", params.jumpAction);
        }
        if (params.refer != null && !params.refer.equals("")) {
            JsonHelper.putValue(json, "refer", params.refer);
        }
        if (params.yearTag != null && !params.yearTag.equals("")) {
            JsonHelper.putValue(json, "yearTag", params.yearTag);
        }
        if (params.unitId != null && !params.unitId.equals("")) {
            JsonHelper.putValue(json, "unitId", params.unitId);
        }
        if (params.mediaId != null && !params.mediaId.equals("")) {
            JsonHelper.putValue(json, "mediaId", params.mediaId);
        }
        if (params.groupKey != 0) {
            JsonHelper.putValue(json, "groupKey", params.groupKey);
        }
        if (params.targetUrl != null && !params.targetUrl.equals("")) {
            JsonHelper.putValue(json, "targetUrl", params.targetUrl);
        }
        if (params.lockReason != null && !params.lockReason.equals("")) {
            JsonHelper.putValue(json, "lockReason", params.lockReason);
        }
        if (params.sceneType != 0) {
            JsonHelper.putValue(json, "sceneType", params.sceneType);
        }
        if (params.pageUrl != null && !params.pageUrl.equals("")) {
            JsonHelper.putValue(json, "pageUrl", params.pageUrl);
        }
        if (params.groupId != null && !params.groupId.equals("")) {
            JsonHelper.putValue(json, "groupId", params.groupId);
        }
        if (params.episodeTitle != null && !params.episodeTitle.equals("")) {
            JsonHelper.putValue(json, "episodeTitle", params.episodeTitle);
        }
        if (params.duration != null && !params.duration.equals("")) {
            JsonHelper.putValue(json, "duration", params.duration);
        }
        if (params.tabName != null && !params.tabName.equals("")) {
            JsonHelper.putValue(json, "tabName", params.tabName);
        }
        if (params.quality != 0) {
            JsonHelper.putValue(json, "quality", params.quality);
        }
        if (params.episodeIndex != 0) {
            JsonHelper.putValue(json, "episodeIndex", params.episodeIndex);
        }
        if (params.themeId != null && !params.themeId.equals("")) {
            JsonHelper.putValue(json, "themeId", params.themeId);
        }
        if (params.pageCount != 0) {
            JsonHelper.putValue(json, "pageCount", params.pageCount);
        }
        if (params.cover != null && !params.cover.equals("")) {
            JsonHelper.putValue(json, "cover", params.cover);
        }
        if (params.pageToken != null && !params.pageToken.equals("")) {
            JsonHelper.putValue(json, "pageToken", params.pageToken);
        }
        if (params.totalCount != null && !params.totalCount.equals("")) {
            JsonHelper.putValue(json, "totalCount", params.totalCount);
        }
        if (params.pageKey != null && !params.pageKey.equals("")) {
            JsonHelper.putValue(json, "pageKey", params.pageKey);
        }
        if (params.photoIds != null && !params.photoIds.isEmpty()) {
            JsonHelper.putValue(json, "photoIds", params.photoIds);
        }
        if (params.clientInfo != null && !params.clientInfo.equals("")) {
            JsonHelper.putValue(json, "clientInfo", params.clientInfo);
        }
        if (params.subSource != null && !params.subSource.equals("")) {
            JsonHelper.putValue(json, "subSource", params.subSource);
        }
        if (params.episodeIdList != null && !params.episodeIdList.isEmpty()) {
            JsonHelper.putValue(json, "episodeIdList", params.episodeIdList);
        }
        if (params.channelName != null && !params.channelName.equals("")) {
            JsonHelper.putValue(json, "channelName", params.channelName);
        }
        if (params.sceneName != null && !params.sceneName.equals("")) {
            JsonHelper.putValue(json, "sceneName", params.sceneName);
        }
        if (params.authorName != null && !params.authorName.equals("")) {
            JsonHelper.putValue(json, "authorName", params.authorName);
        }
        if (params.sourceTitle != null && !params.sourceTitle.equals("")) {
            JsonHelper.putValue(json, "sourceTitle", params.sourceTitle);
        }
        if (params.photoTagList != null && !params.photoTagList.isEmpty()) {
            JsonHelper.putValue(json, "photoTagList", params.photoTagList);
        }
        if (params.sourceType != null && !params.sourceType.equals("")) {
            JsonHelper.putValue(json, "sourceType", params.sourceType);
        }
        if (params.zoneType != 0) {
            JsonHelper.putValue(json, "zoneType", params.zoneType);
        }
        if (params.tubeTagList != null && !params.tubeTagList.isEmpty()) {
            JsonHelper.putValue(json, "tubeTagList", params.tubeTagList);
        }
        if (params.playFrom != null && !params.playFrom.equals("")) {
            JsonHelper.putValue(json, "playFrom", params.playFrom);
        }
        if (params.version != null && !params.version.equals("")) {
            JsonHelper.putValue(json, "version", params.version);
        }
        if (params.scheduleId != null && !params.scheduleId.equals("")) {
            JsonHelper.putValue(json, "scheduleId", params.scheduleId);
        }
        if (params.feedId != null && !params.feedId.equals("")) {
            JsonHelper.putValue(json, "feedId", params.feedId);
        }
        if (params.itemCount != 0) {
            JsonHelper.putValue(json, "itemCount", params.itemCount);
        }
        if (params.uniqueId != null && !params.uniqueId.equals("")) {
            JsonHelper.putValue(json, "uniqueId", params.uniqueId);
        }
        if (params.episodeLabel != null && !params.episodeLabel.equals("")) {
            JsonHelper.putValue(json, "episodeLabel", params.episodeLabel);
        }
        if (params.title != null && !params.title.equals("")) {
            JsonHelper.putValue(json, "title", params.title);
        }
        if (params.sourceTagId != 0) {
            JsonHelper.putValue(json, "sourceTagId", params.sourceTagId);
        }
        if (params.pageSource != null && !params.pageSource.equals("")) {
            JsonHelper.putValue(json, "pageSource", params.pageSource);
        }
        return json;
    }
}
