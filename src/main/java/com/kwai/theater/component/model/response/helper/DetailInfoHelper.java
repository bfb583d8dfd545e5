/*
 * Reads display, ad and paging values from a DetailInfo feed item by first classifying the item
 * and then reading from the matching part of it: feedAd, adTemplate, gameInfo, tubeInfo, photoInfo
 * or shareInfo. The classifiers isKwaiFeedAd, isUnionFeedAd, isThirdUnionAd, isTubeIaaAd and
 * isTubeIapAd test contentType and, for some, whether an attached object is present. Getters such
 * as cover, video URL, duration, photo id and ecpm test these in a fixed order and fall back to
 * photo or tube data. List helpers skip ad items to find the page cursor of real content. No state
 * is kept, and fixVideoDuration is the only method that writes into an item.
 */
package com.kwai.theater.component.model.response.helper;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.ShareInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.EasyStandardktKt;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.List;

/**
 * Has no fields and only static methods, so the helpers can be called in any order. Most methods
 * without an explicit null check dereference detailInfo straight away and throw
 * NullPointerException on null.
 */
public class DetailInfoHelper {

    /**
     * Fills in a duration only when the stored one is zero or negative, so a known positive value
     * is never overwritten. Kwai feed ads write into the ad video info taken from getAdInfo2.
     * Union feed ads are left alone. Every other item, third union ads included (their contentType
     * is neither 3, -101 nor -100), writes into photoInfo.videoInfo, so photoInfo must be non-null
     * on that path.
     */
    public static void fixVideoDuration(DetailInfo detailInfo, long duration) {
        // The void form of the hook returns true when it has handled the call, and the body is
        // then skipped.
        if (PatchProxy.applyVoidObjectLong(DetailInfoHelper.class, "5", null, detailInfo, duration)) {
            return;
        }
        if (isKwaiFeedAd(detailInfo)) {
            KwaiAdInfo.AdVideoInfo2 videoAdVideoInfo2 = AdInfo2Helper.getVideoAdVideoInfo2(getAdInfo2(detailInfo));
            if (videoAdVideoInfo2 != null && videoAdVideoInfo2.videoDurationMs <= 0) {
                videoAdVideoInfo2.videoDurationMs = duration;
            }
        } else if (!isUnionFeedAd(detailInfo)) {
            PhotoInfo.VideoInfo videoInfo = getPhotoInfo(detailInfo).videoInfo;
            if (videoInfo != null && videoInfo.duration <= 0) {
                videoInfo.duration = duration;
            }
        }
    }

    /**
     * Null-safe only for the item itself: a null item gives "", but a null field is returned as
     * null.
     */
    public static String getActorTagName(DetailInfo detailInfo) {
        return detailInfo == null ? "" : detailInfo.mActorTagName;
    }

    /**
     * Tube ads get whatever TubeInfoHelper returns. Kwai feed ads get the first entry of
     * feedAd.adInfoList. A missing feedAd, an empty list or a null first entry gives a fresh empty
     * KwaiAdInfo, and getEmptyAdInfo2 logs a stack trace for each of these. Items that are not ads
     * get an empty KwaiAdInfo without any logging, so callers such as isLiveAd and getFeedType can
     * read from the result without a null check.
     */
    public static KwaiAdInfo getAdInfo2(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "38");
        // PatchProxyResult.class is the sentinel for a call the hook did not handle. Any other
        // value replaces the body's result, and that includes null.
        if (result != PatchProxyResult.class) {
            return (KwaiAdInfo) result;
        }
        if (isTubeAd(detailInfo)) {
            return TubeInfoHelper.getAdInfo2(detailInfo.tubeInfo);
        }
        if (isKwaiFeedAd(detailInfo)) {
            FeedAd adInfo2 = getFeedAd(detailInfo);
            if (adInfo2 == null) {
                return getEmptyAdInfo2();
            }
            List<KwaiAdInfo> list = adInfo2.adInfoList;
            if (ObjectUtil.isEmpty(list)) {
                return getEmptyAdInfo2();
            }
            // Only the first ad in the list is used; any later entries are ignored.
            KwaiAdInfo adInfo1 = list.get(0);
            if (adInfo1 == null) {
                return getEmptyAdInfo2();
            }
            return adInfo1;
        }
        return new KwaiAdInfo();
    }

    /**
     * Returns 2 for Kwai feed ads and tube IAA ads, 1 for union feed ads, the ThirdAdInfo.adType
     * for third union ads, and 0 otherwise. A third union item with adType 4 returns 4. Tube IAP
     * ads are not tested here, so they return 0.
     */
    public static int getAdType(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "24");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (isKwaiFeedAd(detailInfo) || isTubeIaaAd(detailInfo)) {
            return 2;
        }
        if (isUnionFeedAd(detailInfo)) {
            return 1;
        }
        if (isThirdUnionAd(detailInfo)) {
            // isThirdUnionAd checks only contentType, so a -102 item must carry a non-null feedAd
            // and mThirdAdInfo or this line throws.
            return getFeedAd(detailInfo).mThirdAdInfo.adType;
        }
        return 0;
    }

    /**
     * Follows the same branch order as getAdType but returns a fixed text label. Kwai feed and
     * tube IAA ads share one label, and third union ads are labelled by adType 3, 4 or 5. Any
     * other adType, and every item that is not an ad, gets the unknown label at the end.
     */
    public static String getAdTypeStr(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "25");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (!isKwaiFeedAd(detailInfo) && !isTubeIaaAd(detailInfo)) {
            if (isUnionFeedAd(detailInfo)) {
                return "联盟广告";
            }
            if (isThirdUnionAd(detailInfo)) {
                int adType = getFeedAd(detailInfo).mThirdAdInfo.adType;
                if (adType == 3) {
                    return "百青藤广告";
                }
                if (adType == 4) {
                    return "优量汇广告";
                }
                if (adType == 5) {
                    return "穿山甲广告";
                }
            }
            return "未知";
        }
        return "主站广告";
    }

    /**
     * tubeInfo.authorId wins. The photo's author id is read only when the tube value is 0, so
     * tubeInfo must always be non-null, but photoInfo.authorInfo is needed only on the fallback.
     */
    public static long getAuthorId(@NonNull DetailInfo detailInfo) {
        long authorId = detailInfo.tubeInfo.authorId;
        return authorId != 0 ? authorId : detailInfo.photoInfo.authorInfo.authorId;
    }

    public static String getClassificationTagName(DetailInfo detailInfo) {
        return detailInfo == null ? "" : detailInfo.mClassificationTagName;
    }

    public static int getContentType(@NonNull DetailInfo detailInfo) {
        return detailInfo.contentType;
    }

    /**
     * Game items (contentType 5) are tested first, then Kwai feed ads, union ads and third union
     * ads, with the tube name as the last fallback. The result may be null when the chosen source
     * holds no title.
     */
    @Nullable
    public static String getContextTitle(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "11");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (isGameInfo(detailInfo)) {
            return detailInfo.gameInfo.gameTitle;
        } else if (isKwaiFeedAd(detailInfo)) {
            return AdInfo2Helper.getAdTitle(getAdInfo2(detailInfo));
        } else {
            if (isUnionFeedAd(detailInfo)) {
                return AdTemplateHelper.getAdTitle(getUnionAd(detailInfo));
            }
            if (isThirdUnionAd(detailInfo)) {
                return getFeedAd(detailInfo).mThirdAdInfo.title;
            }
            return detailInfo.tubeInfo.name;
        }
    }

    /**
     * Ads return their own cover, and third union ads use imageUrl, the same value
     * getFirstFrameUrl returns for them. For other items the tube thumbnail is preferred, and the
     * photo cover is used only when that thumbnail is null or empty, since TextUtils.isEmpty
     * treats both the same.
     */
    public static String getCoverUrl(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (isKwaiFeedAd(detailInfo)) {
            return AdInfo2Helper.getCoverUrl(getAdInfo2(detailInfo));
        }
        if (isUnionFeedAd(detailInfo)) {
            return AdInfoHelper.getCoverUrl(getUnionAdInfo(detailInfo));
        }
        if (isThirdUnionAd(detailInfo)) {
            return getFeedAd(detailInfo).mThirdAdInfo.imageUrl;
        }
        String coverThumbnailUrl = TubeInfoHelper.getCoverThumbnailUrl(detailInfo.tubeInfo);
        if (!TextUtils.isEmpty(coverThumbnailUrl)) {
            return coverThumbnailUrl;
        }
        return CtPhotoInfoHelper.getCoverUrl(getPhotoInfo(detailInfo));
    }

    /**
     * Null-safe: a null item and any item that is not a Kwai, union or third union ad give 0. Tube
     * ads also give 0 here, even though getAdInfo2 can resolve an ad for them.
     */
    public static long getEcpm(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "54");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (detailInfo == null) {
            return 0;
        }
        if (isKwaiFeedAd(detailInfo)) {
            return getAdInfo2(detailInfo).adBaseInfo.ecpm;
        }
        if (isUnionFeedAd(detailInfo)) {
            return getUnionAd(detailInfo).mBidEcpm;
        }
        if (isThirdUnionAd(detailInfo)) {
            return getFeedAd(detailInfo).mThirdAdInfo.ecpm;
        }
        return 0;
    }

    /**
     * The exception is created only to capture the caller's stack for the log and is never thrown,
     * so the caller goes on with an empty KwaiAdInfo.
     */
    private static KwaiAdInfo getEmptyAdInfo2() {
        Object result = PatchProxy.apply(null, DetailInfoHelper.class, "39");
        if (result != PatchProxyResult.class) {
            return (KwaiAdInfo) result;
        }
        Logger.printStackTrace(new RuntimeException("getAdInfo is empty"));
        return new KwaiAdInfo();
    }

    /**
     * Needs photoInfo and its tubeEpisode to be non-null. A null or empty caption gives "",
     * otherwise the caption is passed through trimReduce.
     */
    @NonNull
    public static String getEpisodeCaption(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "13");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String caption = detailInfo.photoInfo.tubeEpisode.caption;
        if (StringUtil.isNotEmpty(caption)) {
            return EasyStandardktKt.trimReduce(caption);
        }
        return "";
    }

    /**
     * Same pattern as getEpisodeCaption, applied to episodeDesc: a null or empty value gives "".
     */
    @NonNull
    public static String getEpisodeCaptionDesc(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "12");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String episodeDesc = detailInfo.photoInfo.tubeEpisode.episodeDesc;
        if (StringUtil.isNotEmpty(episodeDesc)) {
            return EasyStandardktKt.trimReduce(episodeDesc);
        }
        return "";
    }

    /**
     * Highlight episodes (number 9999 or above) get a fixed label. Any other episode gets its
     * number wrapped in fixed text, so episode 12 yields "第12集".
     */
    @NonNull
    public static String getEpisodeCaptionPre(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "14");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (isHighlightsEpisode(detailInfo)) {
            return "精彩片段";
        }
        return "第" + getPhotoInfoEpisodeNumber(detailInfo) + "集";
    }

    /**
     * May be null. isKwaiFeedAd relies on a null result here to reject an item.
     */
    public static FeedAd getFeedAd(DetailInfo detailInfo) {
        return detailInfo.feedAd;
    }

    /**
     * Kwai feed ads and tube IAA ads both read the creative id through getAdInfo2, which sends
     * tube IAA ads to TubeInfoHelper. Union ads use AdInfoHelper, and all others, including third
     * union and tube IAP ads, return 0.
     */
    public static long getFeedCreativeId(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "22");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (!isKwaiFeedAd(detailInfo) && !isTubeIaaAd(detailInfo)) {
            return isUnionFeedAd(detailInfo) ? AdInfoHelper.getCreativeId(getUnionAdInfo(detailInfo)) : 0L;
        }
        return AdInfo2Helper.getCreativeId(getAdInfo2(detailInfo));
    }

    /**
     * Returns 2 for live ads and 1 for everything else. Through isLiveAd, a Kwai feed item with an
     * empty ad list logs a stack trace on every call.
     */
    public static int getFeedType(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "10");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (isLiveAd(detailInfo)) {
            return 2;
        }
        return 1;
    }

    /**
     * Only Kwai feed ads read the height from ad data. Union and third union ads fall through to
     * photoInfo like plain content.
     */
    public static int getFirstFrameHeight(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (isKwaiFeedAd(detailInfo)) {
            return AdInfo2Helper.getFirstFrameHeight(getAdInfo2(detailInfo));
        }
        return CtPhotoInfoHelper.getFirstFrameHeight(getPhotoInfo(detailInfo));
    }

    /**
     * Unlike getCoverUrl, the fallback here is the photo's first frame, not the tube thumbnail.
     */
    public static String getFirstFrameUrl(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (isKwaiFeedAd(detailInfo)) {
            return AdInfo2Helper.getFirstFrameUrl(getAdInfo2(detailInfo));
        }
        if (isUnionFeedAd(detailInfo)) {
            return AdInfoHelper.getFirstFrameUrl(getUnionAdInfo(detailInfo));
        }
        if (isThirdUnionAd(detailInfo)) {
            return getFeedAd(detailInfo).mThirdAdInfo.imageUrl;
        }
        return CtPhotoInfoHelper.getFirstFrameUrl(getPhotoInfo(detailInfo));
    }

    /**
     * Same split as getFirstFrameHeight: Kwai feed ads use ad data, and every other item reads
     * photoInfo.
     */
    public static int getFirstFrameWidth(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (isKwaiFeedAd(detailInfo)) {
            return AdInfo2Helper.getFirstFrameWidth(getAdInfo2(detailInfo));
        }
        return CtPhotoInfoHelper.getFirstFrameWidth(getPhotoInfo(detailInfo));
    }

    /**
     * Page cursor of the first item that is not an ad. It returns 1 when the list is empty or
     * holds only ads, and otherwise defers to getPcursorWithAdTemplate, so a cursor stored on the
     * episode takes precedence.
     */
    public static int getFirstPcursorWithOutAd(List<DetailInfo> list, int pageSize) {
        Object result = PatchProxy.applyObjectInt(DetailInfoHelper.class, "43", null, list, pageSize);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        DetailInfo firstTemplateFromCtTemplateList = getFirstTemplateFromCtTemplateList(list);
        if (firstTemplateFromCtTemplateList == null) {
            return 1;
        }
        return getPcursorWithAdTemplate(firstTemplateFromCtTemplateList, pageSize);
    }

    /**
     * Returns the first item for which isFeedAd is false, or null when there is none. Tube ads are
     * not counted as feed ads, so they can be returned here.
     */
    @Nullable
    public static DetailInfo getFirstTemplateFromCtTemplateList(List<DetailInfo> list) {
        Object result = PatchProxy.applyOneRefs(list, null, DetailInfoHelper.class, "40");
        if (result != PatchProxyResult.class) {
            return (DetailInfo) result;
        }
        if (ObjectUtil.isNotEmpty(list)) {
            for (DetailInfo detailInfo : list) {
                if (!isFeedAd(detailInfo)) {
                    return detailInfo;
                }
            }
        }
        return null;
    }

    public static long getGameId(@NonNull DetailInfo detailInfo) {
        return detailInfo.gameInfo.gameId;
    }

    public static String getGameName(@NonNull DetailInfo detailInfo) {
        return detailInfo.gameInfo.gameTitle;
    }

    public static String getHotListTagName(DetailInfo detailInfo) {
        return detailInfo == null ? "" : detailInfo.mHotListTagName;
    }

    public static String getHotScoreTagName(DetailInfo detailInfo) {
        return detailInfo == null ? "" : detailInfo.mHotScoreTagName;
    }

    /**
     * Mirror of getFirstPcursorWithOutAd working from the end of the list. The page is likewise
     * resolved by getPcursorWithAdTemplate.
     */
    public static int getLastPcursorWithOutAd(List<DetailInfo> list, int pageSize) {
        Object result = PatchProxy.applyObjectInt(DetailInfoHelper.class, "44", null, list, pageSize);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (ObjectUtil.isEmpty(list)) {
            return 1;
        }
        // The list is scanned from the end for the last non-ad item. If every item is an ad, the
        // loop ends and page 1 is returned.
        for (int size = list.size() - 1; size >= 0; size--) {
            DetailInfo detailInfo = list.get(size);
            if (!isFeedAd(detailInfo)) {
                return getPcursorWithAdTemplate(detailInfo, pageSize);
            }
        }
        return 1;
    }

    /**
     * Unlike the first-item variant, null entries are skipped explicitly before isFeedAd is called
     * on them.
     */
    @Nullable
    public static DetailInfo getLastTemplateFromCtTemplateList(List<DetailInfo> list) {
        Object result = PatchProxy.applyOneRefs(list, null, DetailInfoHelper.class, "41");
        if (result != PatchProxyResult.class) {
            return (DetailInfo) result;
        }
        if (ObjectUtil.isEmpty(list)) {
            return null;
        }
        for (int size = list.size() - 1; size >= 0; size--) {
            if (list.get(size) != null && !isFeedAd(list.get(size))) {
                return list.get(size);
            }
        }
        return null;
    }

    /**
     * Scans backwards from startIndex down to 0. A startIndex at or past the list size gives null,
     * and a negative one never enters the loop and also gives null. For the list [photo, ad, ad]
     * with startIndex 2, indexes 2 and 1 are skipped and the photo at index 0 is returned.
     */
    @Nullable
    public static DetailInfo getLastTemplateFromCtTemplateListWithIndex(List<DetailInfo> list, int startIndex) {
        Object result = PatchProxy.applyObjectInt(DetailInfoHelper.class, "42", null, list, startIndex);
        if (result != PatchProxyResult.class) {
            return (DetailInfo) result;
        }
        if (ObjectUtil.isEmpty(list)) {
            return null;
        }
        if (startIndex >= list.size()) {
            return null;
        }
        for (int index = startIndex; index >= 0; index--) {
            if (list.get(index) != null && !isFeedAd(list.get(index))) {
                return list.get(index);
            }
        }
        return null;
    }

    /**
     * Formats the episode's likeCount through StringUtil.getCountString with "" as the second
     * argument. The episode is reached through CtPhotoInfoHelper rather than read from the field
     * directly.
     */
    public static String getLikeCountDesc(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "52");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return StringUtil.getCountString(CtPhotoInfoHelper.getTubeEpisode(getPhotoInfo(detailInfo)).likeCount, "");
    }

    /**
     * Returns 0 unless isLiveAd holds. For live ads the stream id comes from the ad info that
     * getAdInfo2 resolves.
     */
    public static long getLiveStreamId(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "29");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (isLiveAd(detailInfo)) {
            return AdInfo2Helper.getLiveStreamId(getAdInfo2(detailInfo));
        }
        return 0L;
    }

    // Page cursor derived from the episode number, 30 episodes per page.
    public static int getPcursor(DetailInfo detailInfo) {
        // Integer division truncates toward zero. If getExcitingEpisodeNumber returns 31, the
        // result is (31-1)/30+1 = 2; for 30 it is 1; and for 0 it is (-1)/30+1 = 0+1 = 1.
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "53");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return (TubeInfoHelper.getExcitingEpisodeNumber(getPhotoInfoEpisodeNumber(detailInfo), detailInfo.tubeInfo) - 1) / 30 + 1;
    }

    /**
     * A null item gives page 1. A non-zero pcursor stored on the episode is returned as is.
     * Otherwise the page is computed from the episode number and pageSize: with pageSize 20 and a
     * mapped number of 45, (45-1)/20+1 = 3. pageSize must be non-zero whenever the stored pcursor
     * is 0, or the division throws ArithmeticException.
     */
    public static int getPcursorWithAdTemplate(DetailInfo detailInfo, int pageSize) {
        Object result = PatchProxy.applyObjectInt(DetailInfoHelper.class, "45", null, detailInfo, pageSize);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        if (detailInfo == null) {
            return 1;
        }
        int pcursor = CtPhotoInfoHelper.getTubeEpisode(getPhotoInfo(detailInfo)).pcursor;
        return pcursor != 0 ? pcursor : (TubeInfoHelper.getExcitingEpisodeNumber(detailInfo.photoInfo.tubeEpisode.episodeNumber, detailInfo.tubeInfo) - 1) / pageSize + 1;
    }

    /**
     * Tests Kwai feed, union and third union ads in that order and takes the photo id from the
     * first source that matches. Every other item uses photoInfo.
     */
    public static long getPhotoId(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        return isKwaiFeedAd(detailInfo) ? AdInfo2Helper.getAdPhotoId(getAdInfo2(detailInfo)) : isUnionFeedAd(detailInfo) ? AdInfoHelper.getAdPhotoId(getUnionAdInfo(detailInfo)) : isThirdUnionAd(detailInfo) ? getFeedAd(detailInfo).mThirdAdInfo.photoId : CtPhotoInfoHelper.getPhotoId(getPhotoInfo(detailInfo));
    }

    /**
     * Returns the field as is. The annotation does not check it, so callers that dereference the
     * result need photoInfo to be set.
     */
    @NonNull
    public static PhotoInfo getPhotoInfo(@NonNull DetailInfo detailInfo) {
        return detailInfo.photoInfo;
    }

    public static int getPhotoInfoEpisodeNumber(@NonNull DetailInfo detailInfo) {
        return detailInfo.photoInfo.tubeEpisode.episodeNumber;
    }

    public static String getPlayCountDesc(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "51");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return StringUtil.getCountString(CtPhotoInfoHelper.getTubeEpisode(getPhotoInfo(detailInfo)).playCount, "");
    }

    /**
     * Passes the game's viewCount and a fixed text to StringUtil.getCountString, then appends a
     * fixed suffix. gameInfo must be non-null.
     */
    public static String getPopularityLabel(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "56");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return StringUtil.getCountString(detailInfo.gameInfo.viewCount, "正在玩") + "人玩过";
    }

    /**
     * Kwai feed and tube IAA ads read posId through getAdInfo2. Union ads read it straight from
     * adTemplate, and all other items return 0.
     */
    public static long getPosId(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "23");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (!isKwaiFeedAd(detailInfo) && !isTubeIaaAd(detailInfo)) {
            return isUnionFeedAd(detailInfo) ? detailInfo.adTemplate.posId : 0L;
        }
        return AdInfo2Helper.getPosId(getAdInfo2(detailInfo));
    }

    public static String getScoreTagName(DetailInfo detailInfo) {
        return detailInfo == null ? "" : detailInfo.mScoreTagName;
    }

    /**
     * Needs shareInfo to be non-null.
     */
    public static String getShareId(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "47");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return getShareInfo(detailInfo).shareId;
    }

    public static ShareInfo getShareInfo(@NonNull DetailInfo detailInfo) {
        return detailInfo.shareInfo;
    }

    /**
     * Parses shareUrl and appends an entrySource query parameter, keeping any parameters it
     * already has. A URL without a query gains "?entrySource=<value>" and one with a query gains
     * "&entrySource=<value>". Uri.Builder encodes the value.
     */
    public static String getShareUrl(@NonNull DetailInfo detailInfo, String entrySource) {
        Object result = PatchProxy.applyTwoRefs(detailInfo, entrySource, null, DetailInfoHelper.class, "46");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return Uri.parse(getShareInfo(detailInfo).shareUrl).buildUpon().appendQueryParameter("entrySource", entrySource).toString();
    }

    /**
     * Null-safe like the tag-name getters: a null item gives 0.
     */
    public static long getTagId(DetailInfo detailInfo) {
        if (detailInfo == null) {
            return 0L;
        }
        return detailInfo.mTagId;
    }

    public static String getTagName(DetailInfo detailInfo) {
        return detailInfo == null ? "" : detailInfo.mTagName;
    }

    public static boolean getTubEpisodeLocked(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "37");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Delegates the lock check to CtPhotoInfoHelper on the photo info.
        return CtPhotoInfoHelper.getTubEpisodeLocked(getPhotoInfo(detailInfo));
    }

    public static int getTubeAgainWatchAdCount(@NonNull DetailInfo detailInfo) {
        return detailInfo.tubeInfo.againWatchAdCount;
    }

    public static int getTubeAgainWatchAdUnlockEpisodeCount(@NonNull DetailInfo detailInfo) {
        return detailInfo.tubeInfo.againWatchAdUnlockEpisodeCount;
    }

    public static TubeEpisode getTubeEpisode(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "1");
        if (result != PatchProxyResult.class) {
            return (TubeEpisode) result;
        }
        return getPhotoInfo(detailInfo).tubeEpisode;
    }

    /**
     * Returns "" when the tag list is empty; otherwise the first tag, which is returned unchanged.
     * tubeInfo must be non-null.
     */
    @Nullable
    public static String getTubeFirstTag(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "55");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        List<String> list = detailInfo.tubeInfo.tagList;
        return ObjectUtil.isEmpty(list) ? "" : list.get(0);
    }

    public static String getTubeId(@NonNull DetailInfo detailInfo) {
        return detailInfo.tubeInfo.tubeId;
    }

    public static TubeInfo getTubeInfo(@NonNull DetailInfo detailInfo) {
        return detailInfo.tubeInfo;
    }

    public static String getTubeName(@NonNull DetailInfo detailInfo) {
        return detailInfo.tubeInfo.name;
    }

    public static int getTubeTotalEpisodeCount(@NonNull DetailInfo detailInfo) {
        return detailInfo.tubeInfo.totalEpisodeCount;
    }

    public static int getTubeType(@NonNull DetailInfo detailInfo) {
        return detailInfo.tubeInfo.tubeType;
    }

    public static int getTubeUnlockEpisodeCount(@NonNull DetailInfo detailInfo) {
        return detailInfo.tubeInfo.unlockEpisodeCount;
    }

    /**
     * May be null. isUnionFeedAd treats a null adTemplate as "not a union ad".
     */
    public static AdTemplate getUnionAd(@NonNull DetailInfo detailInfo) {
        return detailInfo.adTemplate;
    }

    public static AdInfo getUnionAdInfo(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "16");
        if (result != PatchProxyResult.class) {
            return (AdInfo) result;
        }
        // Used only after isUnionFeedAd has been checked, which guarantees a non-null adTemplate.
        return AdTemplateHelper.getAdInfo(getUnionAd(detailInfo));
    }

    /**
     * Zero or negative values fall back to 30: a stored 0 gives 30 and a stored 15 gives 15.
     */
    public static int getUnlockRewardTime(@NonNull DetailInfo detailInfo) {
        int unlockRewardTime = detailInfo.tubeInfo.unlockRewardTime;
        return unlockRewardTime <= 0 ? 30 : unlockRewardTime;
    }

    /**
     * Branch order matches getVideoUrl. The third union ad's videoDuration is cast to long, and
     * plain content reads its duration from photoInfo.
     */
    public static long getVideoDuration(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "4");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (isKwaiFeedAd(detailInfo)) {
            return AdInfo2Helper.getVideoDurationMs(getAdInfo2(detailInfo));
        }
        if (isUnionFeedAd(detailInfo)) {
            return AdInfoHelper.getMaterialDurationMillSecond(getUnionAdInfo(detailInfo));
        }
        return isThirdUnionAd(detailInfo) ? (long) getFeedAd(detailInfo).mThirdAdInfo.videoDuration : CtPhotoInfoHelper.getVideoDuration(getPhotoInfo(detailInfo));
    }

    /**
     * Kwai feed ads, union ads and third union ads each take the URL from their own ad data, and
     * every other item takes it from photoInfo.
     */
    public static String getVideoUrl(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        if (isKwaiFeedAd(detailInfo)) {
            return AdInfo2Helper.getVideoUrl(getAdInfo2(detailInfo));
        }
        if (isUnionFeedAd(detailInfo)) {
            return AdInfoHelper.getVideoUrl(getUnionAdInfo(detailInfo));
        }
        return isThirdUnionAd(detailInfo) ? getFeedAd(detailInfo).mThirdAdInfo.videoUrl : CtPhotoInfoHelper.getVideoUrl(getPhotoInfo(detailInfo));
    }

    /**
     * Makes the same three tests as isFeedAd. Tube ads (contentType 4 or 2) are not counted, so an
     * item can satisfy isTubeAd while this returns false.
     */
    public static boolean isAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "19");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (isKwaiFeedAd(detailInfo) || isUnionFeedAd(detailInfo) || isThirdUnionAd(detailInfo)) {
            return true;
        }
        return false;
    }

    public static boolean isAnimeTube(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "35");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Decided by TubeInfoHelper from tubeInfo alone, whatever the item's contentType.
        return TubeInfoHelper.isAnimeTube(detailInfo.tubeInfo);
    }

    /**
     * True only for a third union ad with adType 5 that is flagged live and has a
     * customPlayerView, and only when the host reports support for API 22.
     */
    public static boolean isCsjLiveAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "26");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // The host check comes before feedAd is read, so on hosts without that support
        // mThirdAdInfo is never touched.
        if (isThirdUnionAd(detailInfo) && AppEnv.isHostApiSupport(22)) {
            ThirdAdInfo thirdAdInfo = detailInfo.feedAd.mThirdAdInfo;
            if (thirdAdInfo.adType == 5 && thirdAdInfo.isLiveAd && thirdAdInfo.customPlayerView != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list helpers rely on this test to skip ads. Tube ad items pass as content, so they can
     * become the page anchor.
     */
    public static boolean isFeedAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "18");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (isKwaiFeedAd(detailInfo) || isUnionFeedAd(detailInfo) || isThirdUnionAd(detailInfo)) {
            return true;
        }
        return false;
    }

    /**
     * gameInfo is not checked here; getGameId, getGameName and getPopularityLabel need it to be
     * non-null.
     */
    public static boolean isGameInfo(DetailInfo detailInfo) {
        return detailInfo.contentType == 5;
    }

    // Episode numbers of 9999 and above mark highlight clips.
    @NonNull
    public static boolean isHighlightsEpisode(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "15");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return getPhotoInfoEpisodeNumber(detailInfo) >= 9999;
    }

    /**
     * Requires both an IAA tube and a locked episode. IAP tubes are covered by isTubeIapLocked.
     */
    public static boolean isIAALocked(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "33");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return isTubeIAA(detailInfo) && CtPhotoInfoHelper.getTubEpisodeLocked(getPhotoInfo(detailInfo));
    }

    /**
     * contentType 3 or -101 counts only when feedAd is present. Such an item without feedAd drops
     * into the photo and tube fallbacks of every getter.
     */
    public static boolean isKwaiFeedAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "21");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        int contentType = detailInfo.contentType;
        if ((contentType == 3 || contentType == -101) && getFeedAd(detailInfo) != null) {
            return true;
        }
        return false;
    }

    /**
     * Union ads are excluded before the ad info is read. For items that are not ads, getAdInfo2
     * returns an empty KwaiAdInfo, which AdInfo2Helper then judges.
     */
    public static boolean isLiveAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "28");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (!isUnionFeedAd(detailInfo) && AdInfo2Helper.isLiveAd(getAdInfo2(detailInfo))) {
            return true;
        }
        return false;
    }

    /**
     * Ads test their own video URL. For plain content the result is true only when both the photo
     * video URL and the manifest are empty, so a manifest alone makes it false.
     */
    public static boolean isNoVideUrl(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "17");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (isKwaiFeedAd(detailInfo)) {
            return TextUtils.isEmpty(getVideoUrl(detailInfo));
        }
        if (isUnionFeedAd(detailInfo)) {
            return TextUtils.isEmpty(getVideoUrl(detailInfo));
        }
        if (isThirdUnionAd(detailInfo)) {
            return TextUtils.isEmpty(getFeedAd(detailInfo).mThirdAdInfo.videoUrl);
        }
        PhotoInfo photoInfo = getPhotoInfo(detailInfo);
        return TextUtils.isEmpty(CtPhotoInfoHelper.getVideoUrl(photoInfo)) && TextUtils.isEmpty(CtPhotoInfoHelper.getManifest(photoInfo));
    }

    /** A drama itself (content type TUBE) rather than one of its episodes' photos. */
    public static boolean isTubeOnly(@NonNull DetailInfo detailInfo) {
        return detailInfo.contentType == 4 && detailInfo.tubeInfo != null;
    }

    /**
     * Needs both contentType 1 and a non-null photoInfo.
     */
    public static boolean isPhoto(@NonNull DetailInfo detailInfo) {
        return detailInfo.contentType == 1 && detailInfo.photoInfo != null;
    }

    /**
     * True for tube ads and Kwai feed ads only. Union and third union ads return false.
     */
    public static boolean isReportAdlog(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "20");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (!isTubeAd(detailInfo) && !isKwaiFeedAd(detailInfo)) {
            return false;
        }
        return true;
    }

    /**
     * Unlike the Kwai and union checks, this one does not test for an attached ad object. Callers
     * read feedAd.mThirdAdInfo directly after it passes.
     */
    public static boolean isThirdUnionAd(DetailInfo detailInfo) {
        return detailInfo.contentType == -102;
    }

    /**
     * Combines the IAA form (contentType 4) and the IAP form (contentType 2).
     */
    public static boolean isTubeAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "30");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (isTubeIaaAd(detailInfo) || isTubeIapAd(detailInfo)) {
            return true;
        }
        return false;
    }

    public static boolean isTubeIAA(DetailInfo detailInfo) {
        // Ignores contentType, whereas isTubeIaaAd also requires contentType 4.
        return TubeInfoHelper.isTubeIaa(detailInfo.tubeInfo);
    }

    public static boolean isTubeIAAContent(DetailInfo detailInfo) {
        // Tests contentType only; isTubeOnly also requires tubeInfo to be present.
        return detailInfo.contentType == 4;
    }

    public static boolean isTubeIaaAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "32");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Both the contentType and TubeInfoHelper's ad check must hold.
        return detailInfo.contentType == 4 && TubeInfoHelper.isTubeIaaAd(detailInfo.tubeInfo);
    }

    public static boolean isTubeIap(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "34");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Like isTubeIAA, this ignores contentType and asks TubeInfoHelper about tubeInfo.
        return TubeInfoHelper.isTubeIap(detailInfo.tubeInfo);
    }

    public static boolean isTubeIapAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "31");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Same pattern as isTubeIaaAd, but with contentType 2.
        return detailInfo.contentType == 2 && TubeInfoHelper.isTubeIapAd(detailInfo.tubeInfo);
    }

    public static boolean isTubeIapLocked(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "36");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Requires an IAP tube together with a locked episode.
        return TubeInfoHelper.isTubeIap(detailInfo.tubeInfo) && CtPhotoInfoHelper.getTubEpisodeLocked(getPhotoInfo(detailInfo));
    }

    public static boolean isUnionFeedAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "27");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Requires contentType -100 together with a non-null adTemplate.
        if (detailInfo.contentType == -100 && getUnionAd(detailInfo) != null) {
            return true;
        }
        return false;
    }

    public static boolean isValidData(DetailInfo detailInfo) {
        // A null item or contentType 0 is invalid. Every other contentType, including ones no
        // classifier matches, counts as valid.
        return (detailInfo == null || detailInfo.contentType == 0) ? false : true;
    }

    /**
     * Needs a non-empty shareUrl and channel 3 in supportChannels. The int is autoboxed to Integer
     * for contains, and supportChannels must be non-null.
     */
    public static boolean supportShareKwaiFriend(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "50");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return (TextUtils.isEmpty(detailInfo.shareInfo.shareUrl) || !detailInfo.shareInfo.supportChannels.contains(3)) ? false : true;
    }

    /**
     * Same rule as supportShareKwaiFriend, checking channel 1.
     */
    public static boolean supportShareWechatFriend(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "48");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return (TextUtils.isEmpty(detailInfo.shareInfo.shareUrl) || !detailInfo.shareInfo.supportChannels.contains(1)) ? false : true;
    }

    /**
     * Same rule again, checking channel 2.
     */
    public static boolean supportShareWechatMoments(@NonNull DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, DetailInfoHelper.class, "49");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return (TextUtils.isEmpty(detailInfo.shareInfo.shareUrl) || !detailInfo.shareInfo.supportChannels.contains(2)) ? false : true;
    }
}
