/*
 * Carries the values of one tube request: tube and episode ids, paging, jump and launch sources,
 * watch and unlock progress, and recommend options. Callers fill it in one chain. obtain() creates
 * the object, and each setter assigns one field and returns the same object so calls can be strung
 * together. The only constructor is private, so obtain() is the sole entry point; it presets both
 * jump sources to the feed-page value and leaves every other field at its Java default. Setters do
 * no validation, and the list setters keep the caller's list itself, so later changes to that list
 * show up here.
 */
package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.util.List;

@KsJson
public class TubeParam extends BaseJsonParse {
    public int adType;
    public String episodeIdOrigin;
    public String episodePhotoId;
    public boolean favorite;
    public int feedJumpSource;
    public int freeEpisodeCount;
    public int historyReportSource;
    /**
     * Null until setHistoryTubeIdList is called, as with every list field in this class; none is
     * created by the constructor.
     */
    public List<String> historyTubeIdList;
    public boolean isAd;
    public int jumpSource;
    public long lastWatchTime;
    public int launchType;
    public boolean needContinuedWatch;
    public boolean needLatestWatch;
    public int pcount;
    public int pcursor;
    public String recommendTubeId;

    /**
     * Meant to hold a RecommendType value from 1 to 3, but the annotation does not enforce this,
     * so any int is kept as given, including the default 0.
     */
    @TubeParam.RecommendType
    public int recommendType;
    public int requestCount;
    public List<SelectInfo> selectInfoList;
    public long startTime;
    public boolean teenagerMode;
    public String tubeId;
    public List<String> tubeIdList;
    public List<String> tubeIds;
    public int tubeContentType;
    public int tubeRenderType;
    public int tubeType;
    public int unlockEpisodeCount;
    public int unlockEpisodeNum;
    /**
     * Each entry pairs an episode photo id with its unlock type; see UnlockPhotoInfo.
     */
    public List<UnlockPhotoInfo> unlockEpisodePhotoInfos;
    public int watchEpisodeNum;

    /**
     * Private, so instances come only from obtain(). Both jump-source fields get the same
     * FEED_PAGE value, so a caller that sets only one of them still sends the feed-page value in
     * the other, not 0.
     */
    private TubeParam() {
        this.jumpSource = FeedJumpSource.FEED_PAGE.value;
        this.feedJumpSource = FeedJumpSource.FEED_PAGE.value;
    }

    /**
     * Returns a new object on every call; nothing is pooled or reused, so two calls never share
     * state.
     */
    public static TubeParam obtain() {
        return new TubeParam();
    }

    public TubeParam setAd(boolean isAd) {
        this.isAd = isAd;
        return this;
    }

    public TubeParam setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public TubeParam setEpisodeIdOrigin(String episodeIdOrigin) {
        this.episodeIdOrigin = episodeIdOrigin;
        return this;
    }

    public TubeParam setEpisodePhotoId(String episodePhotoId) {
        this.episodePhotoId = episodePhotoId;
        return this;
    }

    public TubeParam setFavorite(boolean favorite) {
        this.favorite = favorite;
        return this;
    }

    public TubeParam setFeedJumpSource(int feedJumpSource) {
        this.feedJumpSource = feedJumpSource;
        return this;
    }

    public TubeParam setFreeEpisodeCount(int freeEpisodeCount) {
        this.freeEpisodeCount = freeEpisodeCount;
        return this;
    }

    public TubeParam setHistoryReportSource(int historyReportSource) {
        this.historyReportSource = historyReportSource;
        return this;
    }

    public TubeParam setHistoryTubeIdList(List<String> historyTubeIdList) {
        this.historyTubeIdList = historyTubeIdList;
        return this;
    }

    public TubeParam setJumpSource(int jumpSource) {
        this.jumpSource = jumpSource;
        return this;
    }

    public TubeParam setLastWatchTime(long lastWatchTime) {
        this.lastWatchTime = lastWatchTime;
        return this;
    }

    public TubeParam setLaunchType(int launchType) {
        this.launchType = launchType;
        return this;
    }

    public TubeParam setNeedContinuedWatch(boolean needContinuedWatch) {
        this.needContinuedWatch = needContinuedWatch;
        return this;
    }

    public TubeParam setNeedLatestWatch(boolean needLatestWatch) {
        this.needLatestWatch = needLatestWatch;
        return this;
    }

    public TubeParam setPcount(int pcount) {
        this.pcount = pcount;
        return this;
    }

    public TubeParam setPcursor(int pcursor) {
        this.pcursor = pcursor;
        return this;
    }

    public TubeParam setRecommendTubeId(String recommendTubeId) {
        this.recommendTubeId = recommendTubeId;
        return this;
    }

    /**
     * The annotation marks the expected constants only; the value is stored without a range check.
     */
    public TubeParam setRecommendType(@TubeParam.RecommendType int recommendType) {
        this.recommendType = recommendType;
        return this;
    }

    public TubeParam setRequestCount(int requestCount) {
        this.requestCount = requestCount;
        return this;
    }

    public TubeParam setSelectInfoList(List<SelectInfo> selectInfoList) {
        this.selectInfoList = selectInfoList;
        return this;
    }

    public TubeParam setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public TubeParam setTeenagerMode(boolean teenagerMode) {
        this.teenagerMode = teenagerMode;
        return this;
    }

    public TubeParam setTubeId(String tubeId) {
        this.tubeId = tubeId;
        return this;
    }

    public TubeParam setTubeIdList(List<String> tubeIdList) {
        this.tubeIdList = tubeIdList;
        return this;
    }

    public TubeParam setTubeIds(List<String> tubeIds) {
        this.tubeIds = tubeIds;
        return this;
    }

    public TubeParam setTubeContentType(int tubeContentType) {
        this.tubeContentType = tubeContentType;
        return this;
    }

    public TubeParam setTubeRenderType(int tubeRenderType) {
        this.tubeRenderType = tubeRenderType;
        return this;
    }

    public TubeParam setTubeType(int tubeType) {
        this.tubeType = tubeType;
        return this;
    }

    public TubeParam setUnlockEpisodeCount(int unlockEpisodeCount) {
        this.unlockEpisodeCount = unlockEpisodeCount;
        return this;
    }

    public TubeParam setUnlockEpisodeNum(int unlockEpisodeNum) {
        this.unlockEpisodeNum = unlockEpisodeNum;
        return this;
    }

    public TubeParam setUnlockEpisodePhotoInfos(List<UnlockPhotoInfo> unlockEpisodePhotoInfos) {
        this.unlockEpisodePhotoInfos = unlockEpisodePhotoInfos;
        return this;
    }

    public TubeParam setWatchEpisodeNum(int watchEpisodeNum) {
        this.watchEpisodeNum = watchEpisodeNum;
        return this;
    }

    /**
     * Values for recommendType: feed is 1, draw is 2 and detail page is 3. The field's default 0
     * matches none of them.
     */
    public @interface RecommendType {
        int REC_DETAIL_PAGE = 3;
        int REC_DRAW = 2;
        int REC_FEED = 1;
    }
}
