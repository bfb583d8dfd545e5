/*
 * Reads display, tracking and conversion fields out of a parsed KwaiAdInfo, and two fields out of
 * Ad, through null-safe chains. Whenever a link in a chain is null, it returns a fixed default
 * such as 0, "", a colour or a time. Most methods are independent one-field lookups. A few combine
 * fields: the action-bar text fallbacks, the download id that is either stored or hashed from the
 * download URL, and isDownloadApp, which checks the conversion type against both URLs.
 * setDownloadUrlByWebView is the only writer, and it replaces the URL and the download id together
 * so that getDownloadId keeps matching the URL.
 */
package com.kwai.theater.framework.core.response.helper

import android.text.TextUtils
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.framework.core.response.model.Ad
import com.kwai.theater.framework.core.response.model.AdDownloadStatus
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.MacroReplaceUtils
import com.kwai.theater.utility.Md5Util
import com.kwai.theater.utility.ObjectUtil

object AdInfo2Helper {

    /**
     * The first three methods return fixed Chinese button labels, one for each download state
     * (paused, downloaded, installed); they ignore any ad data.
     */
    @JvmStatic
    fun getAdDownloadPauseDesc(): String = "继续下载"

    @JvmStatic
    fun getAdDownloadFinish(): String = "立即安装"

    @JvmStatic
    fun getAdInstallFinish(): String = "立即打开"

    /**
     * Always true, so pausing a download is never disabled by this helper.
     */
    @JvmStatic
    fun getDownloadPauseEnable(): Boolean = true

    @JvmStatic
    fun getLandPageTitle() = "查看详情"

    /**
     * Always false.
     */
    @JvmStatic
    fun isSupportThirdDownload(): Boolean {
        return false
    }

    /**
     * The four id getters return 0 when info, adBaseInfo or the field is null, so 0 cannot tell a
     * missing id from a real zero.
     */
    @JvmStatic
    fun getLlsid(info: KwaiAdInfo?): Long {
        return info?.adBaseInfo?.llsid ?: 0L
    }

    @JvmStatic
    fun getCreativeId(info: KwaiAdInfo?): Long {
        return info?.adBaseInfo?.creativeId ?: 0L
    }

    @JvmStatic
    fun getPosId(info: KwaiAdInfo?): Long {
        return info?.adBaseInfo?.posId ?: 0L
    }

    @JvmStatic
    fun getAdPhotoId(info: KwaiAdInfo?): Long {
        return info?.adBaseInfo?.photoId ?: 0L
    }

    @JvmStatic
    fun getAdDownloadStatus(adInfo: KwaiAdInfo): AdDownloadStatus =
        adInfo.adDownloadStatus

    /**
     * Prefers the id stored on the download status. If it is null, it hashes the current download
     * URL with Md5Util, so the id follows the URL until one is stored.
     */
    @JvmStatic
    fun getDownloadId(adInfo: KwaiAdInfo): String {
        return getAdDownloadStatus(adInfo).downloadId
            ?: Md5Util.md5(getDownloadUrl(adInfo))
    }

    @JvmStatic
    fun getDownloadUrl(info: KwaiAdInfo?): String {
        return info?.adConversionInfo?.downloadUrl ?: ""
    }

    /**
     * Writes the new URL and its MD5 as the download id in the same call. After this,
     * getDownloadId returns the stored hash instead of recomputing it, and both stay in step.
     */
    @JvmStatic
    fun setDownloadUrlByWebView(info: KwaiAdInfo?, downloadUrl: String?) {
        info?.adConversionInfo?.downloadUrl = downloadUrl
        info?.adDownloadStatus?.downloadId = Md5Util.md5(downloadUrl)
    }

    /**
     * A null or empty deeplink returns "" before any macro replacement, so the replacement utility
     * and ServiceProvider's context are only touched for a real URL.
     */
    @JvmStatic
    fun getDeepLinkUrl(info: KwaiAdInfo?): String {
        val url = info?.adConversionInfo?.deeplink
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        return MacroReplaceUtils.replaceUlrWithTS(ServiceProvider.getContext(), url, false)
    }

    /**
     * Same flow as getDeepLinkUrl, applied to h5Url.
     */
    @JvmStatic
    fun getH5Url(info: KwaiAdInfo?): String {
        val url = info?.adConversionInfo?.h5Url
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        return MacroReplaceUtils.replaceUlrWithTS(ServiceProvider.getContext(), url, false)
    }

    @JvmStatic
    fun getLiveStreamId(info: KwaiAdInfo?): Long {
        return info?.adLiveInfo?.liveStreamId ?: 0L
    }

    @JvmStatic
    fun getLiveStreamIdStr(info: KwaiAdInfo?): String {
        return info?.adLiveInfo?.liveStreamIdEncStr ?: ""
    }

    /**
     * False only when cardShowTime is exactly -1. A missing info or mix bar yields the 10000
     * default, so the card counts as showable.
     */
    @JvmStatic
    fun canShowActionbarCard(info: KwaiAdInfo?): Boolean {
        return getActionbarCardAppearTime(info) != -1L

    }

    /**
     * The default is 10 * 1000 = 10000 when any link is null; -1 is the value canShowActionbarCard
     * treats as "do not show".
     */
    @JvmStatic
    fun getActionbarCardAppearTime(info: KwaiAdInfo?): Long {
        return info?.adNativeMixBar?.cardShowTime ?: (10 * 1000L)
    }

    /**
     * The fallback here has no leading '#', unlike the "#FE3666" fallbacks further down, so
     * callers parsing it must handle that form.
     */
    @JvmStatic
    fun getActionbarBgColor(info: KwaiAdInfo?): String? {
        val defaultColor = "FE3666"
        return info?.adNativeMixBar?.actionbarBgColor ?: defaultColor
    }

    /**
     * Defaults to 4700 when the mix bar or field is missing.
     */
    @JvmStatic
    fun getActionbarColorChangeTime(info: KwaiAdInfo?): Long {
        return info?.adNativeMixBar?.actionbarColorChangeTime ?: 4700L
    }

    /**
     * A non-empty templateId in the action-bar info is the only test; a null or empty id gives
     * false.
     */
    @JvmStatic
    fun hasTkActionBar(info: KwaiAdInfo?): Boolean {
        val tkInfo = info?.adMatrixInfo?.adDataV2?.xifanActionBarInfo?.templateId
        return !TextUtils.isEmpty(tkInfo)
    }

    /**
     * Falls back only on null: an empty mix-bar title is returned as is and does not reach
     * adTitle.
     */
    @JvmStatic
    fun getActionBarTitle(adInfo: KwaiAdInfo): String {
        return adInfo.adNativeMixBar.title
            ?: adInfo.adBaseInfo.adTitle ?: ""
    }

    /**
     * Unlike the title, description and text getters, each step uses TextUtils.isEmpty, so both
     * null and "" fall through. The order is mix-bar icon, then app icon, then product icon, then
     * "". Example: mix bar "" and app icon "x" returns "x".
     */
    @JvmStatic
    fun getActionBarIconUrl(adInfo: KwaiAdInfo): String {
        var iconUrl = adInfo.adNativeMixBar?.iconUrl
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = adInfo.adConversionInfo.appIcon
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = adInfo.adBaseInfo.productIconUrl
        }
        return iconUrl ?: ""
    }

    /**
     * Null-only fallback from the mix-bar description to adDescription, then "".
     */
    @JvmStatic
    fun getActionBarDesc(adInfo: KwaiAdInfo): String {
        return adInfo.adNativeMixBar.description
            ?: adInfo.adBaseInfo.adDescription ?: ""
    }

    /**
     * Null-only fallback from the mix-bar button text to adActionDescription, then "".
     */
    @JvmStatic
    fun getActionBarText(adInfo: KwaiAdInfo): String {
        return adInfo.adNativeMixBar.actionbarText
            ?: adInfo.adBaseInfo.adActionDescription ?: ""
    }

    /**
     * Missing data maps to 0, which the isInnerLoop checks below treat as "not inner loop".
     */
    @JvmStatic
    fun getActionbarType(info: KwaiAdInfo?): Int {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.actionbarType ?: 0
    }

    /**
     * True for every non-zero type, including -1, 1, 2 and any other value. The specific checks
     * below each match one exact value.
     */
    @JvmStatic
    fun isInnerLoopAd(info: KwaiAdInfo?): Boolean {
        return getActionbarType(info) != 0
    }

    /**
     * Compares the nullable type directly, so a missing info is false here even though
     * getActionbarType would report 0.
     */
    @JvmStatic
    fun isInnerLoopDefaultAd(info: KwaiAdInfo?): Boolean {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.actionbarType == -1
    }

    @JvmStatic
    fun isInnerLoopShortVideoAd(info: KwaiAdInfo?): Boolean {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.actionbarType == 1
    }

    @JvmStatic
    fun isInnerLoopLiveStreamingAd(info: KwaiAdInfo?): Boolean {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.actionbarType == 2
    }

    /**
     * Returns Int with a default of 4000, while the mix-bar colour change time above is a Long
     * with a default of 4700.
     */
    @JvmStatic
    fun getStrongStyleInfoActionbarColorChangeTime(info: KwaiAdInfo?): Int {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.actionbarColorChangeTime ?: 4000
    }

    /**
     * isNullOrBlank means an all-whitespace colour also gets the "#FE3666" default.
     */
    @JvmStatic
    fun getStrongStyleInfoActionbarChangeColor(info: KwaiAdInfo?): String {
        val color = info?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.actionbarChangeColor
        return if (color.isNullOrBlank()) "#FE3666" else color
    }

    /**
     * The strong, weak, default and card style string getters below fall back to "" only on null;
     * an empty or blank value is passed through.
     */
    @JvmStatic
    fun getStrongStyleInfoTitle(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.title ?: ""
    }

    @JvmStatic
    fun getStrongStyleInfoSubTitle(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.subTitle ?: ""
    }

    @JvmStatic
    fun getStrongStyleInfoIconUrl(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.iconUrl ?: ""
    }

    @JvmStatic
    fun getStrongStyleInfoActionbarText(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.actionbarText ?: ""
    }

    @JvmStatic
    fun getWeakStyleInfoRightTitle(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.weakStyleInfo?.rightTitle ?: ""
    }

    @JvmStatic
    fun getWeakStyleInfoLeftTitle(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.weakStyleInfo?.leftTitle ?: ""
    }

    @JvmStatic
    fun getWeakStyleInfoIconUrl(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.weakStyleInfo?.iconUrl ?: ""
    }

    /**
     * Defaults to 5000 when the weak style info or its field is missing.
     */
    @JvmStatic
    fun getWeakStyleInfoChangeStyleTime(info: KwaiAdInfo?): Long {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.weakStyleInfo?.changeStyleTime ?: 5000L
    }

    @JvmStatic
    fun getDefaultInfoTitle(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.defaultStyleInfo?.title ?: ""
    }

    /**
     * Blank or null colours default to "#FE3666".
     */
    @JvmStatic
    fun getDefaultInfoActionbarColor(info: KwaiAdInfo?): String {
        val color = info?.xifanStyleInfo?.xifanMixBarInfo?.defaultStyleInfo?.actionbarColor
        return if (color.isNullOrBlank()) "#FE3666" else color
    }

    @JvmStatic
    fun getCardInfoTitle(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.title ?: ""
    }

    @JvmStatic
    fun getCardInfoIconUrl(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.iconUrl ?: ""
    }

    @JvmStatic
    fun getCardInfoActionbarText(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.actionbarText ?: ""
    }

    /**
     * Hands out a fresh empty ArrayList each time the labels are missing, so callers never share
     * the fallback list.
     */
    @JvmStatic
    fun getCardInfoSubLabels(info: KwaiAdInfo?): List<String> {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.subLabels ?: ArrayList()
    }

    /**
     * Same blank-or-null rule as the other colour getters: buttonColor "  " returns "#FE3666".
     */
    @JvmStatic
    fun getCardInfoButtonColor(info: KwaiAdInfo?): String {
        val color = "#FE3666"
        val buttonColor = info?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.buttonColor
        return if (buttonColor.isNullOrBlank()) color else buttonColor
    }

    @JvmStatic
    fun getCardInfoBottomText(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.bottomText ?: ""
    }

    @JvmStatic
    fun getWXSmallAppPath(info: KwaiAdInfo?): String {
        return info?.adConversionInfo?.smallAppJumpUrl ?: ""
    }

    @JvmStatic
    fun getWXSmallAppOriginId(info: KwaiAdInfo?): String {
        return info?.adConversionInfo?.smallAppOriginId ?: ""
    }

    @JvmStatic
    fun getMarketUrl(info: KwaiAdInfo?): String {
        return info?.adConversionInfo?.marketUrl ?: ""
    }

    @JvmStatic
    fun getAppPackageName(info: KwaiAdInfo?): String {
        return info?.adConversionInfo?.appPackageName ?: ""
    }

    @JvmStatic
    fun getAppName(info: KwaiAdInfo?): String {
        return info?.adConversionInfo?.appName ?: ""
    }

    @JvmStatic
    fun getAppIconUrl(info: KwaiAdInfo?): String {
        return info?.adConversionInfo?.appIcon ?: ""
    }

    /**
     * Declared nullable, but the elvis fallback means it always returns a list, empty when the
     * config or field is missing.
     */
    @JvmStatic
    fun getPlayLogNs(info: KwaiAdInfo?): List<Int>? {
        return info?.adConfigInfo?.playLogNs ?: mutableListOf()
    }

    /**
     * Same non-empty templateId test as hasTkActionBar, applied to the card info instead of the
     * action-bar info.
     */
    @JvmStatic
    fun isXifanFeedAdNewTkType(info: KwaiAdInfo?): Boolean {
        val tkInfo = info?.adMatrixInfo?.adDataV2?.xifanCardInfo?.templateId
        return !TextUtils.isEmpty(tkInfo)
    }

    /**
     * Only the first video entry and its first frame URL are read. The emptiness checks run before
     * each get(0), so an empty list returns "" rather than throwing.
     */
    @JvmStatic
    fun getFirstFrameUrl(info: KwaiAdInfo?): String {
        if (ObjectUtil.isEmpty(info?.adMaterialInfo?.adVideoInfoList)) return ""
        val firstFrameInfo =
            info?.adMaterialInfo?.adVideoInfoList?.get(0)?.firstFrameUrls
        if (ObjectUtil.isEmpty(firstFrameInfo)) return ""
        return firstFrameInfo?.get(0)?.url ?: ""
    }

    /**
     * The width and height getters read the first video entry itself, not its first-frame URL
     * entry, and return 0 when the list is empty.
     */
    @JvmStatic
    fun getFirstFrameWidth(info: KwaiAdInfo?): Int {
        if (ObjectUtil.isEmpty(info?.adMaterialInfo?.adVideoInfoList)) return 0
        return info?.adMaterialInfo?.adVideoInfoList?.get(0)?.width ?: 0
    }

    @JvmStatic
    fun getFirstFrameHeight(info: KwaiAdInfo?): Int {
        if (ObjectUtil.isEmpty(info?.adMaterialInfo?.adVideoInfoList)) return 0
        return info?.adMaterialInfo?.adVideoInfoList?.get(0)?.height ?: 0
    }

    /**
     * Same first-entry, first-URL pattern as getFirstFrameUrl, over videoUrls.
     */
    @JvmStatic
    fun getVideoUrl(info: KwaiAdInfo?): String {
        if (ObjectUtil.isEmpty(info?.adMaterialInfo?.adVideoInfoList)) return ""
        val videoInfo =
            info?.adMaterialInfo?.adVideoInfoList?.get(0)?.videoUrls
        if (ObjectUtil.isEmpty(videoInfo)) return ""
        return videoInfo?.get(0)?.url ?: ""
    }

    /**
     * Reads the cover list instead of the video list, again taking only the first entry and its
     * first URL.
     */
    @JvmStatic
    fun getCoverUrl(info: KwaiAdInfo?): String {
        if (ObjectUtil.isEmpty(info?.adMaterialInfo?.adCoverInfoList)) return ""
        val coverInfo =
            info?.adMaterialInfo?.adCoverInfoList?.get(0)?.coverUrls
        if (ObjectUtil.isEmpty(coverInfo)) return ""
        return coverInfo?.get(0)?.url ?: ""
    }

    /**
     * Returns null instead of throwing when the video list is empty.
     */
    @JvmStatic
    fun getVideoAdVideoInfo2(info: KwaiAdInfo?): KwaiAdInfo.AdVideoInfo2? {
        if (ObjectUtil.isEmpty(info?.adMaterialInfo?.adVideoInfoList)) return null
        return info?.adMaterialInfo?.adVideoInfoList?.get(0)
    }

    /**
     * Duration of the first video entry; 0 when the list is empty or the field is null.
     */
    @JvmStatic
    fun getVideoDurationMs(info: KwaiAdInfo?): Long {
        if (ObjectUtil.isEmpty(info?.adMaterialInfo?.adVideoInfoList)) return 0
        return info?.adMaterialInfo?.adVideoInfoList?.get(0)?.videoDurationMs ?: 0L
    }

    /**
     * These two read from Ad rather than KwaiAdInfo and return "" when missing.
     */
    @JvmStatic
    fun getCallbackParam(ad: Ad?): String {
        return ad?.callbackParam ?: ""
    }

    @JvmStatic
    fun getBizContext(ad: Ad?): String {
        return ad?.serialInfo?.bizContext ?: ""
    }

    /**
     * Requires conversionType 1 and at least one non-empty download or market URL. Example: type 1
     * with only a market URL gives true; type 2 with a download URL gives false.
     */
    @JvmStatic
    fun isDownloadApp(info: KwaiAdInfo?): Boolean {
        val adConversionInfo = info?.adConversionInfo
        val isDownload = info != null && adConversionInfo != null &&
                adConversionInfo.conversionType == 1
        return isDownload &&
                (!TextUtils.isEmpty(getDownloadUrl(info)) || !TextUtils.isEmpty(getMarketUrl(info)))
    }

    /**
     * Maps types 1 to 7 to Chinese display labels; a null info, a null conversion info or any
     * other value returns the final fallback label.
     */
    @JvmStatic
    fun getAdConversionTypeString(info: KwaiAdInfo?): String {
        val adConversionInfo = info?.adConversionInfo
        when (adConversionInfo?.conversionType) {
            1 -> return "下载"
            2 -> return "打开H5"
            3 -> return "打开淘宝H5"
            4 -> return "打开APP"
            5 -> return "打开话题"
            6 -> return "打开直播"
            7 -> return "打开个人主页"
        }
        return "未知"
    }

    /**
     * True only when sceneType is exactly 2; a missing style info is false.
     */
    @JvmStatic
    fun supportLiveInner(info: KwaiAdInfo?): Boolean {
        return info?.xifanStyleInfo?.sceneType == 2
    }

    @JvmStatic
    fun getH5Data(info: KwaiAdInfo?): String {
        return info?.adPrivacyOption?.h5Data ?: ""
    }

    @JvmStatic
    fun getAdPrivacyOption(info: KwaiAdInfo?): KwaiAdInfo.AdPrivacyOption? {
        return info?.adPrivacyOption
    }

    @JvmStatic
    fun isLiked(info: KwaiAdInfo?): Boolean {
        return info?.photoLikeInfo?.like ?: false
    }

    @JvmStatic
    fun getAdTitle(info: KwaiAdInfo?): String {
        return info?.adBaseInfo?.adTitle ?: ""
    }

    @JvmStatic
    fun getAdDescription(info: KwaiAdInfo?): String {
        return info?.adBaseInfo?.adDescription ?: ""
    }

    @JvmStatic
    fun getAdBannerBarText(info: KwaiAdInfo?): String {
        return info?.xifanStyleInfo?.xifanBottomBannerInfo?.bannerAdBtnText ?: ""
    }

    /**
     * Unlike most flags here, this defaults to true when the style info or field is missing.
     */
    @JvmStatic
    fun showFeedAdBottomArea(info: KwaiAdInfo?): Boolean {
        return info?.xifanStyleInfo?.showFeedAdBottomArea ?: true
    }

    /**
     * Either a non-empty display text or a non-empty links list is enough to return true.
     */
    @JvmStatic
    fun isCanShowPrivacy(info: KwaiAdInfo?): Boolean {
        val shortPrivacyList = info?.adPrivacyOption?.links
        return !TextUtils.isEmpty(info?.adPrivacyOption?.appDisplayText) || !ObjectUtil.isEmpty(
            shortPrivacyList
        )
    }

    /**
     * Reads materialType, not the action-bar type used by isInnerLoopLiveStreamingAd, so the two
     * can disagree.
     */
    @JvmStatic
    fun isLiveAd(info: KwaiAdInfo?): Boolean {
        return info?.adMaterialInfo?.materialType == 2
    }

    /**
     * False unless the config explicitly sets the flag.
     */
    @JvmStatic
    fun showDownloadDialog(info: KwaiAdInfo?): Boolean {
        return info?.adConfigInfo?.showDownloadDialog ?: false
    }
}
