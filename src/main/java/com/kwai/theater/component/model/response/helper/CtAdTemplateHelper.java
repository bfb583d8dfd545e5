/*
 * Static accessors over a CtAdTemplate, a feed item whose contentType decides whether it carries
 * tube episode content (photo and tube info), a Kwai feed ad, a union ad template or a third-party
 * union ad. Most getters test isKwaiFeedAd, isUnionFeedAd and isThirdUnionAd in that order, read
 * from the matching sub-object, and fall back to the photo or tube info for plain content.
 * getAdInfo2 is the shared route to a KwaiAdInfo and hands back an empty object rather than null.
 * The page-cursor helpers skip ad entries in a list and turn an episode number into a page number.
 * The two click-time fields on the template are shared state: setVisibleTimeParam stamps one,
 * clearClickTimeParams resets both, and getKsPlayerClickTimeParam reads them.
 */
package com.kwai.theater.component.model.response.helper;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.theater.component.model.response.model.CtAdTemplate;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.ShareInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.ObjectUtil;
import com.kwai.theater.utility.StringUtil;

import java.util.List;

public class CtAdTemplateHelper {

    /**
     * Sentinel written into both click-time fields by clearClickTimeParams.
     * getKsPlayerClickTimeParam treats any out-click value of zero or less as absent, so -1 there
     * makes it fall back to the visible time.
     */
    public static long CLICK_TIME_INIT_VALUE = -1;

    public static void clearClickTimeParams(@NonNull CtAdTemplate ctAdTemplate) {
        ctAdTemplate.mVisibleTimeParam = CLICK_TIME_INIT_VALUE;
        ctAdTemplate.mOutClickTimeParam = CLICK_TIME_INIT_VALUE;
    }

    /**
     * Writes a duration only where the stored one is missing. For a Kwai feed ad it sets
     * videoDurationMs when that is zero or less. For a union ad it does nothing. For other content
     * it sets the photo's videoInfo.duration. Example: stored 0 with 15000 passed becomes 15000,
     * while a stored 12000 is left alone.
     */
    public static void fixVideoDuration(CtAdTemplate ctAdTemplate, long videoDurationMs) {
        PhotoInfo.VideoInfo videoInfo;
        if (isKwaiFeedAd(ctAdTemplate)) {
            KwaiAdInfo.AdVideoInfo2 videoAdVideoInfo2 = AdInfo2Helper.getVideoAdVideoInfo2(getAdInfo2(ctAdTemplate));
            if (videoAdVideoInfo2 != null && videoAdVideoInfo2.videoDurationMs <= 0) {
                videoAdVideoInfo2.videoDurationMs = videoDurationMs;
            }
        } else if (isUnionFeedAd(ctAdTemplate) || (videoInfo = getPhotoInfo(ctAdTemplate).videoInfo) == null || videoInfo.duration > 0) {
        } else {
            // Reached only when the template is not a union ad, its photo has video info and the
            // stored duration is zero or negative. The empty branch above absorbs every other
            // case.
            videoInfo.duration = videoDurationMs;
        }
    }

    /**
     * Tube ads (contentType 2 or 4 with matching tube info) take their KwaiAdInfo from tubeInfo.
     * Kwai feed ads take the first entry of feedAd.adInfoList, and any later entries are ignored.
     */
    public static KwaiAdInfo getAdInfo2(CtAdTemplate ctAdTemplate) {
        TubeInfo tubeInfo = ctAdTemplate.tubeInfo;
        if (isTubeAd(ctAdTemplate)) {
            return TubeInfoHelper.getAdInfo2(tubeInfo);
        }
        if (isKwaiFeedAd(ctAdTemplate)) {
            FeedAd feedAd = ctAdTemplate.feedAd;
            if (feedAd == null) {
                // Every missing piece (no feed ad, empty list, null first entry) returns a fresh
                // empty KwaiAdInfo instead of null. Callers such as getEcpm dereference the result
                // without checking it.
                return getEmptyAdInfo2();
            }
            List<KwaiAdInfo> list = feedAd.adInfoList;
            if (ObjectUtil.isEmpty(list)) {
                return getEmptyAdInfo2();
            }
            KwaiAdInfo adInfo2 = list.get(0);
            return adInfo2 == null ? getEmptyAdInfo2() : adInfo2;
        }
        // For content that is neither a tube ad nor a Kwai feed ad, an empty KwaiAdInfo is returned
        // without logging a stack trace.
        return new KwaiAdInfo();
    }

    public static int getAdType(@NonNull CtAdTemplate ctAdTemplate) {
        // Kwai feed ads, and any template whose tube is IAA whatever its contentType, give 2.
        // Union feed ads give 1, contentType -102 gives the third-party ad's own adType, and
        // everything else gives 0.
        return (isKwaiFeedAd(ctAdTemplate) || isTubeIAA(ctAdTemplate)) ? 2 : isUnionFeedAd(ctAdTemplate) ? 1 : isThirdUnionAd(ctAdTemplate) ? ctAdTemplate.feedAd.mThirdAdInfo.adType : 0;
    }

    public static long getAuthorId(@NonNull CtAdTemplate ctAdTemplate) {
        long authorId = ctAdTemplate.tubeInfo.authorId;
        // A tube authorId of 0 counts as unset and falls back to the photo author's id. Neither
        // tubeInfo nor photoInfo.authorInfo is null-checked here.
        return authorId != 0 ? authorId : ctAdTemplate.photoInfo.authorInfo.authorId;
    }

    public static int getContentType(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.contentType;
    }

    @Nullable
    public static String getContextTitle(@NonNull CtAdTemplate ctAdTemplate) {
        // Title source by kind: the Kwai ad title, then the union ad title, then the third-party
        // title. Plain content uses the tube name.
        return isKwaiFeedAd(ctAdTemplate) ? AdInfo2Helper.getAdTitle(getAdInfo2(ctAdTemplate)) : isUnionFeedAd(ctAdTemplate) ? AdTemplateHelper.getAdTitle(getUnionAd(ctAdTemplate)) : isThirdUnionAd(ctAdTemplate) ? ctAdTemplate.feedAd.mThirdAdInfo.title : ctAdTemplate.tubeInfo.name;
    }

    public static String getCoverUrl(@NonNull CtAdTemplate ctAdTemplate) {
        if (isKwaiFeedAd(ctAdTemplate)) {
            return AdInfo2Helper.getCoverUrl(getAdInfo2(ctAdTemplate));
        }
        if (isUnionFeedAd(ctAdTemplate)) {
            return AdInfoHelper.getCoverUrl(getUnionAdInfo(ctAdTemplate));
        }
        if (isThirdUnionAd(ctAdTemplate)) {
            return ctAdTemplate.feedAd.mThirdAdInfo.imageUrl;
        }
        // Prefer the tube thumbnail, fall back to the photo cover
        String coverThumbnailUrl = TubeInfoHelper.getCoverThumbnailUrl(ctAdTemplate.tubeInfo);
        if (!TextUtils.isEmpty(coverThumbnailUrl)) {
            return coverThumbnailUrl;
        }
        return CtPhotoInfoHelper.getCoverUrl(getPhotoInfo(ctAdTemplate));
    }

    /**
     * Returns 0 for a null template and also for tube and plain content, since none of the
     * branches below match them.
     */
    public static long getEcpm(CtAdTemplate ctAdTemplate) {
        long ecpm = 0;
        if (ctAdTemplate == null) {
            return 0L;
        }
        if (isKwaiFeedAd(ctAdTemplate)) {
            ecpm = getAdInfo2(ctAdTemplate).adBaseInfo.ecpm;
        } else if (isUnionFeedAd(ctAdTemplate)) {
            ecpm = getUnionAd(ctAdTemplate).mBidEcpm;
        } else if (isThirdUnionAd(ctAdTemplate)) {
            ecpm = ctAdTemplate.feedAd.mThirdAdInfo.ecpm;
        }
        return ecpm;
    }

    /**
     * Logs the stack of a new, never-thrown RuntimeException so the log shows where missing ad
     * info was asked for, then returns a new KwaiAdInfo.
     */
    private static KwaiAdInfo getEmptyAdInfo2() {
        Logger.printStackTrace(new RuntimeException("getAdInfo is empty"));
        return new KwaiAdInfo();
    }

    public static FeedAd getFeedAd(CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.feedAd;
    }

    public static long getFeedCreativeId(CtAdTemplate ctAdTemplate) {
        // The tube IAA check ignores contentType, so IAA tube content also reads its creative id
        // through getAdInfo2. Anything that is neither this nor a union ad yields 0.
        if (isKwaiFeedAd(ctAdTemplate) || isTubeIAA(ctAdTemplate)) {
            return AdInfo2Helper.getCreativeId(getAdInfo2(ctAdTemplate));
        }
        if (isUnionFeedAd(ctAdTemplate)) {
            return AdInfoHelper.getCreativeId(getUnionAdInfo(ctAdTemplate));
        }
        return 0L;
    }

    public static int getFeedType(@NonNull CtAdTemplate ctAdTemplate) {
        // 2 marks a live ad and 1 everything else, union feed ads included.
        return isLiveAd(ctAdTemplate) ? 2 : 1;
    }

    public static int getFirstFrameHeight(@NonNull CtAdTemplate ctAdTemplate) {
        return isKwaiFeedAd(ctAdTemplate) ? AdInfo2Helper.getFirstFrameHeight(getAdInfo2(ctAdTemplate)) : CtPhotoInfoHelper.getFirstFrameHeight(getPhotoInfo(ctAdTemplate));
    }

    public static String getFirstFrameUrl(@NonNull CtAdTemplate ctAdTemplate) {
        return isKwaiFeedAd(ctAdTemplate) ? AdInfo2Helper.getFirstFrameUrl(getAdInfo2(ctAdTemplate)) : isUnionFeedAd(ctAdTemplate) ? AdInfoHelper.getFirstFrameUrl(getUnionAdInfo(ctAdTemplate)) : isThirdUnionAd(ctAdTemplate) ? ctAdTemplate.feedAd.mThirdAdInfo.imageUrl : CtPhotoInfoHelper.getFirstFrameUrl(getPhotoInfo(ctAdTemplate));
    }

    public static int getFirstFrameWidth(@NonNull CtAdTemplate ctAdTemplate) {
        return isKwaiFeedAd(ctAdTemplate) ? AdInfo2Helper.getFirstFrameWidth(getAdInfo2(ctAdTemplate)) : CtPhotoInfoHelper.getFirstFrameWidth(getPhotoInfo(ctAdTemplate));
    }

    public static int getFirstPcursorWithOutAd(List<CtAdTemplate> list, int pageSize) {
        CtAdTemplate firstTemplateFromCtTemplateList = getFirstTemplateFromCtTemplateList(list);
        // Uses the first non-ad entry. An empty list, or one holding only ads, gives page 1.
        return firstTemplateFromCtTemplateList == null ? 1 : getPcursorWithAdTemplate(firstTemplateFromCtTemplateList, pageSize);
    }

    @Nullable
    public static CtAdTemplate getFirstTemplateFromCtTemplateList(List<CtAdTemplate> list) {
        // Scans from the front and returns the first entry that isAd rejects. A null or empty
        // list, or one with only ads, gives null.
        if (ObjectUtil.isNotEmpty(list)) {
            for (CtAdTemplate ctAdTemplate : list) {
                if (!isAd(ctAdTemplate)) {
                    return ctAdTemplate;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * The out-click time wins when it is positive. Otherwise the visible time is returned, which
     * may itself be -1 after clearClickTimeParams. A null template gives the current time.
     */
    public static long getKsPlayerClickTimeParam(CtAdTemplate ctAdTemplate) {
        if (ctAdTemplate == null) {
            return System.currentTimeMillis();
        }
        long outClickTime = ctAdTemplate.mOutClickTimeParam;
        return outClickTime <= 0 ? ctAdTemplate.mVisibleTimeParam : outClickTime;
    }

    public static int getLastPcursorWithOutAd(List<CtAdTemplate> list, int pageSize) {
        if (ObjectUtil.isEmpty(list)) {
            return 1;
        }
        // The list is scanned from the end for the last non-ad entry. If every entry is an ad,
        // the loop ends and page 1 is returned.
        for (int index = list.size() - 1; index >= 0; index--) {
            if (!isAd(list.get(index))) {
                return getPcursorWithAdTemplate(list.get(index), pageSize);
            }
        }
        return 1;
    }

    @Nullable
    public static CtAdTemplate getLastTemplateFromCtTemplateList(List<CtAdTemplate> list) {
        if (ObjectUtil.isEmpty(list)) {
            return null;
        }
        for (int index = list.size() - 1; index >= 0; index--) {
            // Null entries are skipped as well as ads, so [content, null, ad] returns the first
            // entry.
            if (list.get(index) != null && !isAd(list.get(index))) {
                return list.get(index);
            }
        }
        return null;
    }

    @Nullable
    public static CtAdTemplate getLastTemplateFromCtTemplateListWithIndex(List<CtAdTemplate> list, int index) {
        // An index equal to or past the list size returns null straight away. A negative index
        // skips the loop and also returns null.
        if (ObjectUtil.isEmpty(list) || index >= list.size()) {
            return null;
        }
        // Walks back from the given index down to 0. Example: [content, ad, ad] with index 2
        // checks entries 2 and 1, then returns entry 0.
        while (index >= 0) {
            if (list.get(index) != null && !isAd(list.get(index))) {
                return list.get(index);
            }
            index--;
        }
        return null;
    }

    public static String getLikeCountDesc(@NonNull CtAdTemplate ctAdTemplate) {
        // Formats the episode's like count through StringUtil.getCountString, passing an empty
        // string as its second argument.
        return StringUtil.getCountString(CtPhotoInfoHelper.getTubeEpisode(getPhotoInfo(ctAdTemplate)).likeCount, "");
    }

    public static long getLiveStreamId(CtAdTemplate ctAdTemplate) {
        // Non-live templates give 0 without reading any ad info.
        return isLiveAd(ctAdTemplate) ? AdInfo2Helper.getLiveStreamId(getAdInfo2(ctAdTemplate)) : 0L;
    }

    // Page index for the episode, assuming 30 episodes per page
    public static int getPcursor(CtAdTemplate ctAdTemplate) {
        // If getExcitingEpisodeNumber yields 31, then (31 - 1) / 30 + 1 = 2, while 30 yields page
        // 1. getPhotoInfoEpisodeNumber passes -1 when the photo or episode info is missing.
        return ((TubeInfoHelper.getExcitingEpisodeNumber(getPhotoInfoEpisodeNumber(ctAdTemplate), ctAdTemplate.tubeInfo) - 1) / 30) + 1;
    }

    public static int getPcursorWithAdTemplate(CtAdTemplate ctAdTemplate, int pageSize) {
        if (ctAdTemplate == null) {
            return 1;
        }
        // A nonzero pcursor stored on the episode is used as-is. Only 0 triggers the calculation,
        // which divides by pageSize, so pageSize must be positive: 0 throws ArithmeticException.
        // Example: pageSize 20 with episode number 45 gives 44 / 20 + 1 = 3.
        int pcursor = CtPhotoInfoHelper.getTubeEpisode(getPhotoInfo(ctAdTemplate)).pcursor;
        return pcursor != 0 ? pcursor : ((TubeInfoHelper.getExcitingEpisodeNumber(ctAdTemplate.photoInfo.tubeEpisode.episodeNumber, ctAdTemplate.tubeInfo) - 1) / pageSize) + 1;
    }

    public static long getPhotoId(@NonNull CtAdTemplate ctAdTemplate) {
        // The photo id comes from whichever source the template's kind selects, in the same order
        // as the other getters.
        return isKwaiFeedAd(ctAdTemplate) ? AdInfo2Helper.getAdPhotoId(getAdInfo2(ctAdTemplate)) : isUnionFeedAd(ctAdTemplate) ? AdInfoHelper.getAdPhotoId(getUnionAdInfo(ctAdTemplate)) : isThirdUnionAd(ctAdTemplate) ? ctAdTemplate.feedAd.mThirdAdInfo.photoId : CtPhotoInfoHelper.getPhotoId(getPhotoInfo(ctAdTemplate));
    }

    @NonNull
    public static PhotoInfo getPhotoInfo(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.photoInfo;
    }

    public static int getPhotoInfoEpisodeNumber(@NonNull CtAdTemplate ctAdTemplate) {
        TubeEpisode tubeEpisode;
        PhotoInfo photoInfo = ctAdTemplate.photoInfo;
        // Gives -1 when either the photo info or its episode is absent, so callers can pass it on
        // without null checks.
        return (photoInfo == null || (tubeEpisode = photoInfo.tubeEpisode) == null) ? -1 : tubeEpisode.episodeNumber;
    }

    public static String getPlayCountDesc(@NonNull CtAdTemplate ctAdTemplate) {
        return StringUtil.getCountString(CtPhotoInfoHelper.getTubeEpisode(getPhotoInfo(ctAdTemplate)).playCount, "");
    }

    public static long getPosId(CtAdTemplate ctAdTemplate) {
        if (isKwaiFeedAd(ctAdTemplate) || isTubeIAA(ctAdTemplate)) {
            // Kwai feed ads and IAA tube templates read posId from the KwaiAdInfo. Union ads read
            // it directly from their AdTemplate, and all others give 0.
            return AdInfo2Helper.getPosId(getAdInfo2(ctAdTemplate));
        }
        if (isUnionFeedAd(ctAdTemplate)) {
            return ctAdTemplate.adTemplate.posId;
        }
        return 0L;
    }

    public static String getShareId(@NonNull CtAdTemplate ctAdTemplate) {
        return getShareInfo(ctAdTemplate).shareId;
    }

    public static ShareInfo getShareInfo(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.shareInfo;
    }

    public static String getShareUrl(@NonNull CtAdTemplate ctAdTemplate, String entrySource) {
        // Parses the stored share URL and appends entrySource as an extra query parameter, keeping
        // any parameters the URL already has.
        return Uri.parse(getShareInfo(ctAdTemplate).shareUrl).buildUpon().appendQueryParameter("entrySource", entrySource).toString();
    }

    public static boolean getTubEpisodeLocked(@NonNull CtAdTemplate ctAdTemplate) {
        return CtPhotoInfoHelper.getTubEpisodeLocked(getPhotoInfo(ctAdTemplate));
    }

    public static int getTubeAgainWatchAdCount(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.tubeInfo.againWatchAdCount;
    }

    public static int getTubeAgainWatchAdUnlockEpisodeCount(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.tubeInfo.againWatchAdUnlockEpisodeCount;
    }

    public static TubeEpisode getTubeEpisode(@NonNull CtAdTemplate ctAdTemplate) {
        return getPhotoInfo(ctAdTemplate).tubeEpisode;
    }

    public static String getTubeId(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.tubeInfo.tubeId;
    }

    public static TubeInfo getTubeInfo(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.tubeInfo;
    }

    public static String getTubeName(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.tubeInfo.name;
    }

    public static int getTubeTotalEpisodeCount(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.tubeInfo.totalEpisodeCount;
    }

    public static int getTubeType(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.tubeInfo.tubeType;
    }

    public static int getTubeUnlockEpisodeCount(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.tubeInfo.unlockEpisodeCount;
    }

    public static AdTemplate getUnionAd(@NonNull CtAdTemplate ctAdTemplate) {
        return ctAdTemplate.adTemplate;
    }

    public static AdInfo getUnionAdInfo(@NonNull CtAdTemplate ctAdTemplate) {
        return AdTemplateHelper.getAdInfo(getUnionAd(ctAdTemplate));
    }

    public static int getUnlockRewardTime(@NonNull CtAdTemplate ctAdTemplate) {
        int unlockRewardTime = ctAdTemplate.tubeInfo.unlockRewardTime;
        // A configured reward time of zero or less falls back to 30.
        return unlockRewardTime <= 0 ? 30 : unlockRewardTime;
    }

    public static long getVideoDuration(@NonNull CtAdTemplate ctAdTemplate) {
        // The third-party duration is cast to long. Plain content reads it from the photo info.
        return isKwaiFeedAd(ctAdTemplate) ? AdInfo2Helper.getVideoDurationMs(getAdInfo2(ctAdTemplate)) : isUnionFeedAd(ctAdTemplate) ? AdInfoHelper.getMaterialDurationMillSecond(getUnionAdInfo(ctAdTemplate)) : isThirdUnionAd(ctAdTemplate) ? (long) ctAdTemplate.feedAd.mThirdAdInfo.videoDuration : CtPhotoInfoHelper.getVideoDuration(getPhotoInfo(ctAdTemplate));
    }

    public static String getVideoUrl(@NonNull CtAdTemplate ctAdTemplate) {
        return isKwaiFeedAd(ctAdTemplate) ? AdInfo2Helper.getVideoUrl(getAdInfo2(ctAdTemplate)) : isUnionFeedAd(ctAdTemplate) ? AdInfoHelper.getVideoUrl(getUnionAdInfo(ctAdTemplate)) : isThirdUnionAd(ctAdTemplate) ? ctAdTemplate.feedAd.mThirdAdInfo.videoUrl : CtPhotoInfoHelper.getVideoUrl(getPhotoInfo(ctAdTemplate));
    }

    public static boolean isAd(CtAdTemplate ctAdTemplate) {
        // Tube ads (contentType 2 or 4) are not counted, so the page-cursor helpers treat them as
        // content entries.
        return isKwaiFeedAd(ctAdTemplate) || isUnionFeedAd(ctAdTemplate) || isThirdUnionAd(ctAdTemplate);
    }

    public static boolean isIAALocked(@NonNull CtAdTemplate ctAdTemplate) {
        return isTubeIAA(ctAdTemplate) && CtPhotoInfoHelper.getTubEpisodeLocked(getPhotoInfo(ctAdTemplate));
    }

    public static boolean isKwaiFeedAd(CtAdTemplate ctAdTemplate) {
        int contentType = ctAdTemplate.contentType;
        // Needs both contentType 3 or -101 and a non-null feedAd. A type-3 template without feedAd
        // falls through to the content paths in every getter.
        return (contentType == 3 || contentType == -101) && getFeedAd(ctAdTemplate) != null;
    }

    public static boolean isLiveAd(CtAdTemplate ctAdTemplate) {
        // Union feed ads are never treated as live. Every other template is checked through its
        // KwaiAdInfo, which is empty for non-ad content.
        return (isUnionFeedAd(ctAdTemplate) || !AdInfo2Helper.isLiveAd(getAdInfo2(ctAdTemplate))) ? false : true;
    }

    public static boolean isNoVideUrl(CtAdTemplate ctAdTemplate) {
        if (isKwaiFeedAd(ctAdTemplate)) {
            return TextUtils.isEmpty(getVideoUrl(ctAdTemplate));
        }
        if (isUnionFeedAd(ctAdTemplate)) {
            return TextUtils.isEmpty(getVideoUrl(ctAdTemplate));
        }
        if (isThirdUnionAd(ctAdTemplate)) {
            return TextUtils.isEmpty(ctAdTemplate.feedAd.mThirdAdInfo.videoUrl);
        }
        PhotoInfo photoInfo = getPhotoInfo(ctAdTemplate);
        // Plain content counts as playable if it has either a video URL or a manifest. It is
        // reported as having no video only when both are empty.
        return TextUtils.isEmpty(CtPhotoInfoHelper.getVideoUrl(photoInfo)) && TextUtils.isEmpty(CtPhotoInfoHelper.getManifest(photoInfo));
    }

    public static boolean isPhoto(@NonNull CtAdTemplate ctAdTemplate) {
        // Requires contentType 1 and a photo info to be present.
        return ctAdTemplate.contentType == 1 && ctAdTemplate.photoInfo != null;
    }

    public static boolean isReportAdlog(CtAdTemplate ctAdTemplate) {
        // Tube ads and Kwai feed ads qualify. Union and third-party ads do not.
        return isTubeAd(ctAdTemplate) || isKwaiFeedAd(ctAdTemplate);
    }

    public static boolean isThirdUnionAd(CtAdTemplate ctAdTemplate) {
        // Checks contentType alone, so callers reading feedAd.mThirdAdInfo rely on that object
        // being filled in for type -102.
        return ctAdTemplate.contentType == -102;
    }

    public static boolean isTubeAd(CtAdTemplate ctAdTemplate) {
        return isTubeIaaAd(ctAdTemplate) || isTubeIapAd(ctAdTemplate);
    }

    public static boolean isTubeIAA(CtAdTemplate ctAdTemplate) {
        // Unlike isTubeIaaAd, this ignores contentType and looks only at the tube info.
        return TubeInfoHelper.isTubeIaa(ctAdTemplate.tubeInfo);
    }

    public static boolean isTubeIaaAd(CtAdTemplate ctAdTemplate) {
        // Narrower than isTubeIAA: it also requires contentType 4.
        return ctAdTemplate.contentType == 4 && TubeInfoHelper.isTubeIaaAd(ctAdTemplate.tubeInfo);
    }

    public static boolean isTubeIap(CtAdTemplate ctAdTemplate) {
        return TubeInfoHelper.isTubeIap(ctAdTemplate.tubeInfo);
    }

    public static boolean isTubeIapAd(CtAdTemplate ctAdTemplate) {
        // Requires contentType 2 on top of the tube info check.
        return ctAdTemplate.contentType == 2 && TubeInfoHelper.isTubeIapAd(ctAdTemplate.tubeInfo);
    }

    public static boolean isTubeIapLocked(CtAdTemplate ctAdTemplate) {
        // Locked means the tube is IAP and the current episode reports locked.
        return TubeInfoHelper.isTubeIap(ctAdTemplate.tubeInfo) && CtPhotoInfoHelper.getTubEpisodeLocked(getPhotoInfo(ctAdTemplate));
    }

    public static boolean isUnionFeedAd(CtAdTemplate ctAdTemplate) {
        // Needs both contentType -100 and a non-null union AdTemplate.
        return ctAdTemplate.contentType == -100 && getUnionAd(ctAdTemplate) != null;
    }

    public static boolean isValidData(CtAdTemplate ctAdTemplate) {
        // A null template, or one with contentType 0, is invalid. Any other type, even an unknown
        // one, passes.
        return (ctAdTemplate == null || ctAdTemplate.contentType == 0) ? false : true;
    }

    public static void setVisibleTimeParam(@NonNull CtAdTemplate ctAdTemplate) {
        // Stamps the wall-clock time so getKsPlayerClickTimeParam can fall back to it when no
        // out-click time is set.
        ctAdTemplate.mVisibleTimeParam = System.currentTimeMillis();
    }

    public static boolean supportShareKwaiFriend(@NonNull CtAdTemplate ctAdTemplate) {
        // Sharing needs a non-empty share URL and channel 3 in supportChannels. The two methods
        // below test channels 1 and 2 the same way.
        return (TextUtils.isEmpty(ctAdTemplate.shareInfo.shareUrl) || !ctAdTemplate.shareInfo.supportChannels.contains(3)) ? false : true;
    }

    public static boolean supportShareWechatFriend(@NonNull CtAdTemplate ctAdTemplate) {
        return (TextUtils.isEmpty(ctAdTemplate.shareInfo.shareUrl) || !ctAdTemplate.shareInfo.supportChannels.contains(1)) ? false : true;
    }

    public static boolean supportShareWechatMoments(@NonNull CtAdTemplate ctAdTemplate) {
        return (TextUtils.isEmpty(ctAdTemplate.shareInfo.shareUrl) || !ctAdTemplate.shareInfo.supportChannels.contains(2)) ? false : true;
    }
}
