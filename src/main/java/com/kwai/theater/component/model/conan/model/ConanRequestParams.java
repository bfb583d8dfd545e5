/*
 * Holds a flat set of request and reporting fields that are serialized as one JSON model. Callers
 * build it with create(), chain setters that each return this, and then read the text from
 * toJsonString, which renders the inherited toJson() result. Most setters assign their argument as
 * given, including null or zero, so a later call overwrites an earlier one. A few guarded setters
 * ignore non-positive numbers or empty strings, so an earlier or default value survives. Composite
 * setters read values from DetailInfo, TubeInfo, TubeEpisode and Book, partly through
 * DetailInfoHelper and CtPhotoInfoHelper, and pass them through those guarded setters, so the
 * order of calls decides which value wins.
 */
package com.kwai.theater.component.model.conan.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.model.conan.param.LiteTubeInfo;
import com.kwai.theater.component.model.conan.param.PageType;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.helper.CtPhotoInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is public and can also be assigned directly, which skips the checks some setters
 * apply, such as the positive-only rule on llsid.
 */
@KsJson
public class ConanRequestParams extends JsonModel {
    /**
     * Unset fields keep Java defaults: null for strings and lists, 0 for numbers and false for
     * booleans.
     */
    public String sessionTag;
    public String contentId;
    public String jumpUrl;
    public String feedSource;
    public int playCount;
    public String requestId;
    public long endTime;
    public String pageFrom;
    public long lastPlayTime;
    public String schemeUrl;
    public String mediaTitle;
    public long watchDuration;
    public String author;
    public String itemType;
    public List<Long> tubeIdList;
    public List<String> tagValues;
    public int positionIndex;
    public String searchWord;
    public List<String> labels;
    public long viewTime;
    public String sourceTag;
    public List<String> tagIdList;
    public String theaterInfo;
    public String seriesTitle;
    public String pageId;
    public String episodeName;
    public double score;
    public int pageIndex;
    public boolean finished;
    public int queueIndex;
    public List<String> categoryNames;
    public String offsetIndex;
    public String extraParam;
    public boolean forceLog;
    public String authorId;
    public String subtitleText;
    public int showCount;
    public int episodeCount;
    public String sign;
    public int yearValue;
    public long zoneTime;
    public String scene;
    public String itemId;
    public String uniqueKey;
    public String albumName;
    public String related;
    public List<Integer> indexList;
    public int retryCount;
    public String sourceUrl;
    public int tubeIndex;
    public int kindId;
    public List<String> categoryIds;
    public long sortKey;
    public String groupName;
    public long sortOrder;
    public String channelId;
    public List<Integer> episodeNumbers;
    public int rankIndex;
    public int durationSec;
    public List<String> tagNames;
    public String playUrl;
    public List<Integer> tagIndexList;
    public List<Integer> tagIds;
    public String sceneId;
    public List<String> featureNames;
    public List<String> tagList;
    public long timestamp;
    public String sourceName;
    public List<Integer> idList;
    public double progressRate;
    public int trackId;
    /**
     * Through the setters this field changes only via setLlsid(long) with a positive value;
     * setTubeInfo, setDetailInfo and setLlsid(Book) all pass through that guard.
     */
    public long llsid;
    public List<String> labelNames;
    public double rating;
    public String hotTag;
    /**
     * setSourceId accepts only positive ids; setDetailInfo fills this field from
     * DetailInfoHelper.getPhotoId.
     */
    public long sourceId;
    public List<Integer> rankList;
    public double ratingScore;
    /**
     * setTubeInfos stores a new ArrayList copied from its argument, so this list is never the
     * caller's own instance.
     */
    public List<LiteTubeInfo> tubeInfos;
    /**
     * setTubeId skips null and empty values, so a non-empty id stays until another non-empty one
     * arrives.
     */
    public String tubeId;
    public List<String> nameList;
    @PageType
    public String pageType;
    /**
     * Receives a tube's tubeId when the detail is tube-only, through setDetailInfo or
     * setTubeIdFromDetail; setDetailUrl skips empty strings.
     */
    public String detailUrl;
    public List<String> weightList;
    public int displayIndex;
    public String tubeName;
    public List<Integer> typeList;
    public int rowIndex;
    /**
     * position and selected are set together by setEpisode from a TubeEpisode: position from
     * episodeNumber and selected from locked.
     */
    public int position;
    public List<String> keywordList;
    public String kind;
    public boolean selected;
    public String channelTitle;
    public String extraInfo;
    public int tabIndex;
    public String pageSize;
    public String actionId;
    public String zoneName;
    public String pageNumber;
    public String displayName;
    public int viewCount;
    public String listTitle;
    public String xmlUrl;
    public int tagIndex;
    public String reportId;
    public String theaterTag;
    public String openUrl;
    public String description;
    public String jumpAction;
    public String refer;
    public String yearTag;
    public String unitId;
    public String mediaId;
    public int groupKey;
    public String targetUrl;
    public String lockReason;
    public int sceneType;
    public String pageUrl;
    public String groupId;
    public String episodeTitle;
    public String duration;
    public String tabName;
    /**
     * Stays 0 until setQuality receives a positive value; zero or negative inputs leave it
     * unchanged.
     */
    public int quality;
    public int episodeIndex;
    public String themeId;
    /**
     * Guarded like quality: setPageCount ignores zero and negative counts.
     */
    public int pageCount;
    public String cover;
    public String pageToken;
    /**
     * A count held as a string; setTotalCount ignores null and empty input.
     */
    public String totalCount;
    public String pageKey;
    public List<Long> photoIds;
    public String clientInfo;
    public String subSource;
    public List<Long> episodeIdList;
    public String channelName;
    public String sceneName;
    public String authorName;
    public String sourceTitle;
    public List<String> photoTagList;
    public String sourceType;
    public long zoneType;
    public List<String> tubeTagList;
    public String playFrom;
    public String version;
    public String scheduleId;
    public String feedId;
    public int itemCount;
    public String uniqueId;
    public String episodeLabel;
    public String title;
    public long sourceTagId;
    public String pageSource;

    /**
     * Returns a new, unshared instance on each call, so one request's values carry into another
     * only if the same object is reused.
     */
    public static ConanRequestParams create() {
        return new ConanRequestParams();
    }

    /**
     * Like most setters here, assigns the argument unconditionally, so null replaces an earlier
     * value.
     */
    public ConanRequestParams setRefer(String refer) {
        this.refer = refer;
        return this;
    }

    public ConanRequestParams setSign(String sign) {
        this.sign = sign;
        return this;
    }

    /**
     * Stored as given, with no check on range or units.
     */
    public ConanRequestParams setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }

    public ConanRequestParams setRating(double rating) {
        this.rating = rating;
        return this;
    }

    public ConanRequestParams setYearTag(String yearTag) {
        this.yearTag = yearTag;
        return this;
    }

    public ConanRequestParams setZoneTime(long zoneTime) {
        this.zoneTime = zoneTime;
        return this;
    }

    public ConanRequestParams setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public ConanRequestParams setSeriesTitle(String seriesTitle) {
        this.seriesTitle = seriesTitle;
        return this;
    }

    public ConanRequestParams setFeedSource(String feedSource) {
        this.feedSource = feedSource;
        return this;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list are visible here;
     * every other list setter except setTubeInfos does the same.
     */
    public ConanRequestParams setFeatureNames(List<String> featureNames) {
        this.featureNames = featureNames;
        return this;
    }

    public ConanRequestParams setTagValues(List<String> tagValues) {
        this.tagValues = tagValues;
        return this;
    }

    public ConanRequestParams setPlayCount(int playCount) {
        this.playCount = playCount;
        return this;
    }

    public ConanRequestParams setTagIndexList(List<Integer> tagIndexList) {
        this.tagIndexList = tagIndexList;
        return this;
    }

    public ConanRequestParams setEpisodeName(String episodeName) {
        this.episodeName = episodeName;
        return this;
    }

    public ConanRequestParams setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
        return this;
    }

    /**
     * Example: setQuality(3) followed by setQuality(0) leaves quality at 3, and on a fresh object
     * setQuality(-1) leaves it at 0.
     */
    public ConanRequestParams setQuality(int quality) {
        if (quality > 0) {
            this.quality = quality;
        }
        return this;
    }

    public ConanRequestParams setLabels(List<String> labels) {
        this.labels = labels;
        return this;
    }

    public ConanRequestParams setSourceName(String sourceName) {
        this.sourceName = sourceName;
        return this;
    }

    public ConanRequestParams setAuthorId(String authorId) {
        this.authorId = authorId;
        return this;
    }

    public ConanRequestParams setZoneName(String zoneName) {
        this.zoneName = zoneName;
        return this;
    }

    public ConanRequestParams setPageToken(String pageToken) {
        this.pageToken = pageToken;
        return this;
    }

    public ConanRequestParams setCategoryIds(List<String> categoryIds) {
        this.categoryIds = categoryIds;
        return this;
    }

    /**
     * Unlike the guarded numeric setters, stores any int, including zero and negatives.
     */
    public ConanRequestParams setRankIndex(int rankIndex) {
        this.rankIndex = rankIndex;
        return this;
    }

    public ConanRequestParams setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
        return this;
    }

    public ConanRequestParams setIndexList(List<Integer> indexList) {
        this.indexList = indexList;
        return this;
    }

    public ConanRequestParams setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return this;
    }

    public ConanRequestParams setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        return this;
    }

    public ConanRequestParams setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
        return this;
    }

    public ConanRequestParams setOffsetIndex(String offsetIndex) {
        this.offsetIndex = offsetIndex;
        return this;
    }

    /**
     * Reads episode.episodeNumber and episode.locked directly, so episode must not be null; the
     * locked state goes into selected, not into lockReason.
     */
    public ConanRequestParams setEpisode(TubeEpisode episode) {
        return setPosition(episode.episodeNumber).setSelected(episode.locked);
    }

    /**
     * Fills the source id and llsid first, then branches. For a tube-only detail it puts the
     * tube's tubeId into detailUrl and stops, leaving tubeId, tubeName, position and selected as
     * they were. Otherwise setTubeInfo runs after the detail llsid has been written, so a positive
     * tube llsid replaces it, while a tube llsid of 0 keeps the detail's. Example: detail llsid 5
     * and tube llsid 9 give 9; detail llsid 5 and tube llsid 0 give 5.
     */
    public ConanRequestParams setDetailInfo(DetailInfo detailInfo) {
        // Used only on the non-tube-only path, for the episode lookup at the end.
        PhotoInfo photoInfo = DetailInfoHelper.getPhotoInfo(detailInfo);
        // The guard in setSourceId drops a photo id of 0 or less, keeping any earlier value.
        setSourceId(DetailInfoHelper.getPhotoId(detailInfo));
        setLlsid(detailInfo.llsid);
        if (DetailInfoHelper.isTubeOnly(detailInfo)) {
            return setDetailUrl(DetailInfoHelper.getTubeInfo(detailInfo).tubeId);
        }
        return setTubeInfo(DetailInfoHelper.getTubeInfo(detailInfo))
                .setEpisode(CtPhotoInfoHelper.getTubeEpisode(photoInfo));
    }

    public ConanRequestParams setPageType(@PageType String pageType) {
        this.pageType = pageType;
        return this;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so neither clears a tube id set earlier; this
     * setter offers no way to reset the field.
     */
    public ConanRequestParams setTubeId(String tubeId) {
        if (!TextUtils.isEmpty(tubeId)) {
            this.tubeId = tubeId;
        }
        return this;
    }

    /**
     * Writes a single field: detailUrl for a tube-only detail, otherwise tubeId, ignoring empty
     * values in both cases. Unlike setDetailInfo, it leaves llsid, sourceId and tubeName alone.
     */
    public ConanRequestParams setTubeIdFromDetail(DetailInfo detailInfo) {
        if (DetailInfoHelper.isTubeOnly(detailInfo)) {
            return setDetailUrl(DetailInfoHelper.getTubeInfo(detailInfo).tubeId);
        }
        return setTubeId(DetailInfoHelper.getTubeInfo(detailInfo).tubeId);
    }

    /**
     * Example: setSourceId(42) followed by setSourceId(0) keeps 42.
     */
    public ConanRequestParams setSourceId(long sourceId) {
        if (sourceId > 0) {
            this.sourceId = sourceId;
        }
        return this;
    }

    public ConanRequestParams setPageSource(String pageSource) {
        this.pageSource = pageSource;
        return this;
    }

    public ConanRequestParams setWeightList(List<String> weightList) {
        this.weightList = weightList;
        return this;
    }

    public ConanRequestParams setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public ConanRequestParams setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public ConanRequestParams setDisplayIndex(int displayIndex) {
        this.displayIndex = displayIndex;
        return this;
    }

    public ConanRequestParams setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ConanRequestParams setZoneType(long zoneType) {
        this.zoneType = zoneType;
        return this;
    }

    /**
     * Applies llsid, tubeId and name in that order through their setters. llsid and tubeId are
     * guarded but name is not, so a null name overwrites tubeName, and tubeInfo itself must be
     * non-null. Example: llsid 0, tubeId "" and name null change only tubeName, which becomes
     * null.
     */
    public ConanRequestParams setTubeInfo(TubeInfo tubeInfo) {
        return setLlsid(tubeInfo.llsid).setTubeId(tubeInfo.tubeId).setTubeName(tubeInfo.name);
    }

    /**
     * Example: setTotalCount("12") followed by setTotalCount("") leaves "12".
     */
    public ConanRequestParams setTotalCount(String totalCount) {
        if (!TextUtils.isEmpty(totalCount)) {
            this.totalCount = totalCount;
        }
        return this;
    }

    public ConanRequestParams setViewTime(long viewTime) {
        this.viewTime = viewTime;
        return this;
    }

    /**
     * Copies the elements into a new ArrayList, so later edits to the caller's list do not appear
     * here; a null argument makes the ArrayList constructor throw NullPointerException.
     */
    public ConanRequestParams setTubeInfos(List<LiteTubeInfo> tubeInfos) {
        this.tubeInfos = new ArrayList<>(tubeInfos);
        return this;
    }

    public ConanRequestParams setScore(double score) {
        this.score = score;
        return this;
    }

    public ConanRequestParams setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
        return this;
    }

    public ConanRequestParams setTubeName(String tubeName) {
        this.tubeName = tubeName;
        return this;
    }

    /**
     * Zero and negative counts are ignored: after setPageCount(4), a call to setPageCount(0)
     * leaves 4, and on a fresh object the field simply stays 0.
     */
    public ConanRequestParams setPageCount(int pageCount) {
        if (pageCount > 0) {
            this.pageCount = pageCount;
        }
        return this;
    }

    public ConanRequestParams setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public ConanRequestParams setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
        return this;
    }

    public ConanRequestParams setEpisodeIdList(List<Long> episodeIdList) {
        this.episodeIdList = episodeIdList;
        return this;
    }

    public ConanRequestParams setTubeIndex(int tubeIndex) {
        this.tubeIndex = tubeIndex;
        return this;
    }

    public ConanRequestParams setTypeList(List<Integer> typeList) {
        this.typeList = typeList;
        return this;
    }

    public ConanRequestParams setItemId(String itemId) {
        this.itemId = itemId;
        return this;
    }

    public ConanRequestParams setRelated(String related) {
        this.related = related;
        return this;
    }

    public ConanRequestParams setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
        return this;
    }

    public ConanRequestParams setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
        return this;
    }

    public ConanRequestParams setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public ConanRequestParams setQueueIndex(int queueIndex) {
        this.queueIndex = queueIndex;
        return this;
    }

    public ConanRequestParams setReportId(String reportId) {
        this.reportId = reportId;
        return this;
    }

    public ConanRequestParams setKind(String kind) {
        this.kind = kind;
        return this;
    }

    public ConanRequestParams setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public ConanRequestParams setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
        return this;
    }

    public ConanRequestParams setPhotoIds(List<Long> photoIds) {
        this.photoIds = photoIds;
        return this;
    }

    public ConanRequestParams setYearValue(int yearValue) {
        this.yearValue = yearValue;
        return this;
    }

    public ConanRequestParams setListTitle(String listTitle) {
        this.listTitle = listTitle;
        return this;
    }

    public ConanRequestParams setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    public ConanRequestParams setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public ConanRequestParams setContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ConanRequestParams setWatchDuration(long watchDuration) {
        this.watchDuration = watchDuration;
        return this;
    }

    public ConanRequestParams setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public ConanRequestParams setTubeIdList(List<Long> tubeIdList) {
        this.tubeIdList = tubeIdList;
        return this;
    }

    /**
     * setEpisode also writes this field, so whichever of the two runs last decides the value.
     */
    public ConanRequestParams setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    /**
     * Any int is stored; unlike setPageCount, there is no positive check.
     */
    public ConanRequestParams setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
        return this;
    }

    /**
     * Renders the inherited toJson() result as text; each guarded field holds whatever value
     * survived the sequence of calls.
     */
    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * Unguarded, so setEpisode with an episodeNumber of 0 stores 0 here, replacing an earlier
     * position.
     */
    public ConanRequestParams setPosition(int position) {
        this.position = position;
        return this;
    }

    public ConanRequestParams setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        return this;
    }

    public ConanRequestParams setPageKey(String pageKey) {
        this.pageKey = pageKey;
        return this;
    }

    public ConanRequestParams setCategoryNames(List<String> categoryNames) {
        this.categoryNames = categoryNames;
        return this;
    }

    public ConanRequestParams setXmlUrl(String xmlUrl) {
        this.xmlUrl = xmlUrl;
        return this;
    }

    public ConanRequestParams setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public ConanRequestParams setKindId(int kindId) {
        this.kindId = kindId;
        return this;
    }

    public ConanRequestParams setSubSource(String subSource) {
        this.subSource = subSource;
        return this;
    }

    public ConanRequestParams setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public ConanRequestParams setLabelNames(List<String> labelNames) {
        this.labelNames = labelNames;
        return this;
    }

    public ConanRequestParams setPhotoTagList(List<String> photoTagList) {
        this.photoTagList = photoTagList;
        return this;
    }

    public ConanRequestParams setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public ConanRequestParams setIdList(List<Integer> idList) {
        this.idList = idList;
        return this;
    }

    public ConanRequestParams setSceneName(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    public ConanRequestParams setForceLog(boolean forceLog) {
        this.forceLog = forceLog;
        return this;
    }

    public ConanRequestParams setMediaTitle(String mediaTitle) {
        this.mediaTitle = mediaTitle;
        return this;
    }

    public ConanRequestParams setTubeTagList(List<String> tubeTagList) {
        this.tubeTagList = tubeTagList;
        return this;
    }

    public ConanRequestParams setFinished(boolean finished) {
        this.finished = finished;
        return this;
    }

    public ConanRequestParams setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public ConanRequestParams setTheaterTag(String theaterTag) {
        this.theaterTag = theaterTag;
        return this;
    }

    /**
     * No range check is applied, so any double, NaN included, is stored.
     */
    public ConanRequestParams setProgressRate(double progressRate) {
        this.progressRate = progressRate;
        return this;
    }

    public ConanRequestParams setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
        return this;
    }

    public ConanRequestParams setTagIdList(List<String> tagIdList) {
        this.tagIdList = tagIdList;
        return this;
    }

    public ConanRequestParams setItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    public ConanRequestParams setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public ConanRequestParams setDurationSec(int durationSec) {
        this.durationSec = durationSec;
        return this;
    }

    public ConanRequestParams setNameList(List<String> nameList) {
        this.nameList = nameList;
        return this;
    }

    public ConanRequestParams setActionId(String actionId) {
        this.actionId = actionId;
        return this;
    }

    /**
     * A separate field from position; setEpisode does not touch it.
     */
    public ConanRequestParams setPositionIndex(int positionIndex) {
        this.positionIndex = positionIndex;
        return this;
    }

    public ConanRequestParams setRankList(List<Integer> rankList) {
        this.rankList = rankList;
        return this;
    }

    public ConanRequestParams setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
        return this;
    }

    /**
     * An overload chosen by argument type. With a Book it also sets seriesTitle from book.id and
     * episodeName from book.name without guards, while the llsid passes through the positive-only
     * check. book must not be null.
     */
    public ConanRequestParams setLlsid(Book book) {
        return setLlsid(book.getLlsid())
                .setSeriesTitle(book.id)
                .setEpisodeName(book.name);
    }

    public ConanRequestParams setShowCount(int showCount) {
        this.showCount = showCount;
        return this;
    }

    public ConanRequestParams setTagIndex(int tagIndex) {
        this.tagIndex = tagIndex;
        return this;
    }

    public ConanRequestParams setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
        return this;
    }

    public ConanRequestParams setGroupKey(int groupKey) {
        this.groupKey = groupKey;
        return this;
    }

    public ConanRequestParams setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
        return this;
    }

    public ConanRequestParams setTheaterInfo(String theaterInfo) {
        this.theaterInfo = theaterInfo;
        return this;
    }

    public ConanRequestParams setEpisodeNumbers(List<Integer> episodeNumbers) {
        this.episodeNumbers = episodeNumbers;
        return this;
    }

    public ConanRequestParams setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public ConanRequestParams setLockReason(String lockReason) {
        this.lockReason = lockReason;
        return this;
    }

    public ConanRequestParams setAuthorName(String authorName) {
        this.authorName = authorName;
        return this;
    }

    public ConanRequestParams setDescription(String description) {
        this.description = description;
        return this;
    }

    public ConanRequestParams setClientInfo(String clientInfo) {
        this.clientInfo = clientInfo;
        return this;
    }

    /**
     * Ignores null and empty strings, so the tube-only paths in setDetailInfo and
     * setTubeIdFromDetail never blank an existing detailUrl.
     */
    public ConanRequestParams setDetailUrl(String detailUrl) {
        if (!TextUtils.isEmpty(detailUrl)) {
            this.detailUrl = detailUrl;
        }
        return this;
    }

    public ConanRequestParams setTabName(String tabName) {
        this.tabName = tabName;
        return this;
    }

    public ConanRequestParams setVersion(String version) {
        this.version = version;
        return this;
    }

    public ConanRequestParams setRatingScore(double ratingScore) {
        this.ratingScore = ratingScore;
        return this;
    }

    public ConanRequestParams setThemeId(String themeId) {
        this.themeId = themeId;
        return this;
    }

    public ConanRequestParams setItemCount(int itemCount) {
        this.itemCount = itemCount;
        return this;
    }

    public ConanRequestParams setJumpAction(String jumpAction) {
        this.jumpAction = jumpAction;
        return this;
    }

    public ConanRequestParams setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
        return this;
    }

    public ConanRequestParams setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * sortOrder and sortKey are separate long fields, each with its own unguarded setter.
     */
    public ConanRequestParams setSortOrder(long sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public ConanRequestParams setHotTag(String hotTag) {
        this.hotTag = hotTag;
        return this;
    }

    /**
     * Stores duration as a string; durationSec and watchDuration are separate numeric fields.
     */
    public ConanRequestParams setDuration(String duration) {
        this.duration = duration;
        return this;
    }

    public ConanRequestParams setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    @Deprecated
    @NonNull
    @Override
    public String toString() {
        return super.toString();
    }

    public ConanRequestParams setTagList(List<String> tagList) {
        this.tagList = tagList;
        return this;
    }

    /**
     * A long, distinct from the string sourceTag set by setSourceTag.
     */
    public ConanRequestParams setSourceTagId(long sourceTagId) {
        this.sourceTagId = sourceTagId;
        return this;
    }

    public ConanRequestParams setEpisodeIndex(int episodeIndex) {
        this.episodeIndex = episodeIndex;
        return this;
    }

    public ConanRequestParams setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
        return this;
    }

    /**
     * Positive-only. Every composite setter sends its llsid here, so the last positive value wins
     * and 0 or a negative value never clears it. Example: setLlsid(7) followed by setLlsid(-1)
     * keeps 7.
     */
    public ConanRequestParams setLlsid(long llsid) {
        if (llsid > 0) {
            this.llsid = llsid;
        }
        return this;
    }

    public ConanRequestParams setSourceType(String sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public ConanRequestParams setSortKey(long sortKey) {
        this.sortKey = sortKey;
        return this;
    }

    public ConanRequestParams setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public ConanRequestParams setCover(String cover) {
        this.cover = cover;
        return this;
    }

    public ConanRequestParams setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public ConanRequestParams setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ConanRequestParams setEpisodeLabel(String episodeLabel) {
        this.episodeLabel = episodeLabel;
        return this;
    }

    public ConanRequestParams setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public ConanRequestParams setChannelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    public ConanRequestParams setFeedId(String feedId) {
        this.feedId = feedId;
        return this;
    }

    /**
     * A page number held as a string; pageIndex and pageCount are separate int fields with their
     * own setters.
     */
    public ConanRequestParams setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public ConanRequestParams setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
        return this;
    }

    public ConanRequestParams setPlayFrom(String playFrom) {
        this.playFrom = playFrom;
        return this;
    }
}
