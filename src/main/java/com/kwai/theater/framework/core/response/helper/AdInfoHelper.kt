/*
 * Reads display text, links, identifiers, media details and style settings out of a KwaiAdInfo ad
 * response (plus two fields of an Ad), turning each missing step of a nullable chain into a fixed
 * default such as an empty string, 0, a default colour or a default time. Every function is a
 * stateless @JvmStatic read except setDownloadUrl, which writes the download URL and the matching
 * download id together. Some getters build on others: getDownloadId and isDownloadable use
 * getDownloadUrl and getMarketUrl, and hasActionbarType uses getActionbarType. Most functions
 * accept a null KwaiAdInfo, but getTitle, getDescription, getActionbarText, getIconUrl,
 * getAdDownloadStatus and getDownloadId take a non-null one.
 */
package com.kwai.theater.framework.core.response.helper

import android.text.TextUtils
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo
import com.kwai.theater.framework.core.response.model.Ad
import com.kwai.theater.framework.core.response.model.AdDownloadStatus
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.utility.CollectionUtils3
import com.kwai.theater.utility.Md5Util
import com.kwai.theater.utility.UrlUtils

object AdInfoHelper {
    
    @JvmStatic
    fun getAppIcon(adInfo: KwaiAdInfo?) =
        adInfo?.adConversionInfo?.appIcon ?: ""
    
    @JvmStatic
    fun getAppName(adInfo: KwaiAdInfo?) =
        adInfo?.adConversionInfo?.appName ?: ""
    
    @JvmStatic
    fun getAppPackageName(adInfo: KwaiAdInfo?) =
        adInfo?.adConversionInfo?.appPackageName ?: ""
    
    /**
     * The Elvis chain falls back only on null, not on empty text: a native mix bar title of "" is
     * returned as "" and adTitle is never consulted. getDescription and getActionbarText behave
     * the same way.
     */
    @JvmStatic
    fun getTitle(adInfo: KwaiAdInfo): String =
        adInfo.adNativeMixBar.title ?: adInfo.adBaseInfo.adTitle ?: ""
    
    @JvmStatic
    fun getDescription(adInfo: KwaiAdInfo): String =
        adInfo.adNativeMixBar.description ?: adInfo.adBaseInfo.adDescription ?: ""
    
    @JvmStatic
    fun getActionbarText(adInfo: KwaiAdInfo): String =
        adInfo.adNativeMixBar.actionbarText ?: adInfo.adBaseInfo.adActionDescription ?: ""
    
    /**
     * Unlike getTitle, this skips empty values as well as null ones, checking the mix bar icon,
     * then the conversion app icon, then the product icon. For example, iconUrl "" with appIcon
     * "a.png" returns "a.png".
     */
    @JvmStatic
    fun getIconUrl(adInfo: KwaiAdInfo): String {
        var currentIconUrl: String? = adInfo.adNativeMixBar?.iconUrl
        if (currentIconUrl.isNullOrEmpty()) {
            currentIconUrl = adInfo.adConversionInfo.appIcon
        }
        if (currentIconUrl.isNullOrEmpty()) {
            currentIconUrl = adInfo.adBaseInfo.productIconUrl
        }
        return currentIconUrl ?: ""
    }
    
    @JvmStatic
    fun getAdDownloadStatus(adInfo: KwaiAdInfo): AdDownloadStatus =
        adInfo.adDownloadStatus
    
    /**
     * Prefers the stored downloadId and only hashes the download URL with Md5Util when that id is
     * null. setDownloadUrl fills in both values, so after it runs the stored id and the hashed URL
     * agree.
     */
    @JvmStatic
    fun getDownloadId(adInfo: KwaiAdInfo): String =
        getAdDownloadStatus(adInfo).downloadId ?: Md5Util.md5(getDownloadUrl(adInfo))
    
    @JvmStatic
    fun getDownloadUrl(adInfo: KwaiAdInfo?) =
        adInfo?.adConversionInfo?.downloadUrl ?: ""
    
    /**
     * True only when conversionType is 1 and at least one of the download URL or market URL is
     * non-empty. Type 1 with downloadUrl "" and marketUrl "m" gives true; type 2 gives false
     * whatever the URLs are.
     */
    @JvmStatic
    fun isDownloadable(adInfo: KwaiAdInfo?): Boolean {
        val downloadType = adInfo?.adConversionInfo?.conversionType == 1
        return downloadType && !(getDownloadUrl(adInfo).isEmpty() && getMarketUrl(adInfo).isEmpty())
    }
    
    @JvmStatic
    fun getCardTitle(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.title ?: ""
    
    @JvmStatic
    fun getAdTitle(adInfo: KwaiAdInfo?) =
        adInfo?.adBaseInfo?.adTitle ?: ""
    
    @JvmStatic
    fun getAdDescription(adInfo: KwaiAdInfo?) =
        adInfo?.adBaseInfo?.adDescription ?: ""
    
    @JvmStatic
    fun getPosId(adInfo: KwaiAdInfo?): Long =
        adInfo?.adBaseInfo?.posId ?: 0
    
    @JvmStatic
    fun getCreativeId(adInfo: KwaiAdInfo?): Long =
        adInfo?.adBaseInfo?.creativeId ?: 0
    
    @JvmStatic
    fun getLlsid(adInfo: KwaiAdInfo?): Long =
        adInfo?.adBaseInfo?.llsid ?: 0
    
    @JvmStatic
    fun getCardSubLabels(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.subLabels ?: ArrayList()
    
    @JvmStatic
    fun getCardBottomText(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.bottomText ?: ""
    
    @JvmStatic
    fun getCardActionbarText(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.actionbarText ?: ""
    
    @JvmStatic
    fun getCardIconUrl(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.cardStyleInfo?.iconUrl ?: ""
    
    @JvmStatic
    fun getDefaultTitle(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.defaultStyleInfo?.title ?: ""
    
    @JvmStatic
    fun getActionbarType(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.actionbarType ?: 0
    
    /**
     * let runs even when the chain yields null, so a null adInfo, a missing style or a blank value
     * such as " " all return "#FE3666".
     */
    @JvmStatic
    fun getActionbarColor(adInfo: KwaiAdInfo?): String =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.defaultStyleInfo?.actionbarColor
            .let {
                if (it.isNullOrBlank()) "#FE3666" else it
            }
    
    @JvmStatic
    fun getAppOriginId(adInfo: KwaiAdInfo?) =
        adInfo?.adConversionInfo?.smallAppOriginId ?: ""
    
    /**
     * The empty check comes first, so UrlUtils.replaceUlrWithTS only receives a non-empty h5Url,
     * together with the context from ServiceProvider and the flag false. getDeeplinkUrl follows
     * the same pattern for deeplink.
     */
    @JvmStatic
    fun getH5Url(adInfo: KwaiAdInfo?): String =
        if (TextUtils.isEmpty(adInfo?.adConversionInfo?.h5Url)) {
            ""
        } else UrlUtils.replaceUlrWithTS(ServiceProvider.getContext(), adInfo?.adConversionInfo?.h5Url, false)
    
    @JvmStatic
    fun getMarketUrl(adInfo: KwaiAdInfo?) =
        adInfo?.adConversionInfo?.marketUrl ?: ""
    
    @JvmStatic
    fun getDeeplinkUrl(adInfo: KwaiAdInfo?): String =
        if (TextUtils.isEmpty(adInfo?.adConversionInfo?.deeplink)) {
            ""
        } else UrlUtils.replaceUlrWithTS(ServiceProvider.getContext(), adInfo?.adConversionInfo?.deeplink, false)
    
    @JvmStatic
    fun getSmallAppJumpUrl(adInfo: KwaiAdInfo?) =
        adInfo?.adConversionInfo?.smallAppJumpUrl ?: ""
    
    @JvmStatic
    fun isActionbarTypeOne(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.actionbarType == 1
    
    @JvmStatic
    fun isActionbarTypeTwo(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.actionbarType == 2
    
    @JvmStatic
    fun isActionbarTypeUnknown(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.xifanMixBarInfo?.actionbarType == -1
    
    @JvmStatic
    fun getContinueDownloadText(): String = "继续下载"
    
    @JvmStatic
    fun getOpenText(): String = "立即打开"
    
    @JvmStatic
    fun getViewDetailText(): String = "查看详情"
    
    @JvmStatic
    fun getInstallText(): String = "立即安装"
    
    /**
     * A null adInfo or conversion info becomes 0 and falls through to the else label. Only codes 1
     * to 7 have their own text.
     */
    @JvmStatic
    fun getConversionTypeText(adInfo: KwaiAdInfo?) = when (adInfo?.adConversionInfo?.conversionType ?: 0) {
        1 -> "下载"
        2 -> "打开H5"
        3 -> "打开淘宝H5"
        4 -> "打开APP"
        5 -> "打开话题"
        6 -> "打开直播"
        7 -> "打开个人主页"
        else -> "未知"
    }
    
    /**
     * Any non-zero type counts, including -1, which isActionbarTypeUnknown tests for. A missing
     * style yields 0 and therefore false.
     */
    @JvmStatic
    fun hasActionbarType(adInfo: KwaiAdInfo?) =
        AdInfoHelper.getActionbarType(adInfo) != 0
    
    @JvmStatic
    fun isSceneTypeTwo(adInfo: KwaiAdInfo?) =
        adInfo?.xifanStyleInfo?.sceneType == 2
    
    /**
     * True only when templateId is present and non-empty. hasActionBarTemplate applies the same
     * test to the action bar info.
     */
    @JvmStatic
    fun hasCardTemplate(adInfo: KwaiAdInfo?) =
        !adInfo?.adMatrixInfo?.adDataV2?.xifanCardInfo?.templateId.isNullOrEmpty()
    
    @JvmStatic
    fun hasActionBarTemplate(adInfo: KwaiAdInfo?) =
        !adInfo?.adMatrixInfo?.adDataV2?.xifanActionBarInfo?.templateId.isNullOrEmpty()
    
    /**
     * Both return constants and ignore any ad data.
     */
    @JvmStatic
    fun isDisabled() = false
    
    @JvmStatic
    fun isSupported() = true
    
    /**
     * A missing config or flag counts as false here, whereas isShowFeedAdBottomArea defaults to
     * true.
     */
    @JvmStatic
    fun isShowDownloadDialog(adInfo: KwaiAdInfo?) =
        adInfo?.adConfigInfo?.showDownloadDialog == true
    
    @JvmStatic
    fun isVideoMaterial(adInfo: KwaiAdInfo?) =
        adInfo?.adMaterialInfo?.materialType == 2
    
    /**
     * Looks at two levels, the first video info and then the first entry of its videoUrls, and
     * returns "" when either list is empty. A null list also ends in "": it?.get(0) gives null,
     * and orEmpty turns the final null url into "".
     */
    @JvmStatic
    fun getVideoUrl(adInfo: KwaiAdInfo?) =
        adInfo?.adMaterialInfo?.adVideoInfoList.let {
            when {
                CollectionUtils3.isEmpty(it) -> ""
                else -> it?.get(0)?.videoUrls.let {
                    when {
                        CollectionUtils3.isEmpty(it) -> ""
                        else -> it?.get(0)?.url.orEmpty()
                    }
                }
            }
        }
    
    @JvmStatic
    fun getCoverUrl(adInfo: KwaiAdInfo?) =
        adInfo?.adMaterialInfo?.adCoverInfoList.let {
            when {
                CollectionUtils3.isEmpty(it) -> ""
                else -> it?.get(0)?.coverUrls.let {
                    when {
                        CollectionUtils3.isEmpty(it) -> ""
                        else -> it?.get(0)?.url.orEmpty()
                    }
                }
            }
        }
        
    /**
     * Returns the first video info object itself, or null when the list is empty, so callers must
     * handle null.
     */
    @JvmStatic
    fun getFirstVideoInfo(adInfo: KwaiAdInfo?)=
        adInfo?.adMaterialInfo?.adVideoInfoList.let {
            when {
                CollectionUtils3.isEmpty(it) -> null
                else -> it?.get(0)
            }
        }
    
    /**
     * Uses the same two-level first-entry lookup as getVideoUrl, but on firstFrameUrls.
     */
    @JvmStatic
    fun getFirstFrameUrl(adInfo: KwaiAdInfo?): String =
        adInfo?.adMaterialInfo?.adVideoInfoList.let {
            when {
                CollectionUtils3.isEmpty(it) -> ""
                else -> it?.get(0)?.firstFrameUrls.let {
                    when {
                        CollectionUtils3.isEmpty(it) -> ""
                        else -> it?.get(0)?.url.orEmpty()
                    }
                }
            }
        }
    
    /**
     * getVideoWidth, getVideoHeight and getVideoDurationMs all read the first video info and
     * return 0 when the list is empty or the field is null.
     */
    @JvmStatic
    fun getVideoWidth(adInfo: KwaiAdInfo?) =
        adInfo?.adMaterialInfo?.adVideoInfoList.let {
            when {
                CollectionUtils3.isEmpty(it) -> 0
                else -> it?.get(0)?.width ?: 0
            }
        }
    
    @JvmStatic
    fun getVideoHeight(adInfo: KwaiAdInfo?) =
        adInfo?.adMaterialInfo?.adVideoInfoList.let {
            when {
                CollectionUtils3.isEmpty(it) -> 0
                else -> it?.get(0)?.height ?: 0
            }
        }
    
    @JvmStatic
    fun getVideoDurationMs(adInfo: KwaiAdInfo?): Long =
        adInfo?.adMaterialInfo?.adVideoInfoList.let {
            when {
                CollectionUtils3.isEmpty(it) -> 0L
                else -> it?.get(0)?.videoDurationMs ?: 0L
            }
        }
    
    /**
     * Falls back to 10000 when the mix bar or its value is missing. getNativeColorChangeTime
     * follows the same pattern with 4700.
     */
    @JvmStatic
    fun getCardShowTime(adInfo: KwaiAdInfo?): Long {
        return adInfo?.adNativeMixBar?.cardShowTime ?: 10000
    }
    
    @JvmStatic
    fun getNativeColorChangeTime(adInfo: KwaiAdInfo?): Long {
        return adInfo?.adNativeMixBar?.actionbarColorChangeTime ?: 4700
    }
    
    /**
     * The declared return type is nullable, but the Elvis fallback "FE3666" means the function
     * never returns null.
     */
    @JvmStatic
    fun getActionbarBgColor(adInfo: KwaiAdInfo?): String? {
        return adInfo?.adNativeMixBar?.actionbarBgColor ?: "FE3666"
    }
    
    @JvmStatic
    fun getWeakLeftTitle(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.weakStyleInfo?.leftTitle ?: ""
    }
    
    @JvmStatic
    fun getWeakRightTitle(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.weakStyleInfo?.rightTitle ?: ""
    }
    
    @JvmStatic
    fun getWeakIconUrl(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.weakStyleInfo?.iconUrl ?: ""
    }
    
    /**
     * The fallbacks differ by style: 5000 for the weak style change time and 4000 for the strong
     * colour change time, and the strong value is an Int rather than a Long.
     */
    @JvmStatic
    fun getWeakChangeStyleTime(adInfo: KwaiAdInfo?): Long {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.weakStyleInfo?.changeStyleTime ?: 5000
    }
    
    @JvmStatic
    fun getStrongColorChangeTime(adInfo: KwaiAdInfo?): Int {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.actionbarColorChangeTime ?: 4000
    }
    
    @JvmStatic
    fun getStrongIconUrl(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.iconUrl ?: ""
    }
    
    @JvmStatic
    fun getStrongTitle(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.title ?: ""
    }
    
    @JvmStatic
    fun getStrongSubTitle(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.subTitle ?: ""
    }
    
    @JvmStatic
    fun getStrongActionbarText(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.actionbarText ?: ""
    }
    
    /**
     * Like getActionbarColor, a null chain or a blank value returns "#FE3666".
     */
    @JvmStatic
    fun getStrongChangeColor(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanMixBarInfo?.strongStyleInfo?.actionbarChangeColor
            .let {
                if (it.isNullOrBlank()) "#FE3666" else it
            }
    }
    
    @JvmStatic
    fun getPhotoId(adInfo: KwaiAdInfo?): Long = adInfo?.adBaseInfo?.photoId ?: 0
    
    @JvmStatic
    fun getLiveStreamId(adInfo: KwaiAdInfo?): Long = adInfo?.adLiveInfo?.liveStreamId ?: 0
    
    /**
     * These two read the Ad wrapper rather than KwaiAdInfo.
     */
    @JvmStatic
    fun getBizContext(ad: Ad?) =ad?.serialInfo?.bizContext ?: ""
    
    @JvmStatic
    fun getCallbackParam(ad: Ad?) = ad?.callbackParam ?: ""
    
    @JvmStatic
    fun getBannerAdBtnText(adInfo: KwaiAdInfo?): String {
        return adInfo?.xifanStyleInfo?.xifanBottomBannerInfo?.bannerAdBtnText ?: ""
    }
    
    /**
     * The two writes are separate safe calls. If adConversionInfo is null the URL is not stored,
     * but the id is still replaced with the hash whenever adDownloadStatus exists.
     */
    @JvmStatic
    fun setDownloadUrl(adInfo: KwaiAdInfo?, downloadUrl: String?) {
        adInfo?.adConversionInfo?.downloadUrl = downloadUrl
        adInfo?.adDownloadStatus?.downloadId = Md5Util.md5(downloadUrl)
    }
    
    /**
     * The result type is nullable, but a missing list is replaced with a new empty ArrayList, so
     * the function never returns null.
     */
    @JvmStatic
    fun getPlayLogNs(adInfo: KwaiAdInfo?): List<Int>? {
        return adInfo?.adConfigInfo?.playLogNs ?: ArrayList()
    }

    /**
     * A missing style or flag counts as true, which is the opposite default to
     * isShowDownloadDialog.
     */
    @JvmStatic
    fun isShowFeedAdBottomArea(adInfo: KwaiAdInfo?): Boolean {
        return adInfo?.xifanStyleInfo?.showFeedAdBottomArea ?: true
    }
}
