/*
 * Builds the common cookie, header, query, post and signature maps attached to API calls, reading
 * device and account values from the extractor. Each getter fills an insertion-ordered map and, as
 * its last step, hands it to the matching hook of the blocker when one is set, so the blocker's
 * return value wins. getCommonHeaders calls getCommonCookie and toCookieString to build the Cookie
 * header. subBiz and the blocker are read on every call, so set them before requests are built.
 */
package com.kwai.middleware.azeroth.net.handler

import android.Manifest
import android.os.SystemClock
import com.kwai.middleware.azeroth.Azeroth
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.utils.EncryptParamHandler
import com.kwai.middleware.leia.handler.LeiaParamProcessor
import com.kwai.middleware.leia.util.SignatureUtil
import com.kwai.middleware.skywalker.ext.getNetworkType
import com.kwai.middleware.skywalker.ext.hasPermission
import com.dranorix.security.MXSec
import okhttp3.Request
import java.util.LinkedHashMap

open class AzerothParamProcessor(private val azerothExtractor: AzerothParamExtractor) :
    LeiaParamProcessor(azerothExtractor) {
    /**
     * Optional sub-business tag, sent as the subBiz query parameter only while it is non-null.
     */
    private var subBiz: String? = null
    /**
     * Optional hook applied last to every common map and to the signature map; null leaves the
     * built maps as they are.
     */
    var commonParamBlocker: AzerothParamBlocker? = null

    fun getSubBiz(): String? {
        return subBiz
    }

    fun setSubBiz(subBiz: String) {
        this.subBiz = subBiz
    }

    fun setParamBlocker(commonParamBlocker: AzerothParamBlocker) {
        this.commonParamBlocker = commonParamBlocker
    }

    override fun getCommonCookie(): Map<String, String> {
        // Insertion order is kept, so did always comes first in the cookie string.
        val map: MutableMap<String, String> =
            LinkedHashMap()
        val serviceToken = extractor.getServiceToken()
        val serviceId = extractor.getServiceId()
        //cookie 加入通用变量did
        map["did"] = extractor.getDeviceId()

        // The token cookie is added only when both the token and the service id are non-empty,
        // since its key is derived from the id; id "abc" gives key "abc_st".
        if (serviceToken.isNotEmpty() && serviceId.isNotEmpty()) {
            map["${serviceId}_st"] = serviceToken
        }
        return commonParamBlocker?.onGenerateCommonCookie(map) ?: map
    }

    override fun getCommonHeaders(): Map<String, String> {
        val map: MutableMap<String, String> =
            LinkedHashMap()
        map["Accept-Language"] = extractor.getLanguage()
        // Milliseconds since boot, read fresh on each call.
        map["X-REQUESTID"] = SystemClock.elapsedRealtime().toString()
        map["Connection"] = "keep-alive"

        // The Cookie header is added first, then the map passes through the blocker when one is set.
        val cookie = toCookieString(getCommonCookie())
        // toCookieString returns an empty string for an empty cookie map, and this check then
        // leaves out the Cookie header entirely.
        if (cookie != null && cookie.isNotEmpty()) {
            map["Cookie"] = cookie
        }
        return commonParamBlocker?.onGenerateCommonHeader(map) ?: map
    }

    override fun getCommonQuery(): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        /*
        产品名，如 "kwai"
        */
        map["kpn"] = extractor.getProductName()

        /*
        platform/端，如 android
        */
        map["kpf"] = extractor.getPlatform()

        /*
        客户端 App 版本，如 1.0.1.9702
        */
        map["appver"] = extractor.getAppFullVersion()

        /*
        客户端 App 版本，如 1.0.1
        */
        map["ver"] = extractor.getAppShortVersion()

        map["gid"] = extractor.getGlobalId()

        /*
        设备唯一标识
        */
        val deviceId = extractor.getDeviceId()
        // An empty device id aborts the whole query with IllegalArgumentException rather than
        // sending an empty did.
        if (deviceId.isEmpty())
            throw IllegalArgumentException("The device id cannot be null or empty.")
        else
            map["did"] = deviceId
        /*userId*/
        map["userId"] = extractor.getUserId()
        /*
        定位坐标 纬度
        */
        if (hasPermission(
                Azeroth2.appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            // Coordinates are sent only when fine location permission is granted, and are
            // encrypted first when the extractor asks for sensitive params to be encrypted.
            var latitude = extractor.getLatitude().toString()
            /*
            定位坐标 经度
            */
            var longitude = extractor.getLongitude().toString()
            if (azerothExtractor.isSensitiveParamsEncrypted()) {
                latitude = EncryptParamHandler.encryptWithFix(latitude)
                longitude = EncryptParamHandler.encryptWithFix(longitude)
            }
            map["lat"] = latitude
            map["lon"] = longitude
        }
        /*
        终端手机型号，如 GT-S5830
        */
        map["mod"] = extractor.getPhoneModel()
        /*
        网络类型
        */
        map["net"] = getNetworkType(extractor.getAppContext())
        /*
        系统平台 如:android
        */
        map["os"] = "android"
        /* 渠道 */
        map["c"] = extractor.getChannel()
        /* language */
        map["language"] = extractor.getLanguage()
        /* 来源国家 */
        map["countryCode"] = extractor.getCountryIso()
        /* 系统版本 如:123 */
        map["sys"] = extractor.getSystemVersion()
        if (subBiz != null) {
            map["subBiz"] = subBiz!!
        }
        return commonParamBlocker?.onGenerateCommonQuery(map) ?: map
    }

    override fun getCommonPostParam(): Map<String, String> {
        // Post params come from the parent class as they are; only the blocker hook is added here.
        val param = super.getCommonPostParam()
        return commonParamBlocker?.onGenerateCommonPost(param) ?: param
    }

    override fun processSignature(request: Request, params: Map<String, String>): Map<String, String> {
        val signatureMap = mutableMapOf<String, String>()
        // The client sign uses the security value of the global Azeroth2 extractor, not of the
        // extractor passed to this processor.
        val clientSign = getSig(request, params, Azeroth2.getParamExtractor().getSecurity())
        if (clientSign.isNotEmpty()) {
            signatureMap["__clientSign"] = clientSign
        }
        // With sig3 enabled, an empty result throws IllegalStateException, so no signature map is
        // returned without __NS_sig3.
        if (azerothExtractor.enableSig3()) {
            val NS_sig3 = getSig3(request, params)
            if (NS_sig3.isNotEmpty()) {
                signatureMap["__NS_sig3"] = NS_sig3
            } else {
                throw IllegalStateException("麻烦联系安全组陈立文，升级或者接入KWSecuritySDK:3.9.1.4 + 版本，以便完成__NS_sig3的计算流程")
            }
        }
        return commonParamBlocker?.onProcessSignature(request, params, signatureMap) ?: signatureMap
    }

    open fun getSig3(request: Request, params: Map<String, String>): String {
        val method = request.method()
        // The path is taken still URL-encoded.
        val path = request.url().encodedPath()
        return getSig3(method, path, params)
    }

    open fun getSig3(method: String, path: String, params: Map<String, String>): String {
        // Builds the string to sign from method, path and params, then has the MXSec wrapper
        // compute the signature under the azeroth tag and the security SDK id.
        val stringToSign = SignatureUtil.createStringThatNeedToBeSigned(
            method,
            path,
            params,
            null
        )
        val sec = MXSec.get()
        return sec.mxWrapper.c("azeroth", Azeroth2.SDK_ID_SECURITY, 0, stringToSign)
    }

    /**
     * 隐私参数交由初始化参数中的 apiRequesterParams 处理
     */
    override fun handlePrivacy(path: String, urlParams: MutableMap<String, String>) {
        // Privacy handling is delegated entirely to apiRequesterParams from the init params, which
        // receives the mutable urlParams and may change them in place.
        val azeroth = Azeroth.get()
        val initParams = azeroth.getInitParams()
        initParams.apiRequesterParams.handlePrivacy(path, urlParams)
    }

    /**
     * Joins entries as key=value separated by ';' in map order, so {did=a, x_st=t} gives
     * "did=a;x_st=t"; keys and values are not escaped.
     */
    fun toCookieString(cookieMap: Map<String, String>): String? {
        if (cookieMap.isEmpty()) {
            return ""
        }
        val sb = StringBuilder().apply {
            cookieMap.entries.forEach {
                val key = it.key
                val value = it.value
                this.append(key).append('=').append(value).append(";")
            }
        }
        // Drops the ';' appended after the last entry; the early return above means at least one
        // entry, and so one ';', is present here.
        sb.deleteCharAt(sb.length - 1)
        return sb.toString()
    }
}
