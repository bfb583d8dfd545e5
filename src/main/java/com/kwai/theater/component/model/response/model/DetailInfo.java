/*
 * Represents one item of a slide feed, which may be content, an ad or a live room, parsed from
 * JSON through BaseJsonParse and read by other code through IDetailInfo. Static factories build
 * items on the client from ad results, native ads or live data and pick contentType by source,
 * while parsed items get their type from the JSON. After parsing, afterParseJson gives the item a
 * random unique id if it has none and parses "nextEpisodes" one level deep. equals and hashCode
 * are keyed on mUniqueId, and many public fields hold playback, reporting and position state that
 * callers update directly.
 */
package com.kwai.theater.component.model.response.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd;
import com.kwai.kmp.sdk.models.IAdLoadConfig;
import com.kwai.kmp.sdk.models.IDetailInfo;
import com.kwai.kmp.sdk.models.IDramaListInfo;
import com.kwai.kmp.sdk.models.ILiveDetailInfo;
import com.kwai.kmp.sdk.models.IPhotoInfo;
import com.kwai.kmp.sdk.models.IRelateInfo;
import com.kwai.kmp.sdk.models.IShareInfo;
import com.kwai.kmp.sdk.models.ISlideLocalScene;
import com.kwai.kmp.sdk.models.ITubeInfo;
import com.kwai.kmp.sdk.service.ad.AdType;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdResultDataHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.response.model.ContentType;
import com.kwai.theater.framework.core.service.ServiceProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

@KsJson
public class DetailInfo extends BaseJsonParse implements Serializable, IDetailInfo {
    private static final long serialVersionUID = 6856410513496739700L;
    public int adLikeCount;
    public AdTemplate adTemplate;
    public AdLoadConfig adLoadConfig;
    /**
     * The factories below store -100 for ad templates, 3 or -101 for KwaiAdInfo feed ads (-101
     * when AdInfo2Helper reports a live ad), -102 for third-party ads and -103 for live items.
     */
    @ContentType
    public int contentType;
    public DramaListInfo dramaListInfo;
    public FeedAd feedAd;
    /**
     * Marked non-null; the constructor creates an empty GameInfo so this holds from the start.
     */
    @NonNull
    public GameInfo gameInfo;
    public boolean isCoverLoaded;
    public boolean isFromRealTimeRequest;
    public boolean isLiked;
    public LiveDetailInfo mLiveDetailInfo;
    public List<DetailInfo> nextEpisodes;
    public PhotoInfo photoInfo;
    public RelateInfo relateInfo;
    public ShareInfo shareInfo;
    public SlideLocalScene mSlideLocalScene;
    public TubeInfo tubeInfo;
    public String mScoreTagName;
    public String mActorTagName;
    public String mTagName;
    public int mMediaPlayerType;

    /**
     * Transient fields are skipped by Java serialization, and a deserialized copy does not run
     * this class's constructor, so they come back as 0, false or null rather than the defaults set
     * there, e.g. mPreEpisodeNum reads 0 instead of -1.
     */
    public transient String enterAction;
    public transient int showIndex;

    public boolean mIsClientInsertAd;

    public transient boolean blocked;
    public int positionShow;
    /**
     * Private so the write-once rule in setServerPosition applies; -1 means not yet assigned.
     */
    private int serverPosition;

    public String mUniqueId;

    public transient boolean mhasReplace;

    public long mFillTime;

    /** 热度榜标签 */
    public String mHotScoreTagName;

    /** 当前播放时间点 */
    public long mCurPlayTime;

    public boolean mHasReportLogShow;

    public long llsid;

    public boolean mHasReportLogRealShow;
    public String sessionId;

    public transient int mPreEpisodeNum;
    public boolean mHasThirdUnionReportLogShow;
    public int mIsLeftSlipStatus;

    public FeedAdPendantResult mPendantResult;

    public String playletExtParams;

    public String mHotListTagName;
    public int mIaaPclTime;

    /**
     * Set by createDetailInfo through setNativeAd; the other factories leave it null.
     */
    @Nullable
    private IBaseNativeAd mNativeAd;
    public transient int mSelectSourceType;
    public boolean mHasSelected;

    public int originContentType;

    /**
     * Volatile, so a write on one thread is visible to reads on other threads without locking; the
     * same holds for mHasSaveToCache.
     */
    public volatile boolean mSlotHasUsed;

    public volatile boolean mHasSaveToCache;
    public boolean mFromColdCache;
    public boolean mHasShowPendant;
    public long mLandscapeResumePlayPosition;
    public long mSmallWindowResumePlayPosition;

    /* 已观看毫秒累计 */
    public long mElapsedPlayMs;

    /* 缓存保存时 已观看毫秒 */
    public long mElapsedSaveTimeMs;

    /* 全屏lottie是否已经展示 */
    public boolean mHasShownFullScreenLottie;

    //挂件信息是否已经领取
    public boolean mPendantClaimed;

    public boolean mFeedAdFirstQuery;
    public String mClassificationTagName;
    public long mTagId;

    /**
     * Gives every nested model a fresh empty object so code such as createCtAdTemplate can write
     * detailInfo.feedAd fields without null checks, and uses -1 as the unset value for both
     * positions, the original content type, mPreEpisodeNum, mSelectSourceType and both resume
     * positions. mUniqueId starts empty so afterParseJson replaces it; mFeedAdFirstQuery is the
     * only flag that starts true.
     */
    public DetailInfo() {
        this.originContentType = -1;
        this.gameInfo = new GameInfo();
        this.photoInfo = new PhotoInfo();
        this.tubeInfo = new TubeInfo();
        this.feedAd = new FeedAd();
        this.nextEpisodes = new ArrayList<>();
        this.relateInfo = new RelateInfo();
        this.shareInfo = new ShareInfo();
        this.adLoadConfig = new AdLoadConfig();
        this.mLiveDetailInfo = new LiveDetailInfo();
        this.positionShow = -1;
        this.serverPosition = -1;
        this.blocked = false;
        this.mMediaPlayerType = 0;
        this.mIsLeftSlipStatus = 0;
        this.mHasSelected = false;
        this.mSlotHasUsed = false;
        this.mHasSaveToCache = false;
        this.mhasReplace = false;
        this.mPreEpisodeNum = -1;
        this.mSelectSourceType = -1;
        this.isCoverLoaded = false;
        this.mUniqueId = "";
        this.dramaListInfo = new DramaListInfo();
        this.mLandscapeResumePlayPosition = -1L;
        this.mSmallWindowResumePlayPosition = -1L;
        this.mHasShowPendant = false;
        this.mElapsedPlayMs = 0L;
        this.mElapsedSaveTimeMs = 0L;
        this.mHasShownFullScreenLottie = false;
        this.mPendantClaimed = false;
        this.mFeedAdFirstQuery = true;
        this.mHotListTagName = "";
        this.mScoreTagName = "";
        this.mActorTagName = "";
        this.mTagName = "";
    }

    /**
     * Wraps a live item as contentType -103; a null argument replaces the LiveDetailInfo the
     * constructor created with null.
     */
    public static DetailInfo createFormLive(@Nullable LiveDetailInfo liveDetailInfo) {
        DetailInfo detailInfo = new DetailInfo();
        detailInfo.contentType = -103;
        detailInfo.mLiveDetailInfo = liveDetailInfo;
        return detailInfo;
    }

    /**
     * Returns null for null input and otherwise chooses by adType: 2 wraps mKwaiAdInfo as a
     * one-element feed ad list, 1 takes the first AdTemplate, and any other value is treated as a
     * third-party ad. llsid is copied for types 1 and 2 only, and parseJson is never called, so
     * mUniqueId stays empty.
     */
    public static DetailInfo createCtAdTemplate(@Nullable AdResultData adResultData) {
        if (adResultData == null) {
            return null;
        }
        int adType = adResultData.adType;
        if (adType == 2) {
            List<KwaiAdInfo> adInfoList = new ArrayList<>();
            adInfoList.add(adResultData.mKwaiAdInfo);
            DetailInfo detailInfo = new DetailInfo();
            if (AdInfo2Helper.isLiveAd(adResultData.mKwaiAdInfo)) {
                detailInfo.contentType = -101;
            } else {
                detailInfo.contentType = 3;
            }
            detailInfo.feedAd.adInfoList = adInfoList;
            detailInfo.llsid = adResultData.llsid;
            return detailInfo;
        } else if (adType == 1) {
            AdTemplate adTemplate = adResultData.getAdTemplateList().get(0);
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.contentType = -100;
            detailInfo.adTemplate = adTemplate;
            detailInfo.llsid = adResultData.llsid;
            return detailInfo;
        } else {
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.feedAd.mThirdAdInfo = adResultData.mThirdAdInfo;
            detailInfo.contentType = -102;
            return detailInfo;
        }
    }

    /**
     * Builds a client-inserted item from a native ad, keeping the ad through setNativeAd and
     * attaching the given scene. Returns null when the native ad has no origin data or when any
     * step throws, for example a ClassCastException when the origin data is not an AdResultData or
     * a NullPointerException on a missing nested field. An ad type matching none of the branches
     * still yields an item, with contentType left at 0.
     */
    @Nullable
    public static DetailInfo createDetailInfo(@NonNull IBaseNativeAd nativeAd, @NonNull SlideLocalScene slideLocalScene) {
        try {
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.mIsClientInsertAd = true;
            detailInfo.setNativeAd(nativeAd);
            Object originAdData = nativeAd.getOriginAdData();
            if (originAdData == null) {
                return null;
            }
            AdResultData adResultData = (AdResultData) originAdData;
            if (nativeAd.getAdScene().getAdType().getType() == AdType.KWAI.getType() || AdType.Companion.isThirdApiAd(nativeAd.getAdScene().getAdType().getType())) {
                KwaiAdInfo kwaiAdInfo = adResultData.mKwaiAdInfo;
                // Marks the source ad info as consumed; isAdHasUsed reads this flag from the first
                // entry of feedAd.adInfoList.
                kwaiAdInfo.hasUsed = true;
                if (AdInfo2Helper.isLiveAd(kwaiAdInfo)) {
                    detailInfo.contentType = -101;
                } else {
                    detailInfo.contentType = 3;
                }
                // Third-party API ads get a fixed card template id, written into the ad data
                // object itself rather than a copy.
                if (AdType.Companion.isThirdApiAd(nativeAd.getAdScene().getAdType().getType())) {
                    adResultData.mKwaiAdInfo.adMatrixInfo.adDataV2.xifanCardInfo.templateId = "CommercialXifanKwaiFeedAdCard3";
                }
                List<KwaiAdInfo> adInfoList = new ArrayList<>();
                adInfoList.add(adResultData.mKwaiAdInfo);
                detailInfo.feedAd.adInfoList = adInfoList;
                detailInfo.llsid = adResultData.llsid;
            } else if (nativeAd.getAdScene().getAdType().getType() == AdType.CSJ.getType() || nativeAd.getAdScene().getAdType().getType() == AdType.YLH.getType() || nativeAd.getAdScene().getAdType().getType() == AdType.BQT.getType() || nativeAd.getAdScene().getAdType().getType() == AdType.SIGMOB.getType()) {
                ThirdAdInfo thirdAdInfo = adResultData.mThirdAdInfo;
                // Stamps the third-party ad with the current time in milliseconds as its photoId,
                // changing the object held by the ad result.
                thirdAdInfo.photoId = System.currentTimeMillis();
                detailInfo.feedAd.mThirdAdInfo = thirdAdInfo;
                detailInfo.contentType = -102;
            } else if (nativeAd.getAdScene().getAdType().getType() == AdType.UNION.getType()) {
                // For UNION ads the default template is marked used and its mBidEcpm set from the
                // ECPM of its own ad info, fetched a second time through AdResultDataHelper.
                AdTemplate defaultAdTemplate = AdResultDataHelper.getDefaultAdTemplate(adResultData);
                defaultAdTemplate.hasUsed = true;
                defaultAdTemplate.mBidEcpm = AdInfoHelper.getECPM(AdTemplateHelper.getAdInfo(AdResultDataHelper.getDefaultAdTemplate(adResultData)));
                detailInfo.adTemplate = defaultAdTemplate;
                detailInfo.contentType = -100;
            }
            // Every branch that does not return, including the unmatched one, attaches the scene
            // here.
            detailInfo.mSlideLocalScene = slideLocalScene;
            return detailInfo;
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
            return null;
        }
    }

    /**
     * Acts only when "nextEpisodes" is present and non-empty, so an absent or empty array leaves
     * the current list as it was; otherwise the list is cleared first so reparsing does not append
     * duplicates. Entries that are not JSON objects are skipped. An exception is reported and
     * stops the loop, keeping the episodes parsed so far.
     */
    private void parseNextEpisodes(JSONObject json) {
        try {
            if (json.has("nextEpisodes")) {
                JSONArray episodesArray = json.optJSONArray("nextEpisodes");
                if (episodesArray != null && episodesArray.length() > 0) {
                    List<DetailInfo> list = this.nextEpisodes;
                    if (list == null) {
                        this.nextEpisodes = new ArrayList<>();
                    } else {
                        list.clear();
                    }
                    for (int i = 0; i < episodesArray.length(); i++) {
                        JSONObject episodeJson = episodesArray.optJSONObject(i);
                        if (episodeJson != null) {
                            DetailInfo detailInfo = new DetailInfo();
                            // nested episodes are not parsed recursively
                            if (episodeJson.has("nextEpisodes")) {
                                // Removing the key from the child's JSON, which changes the
                                // caller's array entry in place, means the child's afterParseJson
                                // finds no nextEpisodes, so depth stays at one.
                                episodeJson.remove("nextEpisodes");
                            }
                            detailInfo.parseJson(episodeJson);
                            this.nextEpisodes.add(detailInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    /**
     * Runs after field parsing. An item whose parsing left mUniqueId empty gets a random UUID
     * string, so two such items parsed from identical JSON compare unequal; episodes are parsed
     * only for a non-null JSON.
     */
    @Override
    public void afterParseJson(@Nullable JSONObject json) {
        super.afterParseJson(json);
        if (TextUtils.isEmpty(this.mUniqueId)) {
            this.mUniqueId = String.valueOf(UUID.randomUUID());
        }
        if (json != null) {
            parseNextEpisodes(json);
        }
    }

    /**
     * With a non-empty id on this item, equality is id equality, so two separate objects with id
     * "a" are equal and an argument whose id is null is unequal. When this item's id is empty or
     * the argument is not a DetailInfo, the inherited equals decides.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        // Items without an id (client-built ads) stay equal only to themselves.
        return obj instanceof DetailInfo && !TextUtils.isEmpty(this.mUniqueId)
                ? this.mUniqueId.equals(((DetailInfo) obj).mUniqueId) : super.equals(obj);
    }

    @Override
    public int getAdLikeCount() {
        return this.adLikeCount;
    }

    @Override
    public IAdLoadConfig getAdLoadConfig() {
        return this.adLoadConfig;
    }

    @Override
    public int getContentType() {
        return this.contentType;
    }

    @Override
    public long getCurPlayTime() {
        return this.mCurPlayTime;
    }

    @Override
    public IDramaListInfo getDramaListInfo() {
        return this.dramaListInfo;
    }

    @Override
    public boolean getHasReportLogRealShow() {
        return this.mHasReportLogRealShow;
    }

    @Override
    public boolean getHasReportLogShow() {
        return this.mHasReportLogShow;
    }

    @Override
    public boolean getHasSelected() {
        return this.mHasSelected;
    }

    @Override
    public boolean getHasThirdUnionReportLogShow() {
        return this.mHasThirdUnionReportLogShow;
    }

    @Override
    public int getIaaPclTime() {
        return this.mIaaPclTime;
    }

    @Override
    public ILiveDetailInfo getLiveDetailInfo() {
        return this.mLiveDetailInfo;
    }

    @Override
    public long getLlsid() {
        return this.llsid;
    }

    @Override
    public int getMediaPlayerType() {
        return this.mMediaPlayerType;
    }

    @Nullable
    public IBaseNativeAd getNativeAd() {
        return this.mNativeAd;
    }

    /**
     * The double cast only changes the static type, so callers receive the same list object, not a
     * copy, and changes made through it alter nextEpisodes.
     */
    @Override // com.kwai.kmp.sdk.models.IDetailInfo
    public List<IDetailInfo> getNextEpisodes() {
        return (List<IDetailInfo>) (List<?>) this.nextEpisodes;
    }

    @Override
    public int getOriginContentType() {
        return this.originContentType;
    }

    @Override // com.kwai.kmp.sdk.models.IDetailInfo
    public IPhotoInfo getPhotoInfo() {
        return this.photoInfo;
    }

    @Override
    public String getPlayletExtParams() {
        return this.playletExtParams;
    }

    /**
     * Same value as getShowPosition; -1 until setShowPosition is called.
     */
    @Override
    public int getPositionShow() {
        return this.positionShow;
    }

    @Override // com.kwai.kmp.sdk.models.IDetailInfo
    public IRelateInfo getRelateInfo() {
        return this.relateInfo;
    }

    public int getServerPosition() {
        return this.serverPosition;
    }

    @Override
    public String getSessionId() {
        return this.sessionId;
    }

    @Override // com.kwai.kmp.sdk.models.IDetailInfo
    public IShareInfo getShareInfo() {
        return this.shareInfo;
    }

    public int getShowPosition() {
        return this.positionShow;
    }

    @Override // com.kwai.kmp.sdk.models.IDetailInfo
    public ISlideLocalScene getSlideLocalScene() {
        return this.mSlideLocalScene;
    }

    @Override // com.kwai.kmp.sdk.models.IDetailInfo
    public ITubeInfo getTubeInfo() {
        return this.tubeInfo;
    }

    @Override // com.kwai.kmp.sdk.models.IDetailInfo
    public String getUniqueId() {
        return this.mUniqueId;
    }

    /**
     * Equal non-empty ids give equal hashes. An empty id, as on factory-built items, hashes to 0,
     * so all such items share one hash value.
     */
    @Override
    public int hashCode() {
        String uniqueId = this.mUniqueId;
        if (uniqueId != null) {
            return uniqueId.hashCode();
        }
        return super.hashCode();
    }

    /**
     * The template's flag counts only for contentType -100 with a template set; otherwise the
     * first KwaiAdInfo in feedAd.adInfoList decides, and an item with neither reports false.
     */
    public boolean isAdHasUsed() {
        AdTemplate adTemplate = this.adTemplate;
        if (adTemplate != null && this.contentType == -100) {
            return adTemplate.hasUsed;
        }
        List<KwaiAdInfo> list = this.feedAd.adInfoList;
        if (list != null && !list.isEmpty()) {
            return this.feedAd.adInfoList.get(0).hasUsed;
        }
        return false;
    }

    @Override // com.kwai.kmp.sdk.models.IDetailInfo
    public boolean isClientInsertAd() {
        return this.mIsClientInsertAd;
    }

    @Override
    public boolean isFromRealTimeRequest() {
        return this.isFromRealTimeRequest;
    }

    @Override
    public int isLeftSlipStatus() {
        return this.mIsLeftSlipStatus;
    }

    @Override
    public boolean isLiked() {
        return this.isLiked;
    }

    public void setNativeAd(IBaseNativeAd nativeAd) {
        this.mNativeAd = nativeAd;
    }

    // only the first assigned server position is kept
    public void setServerPosition(int serverPosition) {
        // The -1 sentinel decides: after setServerPosition(5) a later 8 is ignored, while a call
        // passing -1 stores nothing lasting, so a later 4 is still kept.
        if (this.serverPosition == -1) {
            this.serverPosition = serverPosition;
        }
    }

    /**
     * Unlike setServerPosition, this overwrites every time.
     */
    public void setShowPosition(int positionShow) {
        this.positionShow = positionShow;
    }
}
