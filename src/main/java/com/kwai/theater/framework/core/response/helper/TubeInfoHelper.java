/*
 * Static helpers that read a TubeInfo: they classify it by tubeType, tubeContentType and isAd,
 * pick cover URLs, map episode numbers through its exciting clips list, and turn its embedded Ad
 * into a KwaiAdInfo. getAdInfo2 checks isTubeAd, which combines isTubeIapAd and isTubeIaaAd, then
 * either copies Ad fields in getAdInfo2FromTubeAd or falls back to getEmptyAdInfo2. setupTubeAd
 * writes pageId, subPageId, posId and naturePhotoId into the Ad, and getAdInfo2FromTubeAd later
 * copies those same fields, so setupTubeAd must run first for them to show up in the built info.
 * Most methods first ask PatchProxy under their own key and return its answer unless it is
 * PatchProxyResult.class.
 */
package com.kwai.theater.framework.core.response.helper;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.RecAdParam;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.response.model.AdResultInfo;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds no state; INSTANCE exists so the static methods can reach the private getEmptyAdInfo2.
 */
public final class TubeInfoHelper {

    @NotNull
    public static final TubeInfoHelper INSTANCE = new TubeInfoHelper();

    /**
     * Private so INSTANCE stays the only instance.
     */
    private TubeInfoHelper() {
    }

    @JvmStatic
    @NotNull
    public static final KwaiAdInfo getAdInfo2(@Nullable TubeInfo tubeInfo) {
        // PatchProxyResult.class is the sentinel for no replacement result; any other value is
        // cast and returned as is, and the body below is skipped.
        Object result = PatchProxy.applyOneRefs(tubeInfo, null, TubeInfoHelper.class, "5");
        if (result != PatchProxyResult.class) {
            return (KwaiAdInfo) result;
        }
        TubeInfoHelper tubeInfoHelper = INSTANCE;
        // Non-ad or null tubes get a blank KwaiAdInfo instead of null, so the @NotNull return
        // holds on every path.
        return isTubeAd(tubeInfo) ? getAdInfo2FromTubeAd(tubeInfo) : tubeInfoHelper.getEmptyAdInfo2();
    }

    @JvmStatic
    @NotNull
    public static final KwaiAdInfo getAdInfo2FromTubeAd(@Nullable TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, null, TubeInfoHelper.class, "7");
        if (result != PatchProxyResult.class) {
            return (KwaiAdInfo) result;
        }
        // Rechecked here because this method is public and may be called directly; passing
        // isTubeAd also guarantees adResultInfo and its ad are non-null for the next line.
        if (tubeInfo == null || !isTubeAd(tubeInfo)) {
            return INSTANCE.getEmptyAdInfo2();
        }
        Ad ad = tubeInfo.adResultInfo.ad;
        KwaiAdInfo kwaiAdInfo = new KwaiAdInfo();
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2 = new KwaiAdInfo.AdBaseInfo2();
        kwaiAdInfo.adBaseInfo = adBaseInfo2;
        adBaseInfo2.llsid = ad.llsid;
        adBaseInfo2.pageId = ad.pageId;
        adBaseInfo2.subPageId = ad.subPageId;
        adBaseInfo2.posId = ad.posId;
        adBaseInfo2.creativeId = ad.mCreativeId;
        adBaseInfo2.sourceType = ad.mSourceType;
        adBaseInfo2.chargeInfo = ad.mChargeInfo;
        kwaiAdInfo.adConversionInfo.conversionType = ad.mConversionType;
        // photoId and chargeInfoVisitorId come from the AdResultInfo wrapper, while the other ids
        // come from the Ad itself.
        AdResultInfo adResultInfo = tubeInfo.adResultInfo;
        adBaseInfo2.photoId = adResultInfo.photoId;
        adBaseInfo2.naturePhotoId = ad.naturePhotoId;
        adBaseInfo2.chargeInfoVisitorId = adResultInfo.chargeInfoVisitorId;
        KwaiAdInfo.AdConfigInfo2 adConfigInfo2 = new KwaiAdInfo.AdConfigInfo2();
        kwaiAdInfo.adConfigInfo = adConfigInfo2;
        Ad.AdDataPB adDataPB = ad.mAdData;
        // When the ad has no mAdData, ip keeps the default from the new AdConfigInfo2.
        if (adDataPB != null) {
            adConfigInfo2.ip = adDataPB.mIpAddress;
        }
        List<Ad.TrackPB> list = ad.mTracks;
        // The list is only assigned when tracks exist; otherwise adTrackInfoList keeps whatever
        // KwaiAdInfo starts with. One AdTrackInfo2 is added per track, in track order.
        if (ObjectUtil.isNotEmpty(list)) {
            kwaiAdInfo.adTrackInfoList = new ArrayList<>();
            for (Ad.TrackPB trackPB : list) {
                KwaiAdInfo.AdTrackInfo2 adTrackInfo2 = new KwaiAdInfo.AdTrackInfo2();
                adTrackInfo2.adActionType = trackPB.mType;
                adTrackInfo2.trackUrl = trackPB.mUrl;
                adTrackInfo2.urlOperationType = trackPB.mUrlOperationType;
                kwaiAdInfo.adTrackInfoList.add(adTrackInfo2);
            }
        }
        return kwaiAdInfo;
    }

    @JvmStatic
    @Nullable
    public static final String getCoverThumbnailUrl(@Nullable TubeInfo tubeInfo) {
        if (tubeInfo != null) {
            return tubeInfo.thumbnailUrl;
        }
        return null;
    }

    @JvmStatic
    @Nullable
    public static final String getCoverUrl(@Nullable TubeInfo tubeInfo) {
        if (tubeInfo != null) {
            return tubeInfo.coverUrl;
        }
        return null;
    }

    @JvmStatic
    @Nullable
    public static final String getCoverUrlPick(@Nullable TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, null, TubeInfoHelper.class, "9");
        // Prefers thumbnailUrl and falls back to coverUrl when the thumbnail is null or empty; for
        // example an empty thumbnail with a set cover returns the cover. A null tubeInfo returns
        // null, and the fallback cover may itself be null.
        return result != PatchProxyResult.class ? (String) result : TextUtils.isEmpty(tubeInfo != null ? tubeInfo.thumbnailUrl : null) ? tubeInfo != null ? tubeInfo.coverUrl : null : tubeInfo != null ? tubeInfo.thumbnailUrl : null;
    }

    private final KwaiAdInfo getEmptyAdInfo2() {
        Object result = PatchProxy.apply(this, TubeInfoHelper.class, "6");
        if (result != PatchProxyResult.class) {
            return (KwaiAdInfo) result;
        }
        // The stack trace is logged without throwing, so reaching the fallback shows up in logs
        // while callers still get a fresh blank KwaiAdInfo.
        Logger.printStackTrace(new RuntimeException("getAdInfo is empty"));
        return new KwaiAdInfo();
    }

    @JvmStatic
    public static final int getExcitingEpisodeNumber(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        Object result = PatchProxy.applyIntObject(TubeInfoHelper.class, "1", null, episodeNumber, tubeInfo);
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Returns the linkEpisodeNumber of the first clip whose episodeNumber matches, else the
        // input unchanged. Example: with one clip {episodeNumber 3, linkEpisodeNumber 7}, input 3
        // gives 7 and input 4 gives 4.
        if ((tubeInfo != null ? tubeInfo.excitingClipsList : null) == null) {
            return episodeNumber;
        }
        Iterator<TubeExcitingClipsModel> it = tubeInfo.excitingClipsList.iterator();
        while (it.hasNext()) {
            TubeExcitingClipsModel tubeExcitingClipsModel = it.next();
            TubeExcitingClipsModel tubeExcitingClipsModel2 = tubeExcitingClipsModel;
            if (tubeExcitingClipsModel2.episodeNumber == episodeNumber) {
                return tubeExcitingClipsModel2.linkEpisodeNumber;
            }
        }
        return episodeNumber;
    }

    @JvmStatic
    @Nullable
    public static final Ad getTubeAd(@Nullable TubeInfo tubeInfo) {
        AdResultInfo adResultInfo;
        // Null when either tubeInfo or its adResultInfo is missing; the returned ad may also be
        // null.
        if (tubeInfo == null || (adResultInfo = tubeInfo.adResultInfo) == null) {
            return null;
        }
        return adResultInfo.ad;
    }

    @JvmStatic
    public static final boolean isAnimeTube(@Nullable TubeInfo tubeInfo) {
        // Checks tubeContentType, a different field from the tubeType read by isTubeIaa and
        // isTubeIap.
        return tubeInfo != null && tubeInfo.tubeContentType == 2;
    }

    @JvmStatic
    public static final boolean isExcitingEpisode(int episodeNumber, @Nullable TubeInfo tubeInfo) {
        Object result = PatchProxy.applyIntObject(TubeInfoHelper.class, "2", null, episodeNumber, tubeInfo);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Episode numbers from 9999 upward always count as exciting
        if (episodeNumber >= 9999) {
            return true;
        }
        // Below 9999, a number counts only if some clip has that exact episodeNumber; a null list
        // or a null tubeInfo gives false. For example, 10000 is true even with no list.
        if ((tubeInfo != null ? tubeInfo.excitingClipsList : null) == null) {
            return false;
        }
        Iterator<TubeExcitingClipsModel> it = tubeInfo.excitingClipsList.iterator();
        while (it.hasNext()) {
            TubeExcitingClipsModel tubeExcitingClipsModel = it.next();
            if (tubeExcitingClipsModel.episodeNumber == episodeNumber) {
                return true;
            }
        }
        return false;
    }

    @JvmStatic
    public static final boolean isTubeAd(@Nullable TubeInfo tubeInfo) {
        Object result = PatchProxy.applyOneRefs(tubeInfo, null, TubeInfoHelper.class, "4");
        // Tries the Iap check first and the Iaa check only if it fails; true only for tubeType 2
        // or 3 with isAd set and a non-null adResultInfo.ad.
        return result != PatchProxyResult.class ? ((Boolean) result).booleanValue() : isTubeIapAd(tubeInfo) || isTubeIaaAd(tubeInfo);
    }

    @JvmStatic
    public static final boolean isTubeIaa(@Nullable TubeInfo tubeInfo) {
        return tubeInfo != null && tubeInfo.tubeType == 2;
    }

    @JvmStatic
    public static final boolean isTubeIaaAd(@Nullable TubeInfo tubeInfo) {
        // Needs all of tubeType 2, isAd, a non-null adResultInfo and a non-null ad;
        // getAdInfo2FromTubeAd depends on these null checks before it dereferences the ad.
        return (tubeInfo != null && tubeInfo.tubeType == 2) && tubeInfo.isAd && (tubeInfo.adResultInfo != null && tubeInfo.adResultInfo.ad != null);
    }

    @JvmStatic
    public static final boolean isTubeIap(@Nullable TubeInfo tubeInfo) {
        // Unlike isTubeIapAd, this looks at tubeType only and ignores isAd and the ad payload.
        return tubeInfo != null && tubeInfo.tubeType == 3;
    }

    @JvmStatic
    public static final boolean isTubeIapAd(@Nullable TubeInfo tubeInfo) {
        return (tubeInfo != null && tubeInfo.tubeType == 3) && tubeInfo.isAd && (tubeInfo.adResultInfo != null && tubeInfo.adResultInfo.ad != null);
    }

    @JvmStatic
    public static final void setupTubeAd(@NotNull TubeInfo tubeInfo, @Nullable RecAdParam recAdParam, @Nullable String naturePhotoId) {
        if (PatchProxy.applyVoidThreeRefs(tubeInfo, recAdParam, naturePhotoId, null, TubeInfoHelper.class, "8")) {
            return;
        }
        // Non-ad tubes are left untouched.
        if (!isTubeAd(tubeInfo)) {
            return;
        }
        Ad tubeAd = getTubeAd(tubeInfo);
        if (tubeAd == null) {
            return;
        }
        // When recAdParam is null, the page and position ids keep their earlier values, but
        // naturePhotoId is still overwritten, possibly with null.
        if (recAdParam != null) {
            tubeAd.pageId = recAdParam.pageId;
            tubeAd.subPageId = recAdParam.subPageId;
            tubeAd.posId = recAdParam.posId;
        }
        tubeAd.naturePhotoId = naturePhotoId;
    }

    @JvmStatic
    public static final boolean isExcitingEpisode(int episodeNumber, @Nullable List<? extends TubeExcitingClipsModel> list) {
        Object result = PatchProxy.applyIntObject(TubeInfoHelper.class, "3", null, episodeNumber, list);
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (episodeNumber >= 9999) {
            return true;
        }
        if (list == null) {
            return false;
        }
        Iterator<? extends TubeExcitingClipsModel> it = list.iterator();
        while (it.hasNext()) {
            if (it.next().episodeNumber == episodeNumber) {
                return true;
            }
        }
        return false;
    }
}
