/*
 * Builds the global parameter maps attached to network requests: body fields, cookie values,
 * headers and URL query fields. Every value comes from the IAccessParamsProvider resolved once
 * when the single instance is created, and each getter builds a fresh LinkedHashMap so keys keep
 * the order they are added. The header map embeds the cookie map by flattening it into one Cookie
 * string, and the query map is assembled by section helpers in a fixed order. Some entries are
 * added unconditionally; others depend on login state, permissions, build flags, device brand or
 * API level.
 */
package com.kwai.theater.framework.core.logging

import android.os.Build
import android.text.TextUtils
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.velbeno.utility.SystemUtil
import com.velbeno.utility.singleton.Singleton
import java.util.Locale

/**
 * Only reachable through getInstance; the private constructor leaves SingletonHolder.holder as the
 * sole instance.
 */
class AccessParamsManager private constructor() {
    /**
     * Resolved once at construction, so every map this manager builds reads from the same provider
     * object.
     */
    private val iAccessParamsConfig: IAccessParamsProvider = Singleton.get(IAccessParamsProvider::class.java)

    /**
     * Compared with getAndroidOs() to decide whether sys_hm is added to the query map.
     */
    private val harmonyOsStr: String = "1"

    /**
     * Rebuilt on every call; tfcOpOrderList is added only when non-empty, while cs, uQaTag and
     * videoModelCrowdTag are always handed to addParams whatever their values.
     */
    fun getGlobalBodyParamsMap(): MutableMap<String?, String?> {
        val params: MutableMap<String?, String?> = LinkedHashMap<String?, String?>()
        val tfcOpOrderList = getParams().getKsOrderList()
        if (!(tfcOpOrderList.isNullOrEmpty())) {
            AccessUtil.addParams(params, "tfcOpOrderList", tfcOpOrderList)
        }

        val isreadContacts = getParams().hasReadContactsPermission()
        AccessUtil.addParams(params, "cs", isreadContacts)

        val userInterestQATag = getParams().getUQaTag()
        AccessUtil.addParams(params, "uQaTag", userInterestQATag)

        val videoModelCaowdTag = getParams().getVideoModelCrowdTag()
        AccessUtil.addParams(params, "videoModelCrowdTag", videoModelCaowdTag)

        val preUserId = getParams().getPreUserId()
        // pUid ends up in the map only when the provider returns a non-null, non-empty id.
        if (preUserId.isNullOrEmpty()) params.remove("pUid")
        else AccessUtil.addParams(params, "pUid", preUserId)

        AccessUtil.addParams(params, "os", getParams().getOs())
        AccessUtil.addParams(params, "client_key", getParams().getClientKey())

        val userToken = getParams().getUserToken()
        val apiServiceToken = getParams().getUserApiServiceToken()
        // Both tokens are read up front but added only when logged in, and each is skipped when
        // null or empty; logged-out calls carry neither.
        if (getParams().isLogined()) {
            if (!userToken.isNullOrEmpty()) {
                AccessUtil.addParams(params, "token", userToken)
            }
            if (!TextUtils.isEmpty(apiServiceToken)) {
                AccessUtil.addParams(params, "kuaishou.api_st", apiServiceToken)
            }
        }
        return params
    }

    /**
     * 需要添加在cookie中的参数，如果header中也需要，也进行添加
     */
    fun getGlobalCookieParamsMap(): MutableMap<String?, String?> {
        // token, region_ticket and the API service token are each skipped when null or empty,
        // while woken is skipped only when null, so an empty string is still added.
        val params = LinkedHashMap<String?, String?>()
        val instance = getInstance()
        val userToken = instance.getParams().getUserToken()
        if (!userToken.isNullOrEmpty()) {
            AccessUtil.addParams(params, "token", userToken)
        }

        val regionTicket = instance.getParams().getRegionTicket()
        if (!TextUtils.isEmpty(regionTicket)) {
            AccessUtil.addParams(params, "region_ticket", regionTicket)
        }

        val userApiServiceToken = instance.getParams().getUserApiServiceToken()
        if (!TextUtils.isEmpty(userApiServiceToken)) {
            AccessUtil.addParams(params, "kuaishou.api_st", userApiServiceToken)
        }

        val woken = instance.getParams().getWoken()
        if (woken != null) {
            AccessUtil.addParams(params, "__NSWJ", woken)
        }

        return params
    }

    /**
     * 需要添加在header中的参数，如果接口中同时需要也进行添加
     */
    fun getGlobalHeaderParamsMap(): MutableMap<String?, String?> {
        // User-Agent, Accept-Language and Connection are always passed; X-REQUESTID is generated
        // anew on each call, not cached.
        val params = LinkedHashMap<String?, String?>()
        val instance = getInstance()
        AccessUtil.addParams(params, "User-Agent", instance.getParams().getUserAgent())
        AccessUtil.addParams(params, "Accept-Language", instance.getParams().getAcceptLanguage())
        val requestID = AccessUtil.generateRequestId()
        AccessUtil.addParams(params, "X-REQUESTID", requestID)
        AccessUtil.addParams(params, "Connection", instance.getParams().getConnection())

        // Rebuilds the cookie map and flattens it with toCookieString; when that yields null or
        // empty, the Cookie header is left out entirely.
        val cookieStr = AccessUtil.toCookieString(getGlobalCookieParamsMap())
        if (!TextUtils.isEmpty(cookieStr)) {
            AccessUtil.addParams(params, "Cookie", cookieStr)
        }
        // Trace headers are sent only on test channels; trace-context is skipped when empty, but
        // X-KTrace-Id-Enabled is passed whatever getTraceIdEnableStr returns.
        if (getInstance().getParams().isTestChannel()) {
            val traceContext = instance.getParams().getTraceContext()
            if (!TextUtils.isEmpty(traceContext)) {
                AccessUtil.addParams(params, "trace-context", traceContext)
            }
            val traceIdEnableStr = instance.getParams().getTraceIdEnableStr()
            AccessUtil.addParams(params, "X-KTrace-Id-Enabled", traceIdEnableStr)
        }
        return params
    }

    /**
     * 需要添加在url中的参数，如果接口中同时需要也进行添加
     */
    fun getGlobalQueryParamsMap(): MutableMap<String?, String?> {
        // The sections run in this order, which fixes the key order of the result;
        // addOtherQueryParamsMap stays last because it looks for a pm_tag already in the map
        // before adding its own.
        val params = LinkedHashMap<String?, String?>()
        addUserQueryParamsMap(params)
        addAppQueryParamsMap(params)
        addDevicesQueryParamsMap(params)
        addLocationQueryParamsMap(params)
        addIpv6QueryParamsMap(params)
        addOtherQueryParamsMap(params)
        return params
    }

    /**
     * ud, userRecoBit, ftt, grant_browse_type and slh are always passed, while cl is added as "1"
     * only when child lock is on and is never sent as a disabled value.
     */
    private fun addUserQueryParamsMap(params: MutableMap<String?, String?>) {
        AccessUtil.addParams(params, "ud", getParams().getUserId())
        AccessUtil.addParams(params, "userRecoBit", getParams().getUserRecoBit().toString())

        if (getParams().isChildLockEnable()) {
            AccessUtil.addParams(params, "cl", "1")
        }

        AccessUtil.addParams(params, "ftt", getParams().getFreeTrafficType())

        AccessUtil.addParams(params, "grant_browse_type", getParams().getGrantBrowseType())

        AccessUtil.addParams(params, "slh", getParams().isSocialHoldoutEnabled())
    }

    private fun addAppQueryParamsMap(params: MutableMap<String?, String?>) {
        AccessUtil.addParams(params, "ver", getParams().getVersion())

        AccessUtil.addParams(params, "c", getParams().getChannel())
        AccessUtil.addParams(params, "oc", getParams().getOriginChannel())
        AccessUtil.addParams(params, "newOc", getParams().getNewOc())

        AccessUtil.addParams(params, "app", getParams().getApp())
        AccessUtil.addParams(params, "appver", getParams().getAppVersion())

        AccessUtil.addParams(params, "hotfix_ver", getParams().getPatchVersion())

        AccessUtil.addParams(params, "kpn", getParams().getKpn())
        AccessUtil.addParams(params, "kpf", getParams().getAndroidPlatform())

        AccessUtil.addParams(params, "keyconfig_state", getParams().getKeyConfigState())

        AccessUtil.addParams(params, "cold_launch_time_ms", getParams().getAppCreateTime().toString())

        // deviceBit is added only when it is non-null and non-empty.
        var deviceBit = getParams().getDeviceBit()
        if ((deviceBit != null) && (deviceBit.isNotEmpty())) AccessUtil.addParams(
            params,
            "deviceBit",
            deviceBit
        )

        AccessUtil.addParams(params, "browseType", getParams().getBrowseType().toString())

        AccessUtil.addParams(params, "darkMode", getParams().getDarkMode().toString())

        AccessUtil.addParams(params, "bottom_navigation", getParams().getBottomNavigation())

        AccessUtil.addParams(params, "is_background", getParams().isBackground())

        // package_name is sent only from performance builds.
        if (SystemUtil.isPerformanceBuild()) AccessUtil.addParams(
            params,
            "package_name",
            getParams().getPackageName()
        )

        //华为系统添加预加载
        val brand = Build.BRAND.lowercase(Locale.getDefault())

        // Build.BRAND is lowercased with the default locale and matched by substring, so any brand
        // name containing the fixed string enables the two prelaunch fields.
        val isHuaWeiSystem = brand.contains("huawei")
        //上报华为预加载
        if (isHuaWeiSystem) {
            AccessUtil.addParams(params, "is_app_prelaunch", getParams().isAppPrelaunch())
            AccessUtil.addParams(params, "is_app_prelaunching", getParams().isAppPrelaunching())
        }
    }

    private fun addDevicesQueryParamsMap(params: MutableMap<String?, String?>) {
        //系统版本号
        AccessUtil.addParams(params, "sys", getParams().getRelease())
        // android_os is skipped when null; sys_hm is added only when android_os equals
        // harmonyOsStr exactly.
        val androidOs = getParams().getAndroidOs()
        if (androidOs != null) {
            AccessUtil.addParams(params, "android_os", androidOs)

            if (androidOs == harmonyOsStr) {
                AccessUtil.addParams(params, "sys_hm", getParams().getHarmonyOsVer())
            }
        }

        AccessUtil.addParams(params, "did", getParams().getDeviceId())
        AccessUtil.addParams(params, "rdid", getParams().getRandomDeviceId())
        AccessUtil.addParams(params, "did_tag", getParams().getDeviceIdTag())
        AccessUtil.addParams(params, "cdid_tag", getParams().getCloudIdTag())

        // egid is always passed; device_info is sent as a fallback only when egid is null or
        // empty.
        val appGlobalId = getParams().getAppGlobalId()
        AccessUtil.addParams(params, "egid", appGlobalId)
        if (TextUtils.isEmpty(appGlobalId)) {
            AccessUtil.addParams(params, "device_info", getParams().getDeviceInfo4Security())
        }

        AccessUtil.addParams(params, "mod", getParams().getManufacturer())
        AccessUtil.addParams(params, "net", getParams().getNetworkGeneration()) //移动设备网络类型
        AccessUtil.addParams(params, "isp", getParams().getOperatorName()) //手机运营商

        AccessUtil.addParams(
            params,
            "androidApiLevel",
            getParams().getSystemApiLevel().toString()
        )

        // sw and sh come from the x and y of the screen size, and both are omitted when the size
        // is null.
        val screenSize = getParams().getScreenSize()
        if (screenSize != null) {
            AccessUtil.addParams(params, "sw", screenSize.x.toString()) //移动设备屏幕宽度，单位PX
            AccessUtil.addParams(params, "sh", screenSize.y.toString()) //移动设备屏幕高度，单位PX
        }

        val socName = getParams().getSocName()
        if (socName != null) AccessUtil.addParams(params, "socName", socName)

        AccessUtil.addParams(
            params,
            "sbh",
            getParams().getStatusBarHeight().toString()
        ) // 顶部状态栏高度
        AccessUtil.addParams(
            params,
            "nbh",
            getParams().getNavigationBarHeight().toString()
        ) // 底部导航栏高度
        AccessUtil.addParams(params, "ddpi", getParams().getDensityDpi().toString()) //屏幕密度单位

        AccessUtil.addParams(params, "totalMemory", getParams().getTotalMemory())
        AccessUtil.addParams(params, "max_memory", getParams().getAppMaxMemory())

        // A stored time of 0 is treated as absent, so did_gt is omitted instead of being sent as
        // 0.
        if (getParams().getNewDeviceInstallAppTime() != 0L) {
            AccessUtil.addParams(
                params,
                "did_gt",
                getParams().getNewDeviceInstallAppTime().toString()
            )
        }

        // 硬件信息上报
        val boardPlatform = getParams().getBoardPlatform()
        if (boardPlatform != null) {
            AccessUtil.addParams(params, "boardPlatform", boardPlatform)
        }
        AccessUtil.addParams(params, "oDid", getParams().getODid())

        //cpu抽象层
        val deviceAbi = getParams().getDeviceAbi()
        if (deviceAbi != null) {
            AccessUtil.addParams(params, "device_abi", deviceAbi)
        }
        AccessUtil.addParams(params, "abi", getParams().getAbi())

        // thermal is requested only on API 29 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 获取系统热温状态
            AccessUtil.addParams(params, "thermal", getParams().getThermalStatus())
        }

        // 增加接口返回语言设置
        AccessUtil.addParams(params, "language", getParams().getAcceptLanguage())

        AccessUtil.addParams(params, "country_code", getParams().getCountryIso())
    }

    private fun addLocationQueryParamsMap(params: MutableMap<String?, String?>) {
        // Without location permission no location field is sent; with it, lat and lon also need
        // the app in the foreground, while ll_client_time, ll and lkvr are sent in the background
        // too.
        if (AccessUtil.hasLocationPermission(getParams().getContext())) {
            if (ActivityContext.getInstance().isAppOnForeground()) {
                AccessUtil.addParams(params, "lat", getParams().getLatitude()) //移动设备地理位置纬度
                AccessUtil.addParams(params, "lon", getParams().getLongitude()) //移动设备地理位置经度
            }
            AccessUtil.addParams(params, "ll_client_time", getParams().getLocationTime())
            AccessUtil.addParams(params, "ll", getParams().getBase64EncodeLocation())
            AccessUtil.addParams(params, "lkvr", getParams().getEncryptLocation())
        }
    }

    private fun addIpv6QueryParamsMap(params: MutableMap<String?, String?>) {
    }

    private fun addOtherQueryParamsMap(params: MutableMap<String?, String?>) {
        // iuid is always passed; the provider's promote tag is added as pm_tag only when it is
        // non-empty and the map has no non-empty pm_tag yet, so an existing value wins.
        AccessUtil.addParams(params, "iuid", getParams().getIuid())
        //如果没有传递 tag，自己添加
        val tag = getParams().getPromoteTag()
        if (!TextUtils.isEmpty(tag) && TextUtils.isEmpty(params["pm_tag"])) {
            AccessUtil.addParams(params, "pm_tag", tag)
        }

        if (AppEnv.DEBUG) {
        }
    }

    /**
     * Every getter reads through this one provider, the object resolved at construction.
     */
    fun getParams(): IAccessParamsProvider {
        return iAccessParamsConfig
    }

    companion object {
        /**
         * Taken from SingletonHolder.holder when the companion initializes, so the same manager is
         * returned on every call.
         */
        private val instance: AccessParamsManager = SingletonHolder.holder

        fun getInstance(): AccessParamsManager {
            return instance
        }
    }

    /**
     * Creates the single AccessParamsManager when this object is first accessed.
     */
    object SingletonHolder {
        val holder = AccessParamsManager()
    }
}
