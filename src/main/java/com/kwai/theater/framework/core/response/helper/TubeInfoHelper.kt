/*
 * Classifies a TubeInfo by its tubeType and ad payload, maps episode numbers through its
 * exciting-clips list, and copies the attached Ad into a KwaiAdInfo. isTubeAd gates the ad paths:
 * it holds only when tubeType is 2 or 3, isAd is set and adResultInfo.ad is non-null. setupTubeAd
 * writes ids onto that Ad in place, so it must run before getAdInfo2 for those values to reach the
 * copy. When there is nothing to copy, emptyAdInfo2 is returned, and it logs a stack trace on
 * every use.
 */
package com.kwai.theater.framework.core.response.helper

import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.model.RecAdParam
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.framework.core.response.model.Ad
import com.kwai.theater.utility.ObjectUtil
import kotlin.jvm.JvmStatic

object TubeInfoHelper {
    @JvmStatic
    fun isTubeIaa(tubeInfo: TubeInfo?): Boolean {
        return tubeInfo != null && tubeInfo.tubeType == 2
    }

    @JvmStatic
    fun isTubeIap(tubeInfo: TubeInfo?): Boolean {
        return tubeInfo != null && tubeInfo.tubeType == 3
    }

    /**
     * Requires tubeType 3, isAd true and a non-null adResultInfo.ad; a null tube gives false, and
     * isTubeIaaAd applies the same rule with tubeType 2.
     */
    @JvmStatic
    fun isTubeIapAd(tubeInfo: TubeInfo?): Boolean {
        if (tubeInfo == null) {
            return false
        }
        return if (tubeInfo.tubeType != 3 || !tubeInfo.isAd || !tubeInfo.isAd) {
            false
        } else tubeInfo.adResultInfo?.ad != null
    }

    @JvmStatic
    fun isTubeIaaAd(tubeInfo: TubeInfo?): Boolean {
        if (tubeInfo == null) {
            return false
        }
        return if (tubeInfo.tubeType != 2 || !tubeInfo.isAd || !tubeInfo.isAd) {
            false
        } else tubeInfo.adResultInfo?.ad != null
    }

    @JvmStatic
    fun isTubeAd(tubeInfo: TubeInfo?): Boolean {
        return isTubeIapAd(tubeInfo) || isTubeIaaAd(tubeInfo)
    }

    /**
     * Any index of 9999 or more counts as exciting without looking at the clips; otherwise some
     * clip's episodeNumber must equal i, e.g. clips for episodes 3 and 7 give true for 7 and false
     * for 4.
     */
    @JvmStatic
    fun isExcitingEpisode(i: Int, tubeInfo: TubeInfo?): Boolean {
        if (i >= 9999) {
            return true
        }
        val list = tubeInfo?.excitingClipsList ?: return false
        for (tubeExcitingClipsModel in list) {
            if (tubeExcitingClipsModel.episodeNumber == i) {
                return true
            }
        }
        return false
    }

    /**
     * A null list gives false unless i is at least 9999.
     */
    @JvmStatic
    fun isExcitingEpisode(i: Int, list: List<TubeExcitingClipsModel>?): Boolean {
        if (i >= 9999) {
            return true
        }
        if (list == null) {
            return false
        }
        for (tubeExcitingClipsModel in list) {
            if (tubeExcitingClipsModel.episodeNumber == i) {
                return true
            }
        }
        return false
    }

    /**
     * Returns the linkEpisodeNumber of the first clip whose episodeNumber is i, else i itself;
     * with a clip {episodeNumber 3, linkEpisodeNumber 10}, 3 maps to 10 and 4 stays 4.
     */
    @JvmStatic
    fun getExcitingEpisodeNumber(i: Int, tubeInfo: TubeInfo?): Int {
        val list = tubeInfo?.excitingClipsList ?: return i
        for (tubeExcitingClipsModel in list) {
            if (tubeExcitingClipsModel.episodeNumber == i) {
                return tubeExcitingClipsModel.linkEpisodeNumber
            }
        }
        return i
    }

    @JvmStatic
    fun getTubeAd(tubeInfo: TubeInfo?): Ad? {
        return tubeInfo?.adResultInfo?.ad
    }

    @JvmStatic
    fun getCoverUrl(tubeInfo: TubeInfo?): String? {
        return tubeInfo?.coverUrl
    }

    @JvmStatic
    fun getCoverThumbnailUrl(tubeInfo: TubeInfo?): String? {
        return tubeInfo?.thumbnailUrl
    }

    @JvmStatic
    fun getAdInfo2(tubeInfo: TubeInfo?): KwaiAdInfo {
        return if (isTubeAd(tubeInfo)) getAdInfo2FromTubeAd(tubeInfo) else emptyAdInfo2
    }

    @JvmStatic
    fun getAdInfo2FromTubeAd(tubeInfo: TubeInfo?): KwaiAdInfo {
        // This repeated check is what lets the next line read adResultInfo.ad without a null
        // check.
        if (tubeInfo == null || !isTubeAd(tubeInfo)) {
            return emptyAdInfo2
        }
        val ad = tubeInfo.adResultInfo.ad
        val kwaiAdInfo = KwaiAdInfo()
        val adBaseInfo2 = KwaiAdInfo.AdBaseInfo2()
        kwaiAdInfo.adBaseInfo = adBaseInfo2
        adBaseInfo2.llsid = ad.llsid
        adBaseInfo2.pageId = ad.pageId
        adBaseInfo2.subPageId = ad.subPageId
        adBaseInfo2.posId = ad.posId
        adBaseInfo2.creativeId = ad.mCreativeId
        adBaseInfo2.sourceType = ad.mSourceType
        adBaseInfo2.chargeInfo = ad.mChargeInfo
        kwaiAdInfo.adConversionInfo.conversionType = ad.mConversionType
        // The photo id and visitor id come from adResultInfo rather than from the Ad itself.
        adBaseInfo2.photoId = tubeInfo.adResultInfo.photoId
        adBaseInfo2.naturePhotoId = ad.naturePhotoId
        adBaseInfo2.chargeInfoVisitorId = tubeInfo.adResultInfo.chargeInfoVisitorId
        val adConfigInfo2 = KwaiAdInfo.AdConfigInfo2()
        kwaiAdInfo.adConfigInfo = adConfigInfo2
        val adData = ad.mAdData
        // ip keeps its default when the Ad carries no mAdData.
        if (adData != null) {
            adConfigInfo2.ip = adData.mIpAddress
        }
        val list: List<Ad.TrackPB> = ad.mTracks
        // The track list is allocated only when mTracks has entries, and each TrackPB becomes one
        // AdTrackInfo2 in the same order.
        if (ObjectUtil.isNotEmpty(list)) {
            kwaiAdInfo.adTrackInfoList = ArrayList()
            for (adTrackInfo in list) {
                val adTrackInfo2 = KwaiAdInfo.AdTrackInfo2()
                adTrackInfo2.adActionType = adTrackInfo.mType
                adTrackInfo2.trackUrl = adTrackInfo.mUrl
                adTrackInfo2.urlOperationType = adTrackInfo.mUrlOperationType
                kwaiAdInfo.adTrackInfoList.add(adTrackInfo2)
            }
        }
        return kwaiAdInfo
    }

    @JvmStatic
    fun setupTubeAd(tubeInfo: TubeInfo, recAdParam: RecAdParam?, naturePhotoId: String?) {
        if (!isTubeAd(tubeInfo)) {
            return
        }
        // Changes the Ad held by the tube, so later getTubeAd and getAdInfo2 calls on it see the
        // new values; page ids change only when recAdParam is given, but naturePhotoId is always
        // overwritten, even with null.
        val tubeAd = getTubeAd(tubeInfo) ?: return
        if (recAdParam != null) {
            tubeAd.pageId = recAdParam.pageId
            tubeAd.subPageId = recAdParam.subPageId
            tubeAd.posId = recAdParam.posId
        }
        tubeAd.naturePhotoId = naturePhotoId
    }

    /**
     * A getter rather than a stored value, so each access logs a new stack trace and returns a new
     * KwaiAdInfo that no other caller shares.
     */
    private val emptyAdInfo2: KwaiAdInfo
        private get() {
            Logger.printStackTrace(RuntimeException("getAdInfo is empty"))
            return KwaiAdInfo()
        }
}
