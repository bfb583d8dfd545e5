/*
 * Implements IAccessParamsProvider, supplying the app, device, user, network and location values
 * that other code reads one getter at a time. Many getters return fixed strings or empty values.
 * The rest read from AppEnv, AccessUtil, LoginManager, ChannelInitializer, Android Build fields or
 * the system services behind them. The only state is mJoiner, used by getKsOrderList, and
 * mOldVersion, which getVersion fills on its first call and reuses after that. The location
 * getters look up the location again on every call and cache nothing.
 */
package com.kwai.theater.framework.core.logging

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.util.Base64
import com.google.common.base.Joiner
import com.google.common.base.Optional
import com.google.protobuf.nano.MessageNano
import com.kuaishou.gifshow.network.degrade.RequestTiming
import com.kuaishou.protobuf.location.nano.Location
import com.kwai.theater.framework.core.LoginManager
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.AbiUtil
import com.kwai.theater.framework.core.utils.ChannelInitializer
import com.kwai.theater.framework.core.utils.KvUtils
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil
import com.kwai.theater.utility.SystemUtil
import com.kwai.theater.utility.ViewUtils
import com.velbeno.gifshow.log.ILogManager
import com.velbeno.retrofit.ICommonParams
import com.velbeno.retrofit.RetrofitConfig
import com.velbeno.retrofit.SignSupplier
import com.velbeno.retrofit.model.LocationConfigModel
import com.velbeno.utility.NetworkUtils
import com.velbeno.utility.RomUtils
import com.velbeno.utility.singleton.Singleton
import java.util.Locale
import okhttp3.Request

class AccessParamsProviderImpl : IAccessParamsProvider {
    /**
     * Null until the first getVersion call; from then on it holds the shortened version that every
     * later call returns.
     */
    private var mOldVersion: String? = null
    /**
     * Used only by getKsOrderList. Guava's Joiner throws on null elements, but each element it
     * gets here is a quoted string, so none is null.
     */
    private val mJoiner: Joiner = Joiner.on(',')

    /**
     * True only when CHANNEL equals GOOGLE_PLAY in any letter case.
     */
    private fun isGoogleVersion(): Boolean {
        return ChannelInitializer.CHANNEL.equals("GOOGLE_PLAY", ignoreCase = true)
    }

    /**
     * Returns a new instance on each call; buildKuiashouSignature and getSignSupplier do the same.
     */
    override fun buildKuaishouParams(): ICommonParams {
        return CommonParamsImpl()
    }

    override fun buildKuiashouSignature(): RetrofitConfig.Signature {
        return KwaiSignature()
    }

    /**
     * Gives the same value as getDeviceAbi, since both call AbiUtil.getAbi with the application.
     */
    override fun getAbi(): String {
        return AbiUtil.getAbi(ServiceProvider.getApplication())
    }

    override fun getAcceptLanguage(): String {
        return "zh-cn"
    }

    override fun getAndroidOs(): String? {
        return AccessUtil.getAndroidOsV2()
    }

    override fun getAndroidPlatform(): String {
        return "ANDROID_PHONE"
    }

    /**
     * Maps the channel check to "1" for GOOGLE_PLAY and "0" for every other channel.
     */
    override fun getApp(): String {
        return if (this.isGoogleVersion()) "1" else "0"
    }

    override fun getAppCreateTime(): Long {
        return AppEnv.APP_CREATE_TIME
    }

    override fun getAppGlobalId(): String {
        return KvUtils.getEGid()
    }

    override fun getAppMaxMemory(): String {
        return AppEnv.getAppMaxMemory()
    }

    override fun getAppVersion(): String {
        return "3.1.4.3"
    }

    /**
     * Reads the latitude and longitude strings through the getters below, passing 0.0 as the
     * default to parseDouble. It fills a nano protobuf message, serializes it to bytes and
     * Base64-encodes them. With no location both getters give "0", so the message carries 0.0 for
     * both fields.
     */
    override fun getBase64EncodeLocation(): String {
        // The two coordinates come from two separate location lookups, one in each getter.
        val latitudeLongitudeInfo: Location.LatitudeLongitudeInfo = Location.LatitudeLongitudeInfo()
        latitudeLongitudeInfo.latitude = AccessUtil.parseDouble(this.getLatitude(), 0.0)
        latitudeLongitudeInfo.longitude = AccessUtil.parseDouble(
            this.getLongitude(),
            0.0
        )
        // NO_WRAP leaves out line breaks, so the encoded text stays on a single line.
        return Base64.encodeToString(
            MessageNano.toByteArray(latitudeLongitudeInfo),
            Base64.NO_WRAP
        )
    }

    override fun getBoardPlatform(): String? {
        return AccessUtil.getBoardPlatformV2()
    }

    override fun getBottomNavigation(): String {
        return "false"
    }

    override fun getBrowseType(): Int {
        return 0
    }

    override fun getChannel(): String {
        return ChannelInitializer.CHANNEL
    }

    override fun getClientKey(): String {
        return "YOUR_CLIENT_KEY"
    }

    override fun getCloudIdTag(): String {
        return AppEnv.CLOUD_ID_TAG.toString()
    }

    override fun getConnection(): String {
        return "keep-alive"
    }

    override fun getContext(): Context {
        return AppEnv.getAppContext()
    }

    override fun getCountryIso(): String {
        return "cn"
    }

    override fun getDarkMode(): Boolean {
        return false
    }

    override fun getDensityDpi(): Int? {
        return AccessUtil.getDensityDpi(this.getContext())
    }

    override fun getDeviceAbi(): String? {
        return AbiUtil.getAbi(ServiceProvider.getApplication())
    }

    override fun getDeviceBit(): String? {
        return ""
    }

    override fun getDeviceId(): String {
        return AppEnv.getDeviceId()
    }

    override fun getDeviceIdTag(): String {
        return AppEnv.DEVICE_ID_TAG.toString()
    }

    override fun getDeviceInfo4Security(): String {
        return ""
    }

    override fun getEarphoneMode(): String {
        return ""
    }

    override fun getEncryptLocation(): String {
        return ""
    }

    override fun getFreeTrafficType(): String {
        return ""
    }

    override fun getGrantBrowseType(): String {
        return ""
    }

    override fun getHarmonyOsVer(): String {
        return RomUtils.getsHarmonyDetailVersion()
    }

    override fun getIuid(): String {
        return ""
    }

    override fun getKeyConfigState(): String {
        return "1"
    }

    override fun getKpf(): String {
        return "ANDROID_PHONE"
    }

    override fun getKpn(): String {
        return "XIFAN"
    }

    /**
     * Returns null when the log manager's list is null or empty. Otherwise each entry is wrapped
     * in double quotes and the entries are joined inside square brackets. For example, entries a
     * and b give the text ["a","b"].
     */
    override fun getKsOrderList(): String? {
        val mLogManager: ILogManager =
            Singleton.get(1261527171) as ILogManager
        val kSOrderList: List<String>? = mLogManager.getKsOrderList()
        if (kSOrderList == null || kSOrderList.isEmpty()) {
            return null
        }
        // Writes into a copy so the list held by the log manager is left unchanged. Each slot is
        // rebuilt from the original entry at the same index.
        val newOrderList =
            java.util.ArrayList(kSOrderList)
        var i: Int = 0
        val size: Int = newOrderList.size
        while (i < size) {
            newOrderList.set(
                i,
                "\"" + kSOrderList.get(i) + "\""
            )
            i++
        }
        return "[" + this.mJoiner.join(newOrderList) + "]"
    }

    /**
     * Returns the latitude as decimal text, or "0" when SDKPrivateSafetyDataUtil returns no
     * location; getLongitude below works the same way.
     */
    override fun getLatitude(): String {
        val location: android.location.Location? =
            SDKPrivateSafetyDataUtil.getLocation(AppEnv.getAppContext())
        return if (location != null) location.latitude
            .toString() + "" else "0"
    }

    override fun getLocationTime(): String {
        return ""
    }

    override fun getLongitude(): String {
        val location: android.location.Location? =
            SDKPrivateSafetyDataUtil.getLocation(AppEnv.getAppContext())
        return if (location != null) location.longitude
            .toString() + "" else "0"
    }

    /**
     * Combines the maker with the model in parentheses, for example maker Acme and model X1 give
     * "Acme(X1)".
     */
    override fun getManufacturer(): String {
        return Build.MANUFACTURER + "(" + Build.MODEL + ")"
    }

    override fun getNavigationBarHeight(): Int? {
        return AccessUtil.getNavigationBarHeight(this.getContext())
    }

    /**
     * Locale.US keeps the uppercasing the same whatever the device locale is, for example so a
     * Turkish locale cannot change how the letter i is uppercased.
     */
    override fun getNetworkGeneration(): String {
        return NetworkUtils.getActiveNetworkGeneration(this.getContext())
            .uppercase(Locale.US)
    }

    /**
     * Returns the first-install time in milliseconds reported by the package manager. Any
     * Throwable, such as the package not being found, yields 0.
     */
    override fun getNewDeviceInstallAppTime(): Long {
        return try {
            AppEnv.getAppContext()
                .packageManager.getPackageInfo(
                    AppEnv.getAppContext()
                        .packageName, 0
                ).firstInstallTime
        } catch (th: Throwable) {
            0
        }
    }

    /**
     * Returns the same value as getOriginChannel.
     */
    override fun getNewOc(): String {
        return ChannelInitializer.ORIGIN_CHANNEL
    }

    override fun getODid(): String {
        return AppEnv.O_DID
    }

    /**
     * Calls QuickLoginPhoneInfoUtil.getOperatorName only while the app is in the foreground, using
     * the context from AccessParamsManager's params. In the background it returns the static
     * sOperatorName, or an empty string when that field is null.
     */
    override fun getOperatorName(): String {
        return if (ActivityContext.getInstance().isAppOnForeground) {
            QuickLoginPhoneInfoUtil.getOperatorName(
                AccessParamsManager.getInstance().getParams().getContext()
            )
        } else {
            QuickLoginPhoneInfoUtil.sOperatorName ?: ""
        }
    }

    override fun getOs(): String {
        return "android"
    }

    override fun getOriginChannel(): String {
        return ChannelInitializer.ORIGIN_CHANNEL
    }

    override fun getPackageName(): String {
        return this.getContext().packageName
    }

    override fun getPatchVersion(): String {
        return ""
    }

    override fun getPreUserId(): String? {
        return ""
    }

    override fun getPrivacyLocationModel(): LocationConfigModel? {
        return null
    }

    override fun getPromoteTag(): String {
        return ""
    }

    override fun getRandomDeviceId(): String {
        return AppEnv.getRandomDeviceId()
    }

    override fun getRegionTicket(): String {
        return ""
    }

    /**
     * For example, a RELEASE of "13" gives "ANDROID_13".
     */
    override fun getRelease(): String {
        val sb = StringBuilder()
        sb.append("ANDROID_")
        sb.append(Build.VERSION.RELEASE)
        return sb.toString()
    }

    /**
     * OkHttp's tag(Class) returns the tag attached under that type, or null when there is none.
     * Optional.or then substitutes RequestTiming.DEFAULT, so callers never receive null.
     */
    override fun getRequestTiming(request: Request): RequestTiming {
        return Optional.fromNullable(
            request.tag(
                RequestTiming::class.java
            )
        ).or(
            RequestTiming.DEFAULT
        )
    }

    override fun getScreenSize(): Point? {
        return AccessUtil.getScreenSizeV2()
    }

    override fun getSignSupplier(): SignSupplier {
        return KwaiSignSupplierImpl()
    }

    override fun getSocName(): String? {
        return AccessUtil.getSocNameV2()
    }

    override fun getStatusBarHeight(): Int {
        return ViewUtils.getStatusBarHeight(this.getContext())
    }

    override fun getSystemApiLevel(): Int {
        return Build.VERSION.SDK_INT
    }

    override fun getThermalStatus(): String {
        return PowerModeHelper.getInstance().getThermalStatus()
    }

    override fun getTotalMemory(): String {
        return AccessUtil.sTotalMemoryMBV2.get()
    }

    override fun getTraceContext(): String {
        return ""
    }

    override fun getTraceIdEnableStr(): String {
        return "0"
    }

    override fun getUQaTag(): String {
        return ""
    }

    override fun getUserAgent(): String {
        return "kwai-xifan"
    }

    /**
     * Returns the same token as getUserToken.
     */
    override fun getUserApiServiceToken(): String {
        return LoginManager.getInstance().getServiceToken()
    }

    override fun getUserId(): String {
        return LoginManager.getInstance().getUserID()
    }

    override fun getUserRecoBit(): Long {
        return 0
    }

    override fun getUserToken(): String? {
        return LoginManager.getInstance().getServiceToken()
    }

    override fun getUserTokenClientSalt(): String {
        return AppEnv.TOKEN_CLIENT_SALT
    }

    override fun getVersion(): String {
        if (this.mOldVersion == null) {
            var str = "3.1.4.3"
            try {
                str = str.substring(
                    0,
                    str.indexOf(".", str.indexOf(".") + 1)
                )
            } catch (unused: Exception) {
            }
            this.mOldVersion = str
        }
        // Cannot be null here, because the block above assigns a value whenever the field was
        // null.
        return this.mOldVersion!!
    }

    override fun getVideoModelCrowdTag(): String {
        return ""
    }

    override fun getWoken(): String? {
        return ""
    }

    /**
     * Turns the permission check for READ_CONTACTS into its string form.
     */
    override fun hasReadContactsPermission(): String {
        return SystemUtil.hasPermission(
            AppEnv.getAppContext(),
            "android.permission.READ_CONTACTS"
        ).toString()
    }

    override fun isAppPrelaunch(): String {
        return "0"
    }

    override fun isAppPrelaunching(): String {
        return "0"
    }

    /**
     * The inverse of the foreground flag: "0" in the foreground, "1" in the background.
     */
    override fun isBackground(): String {
        return if (ActivityContext.getInstance().isAppOnForeground) "0" else "1"
    }

    override fun isChildLockEnable(): Boolean {
        return false
    }

    override fun isLogined(): Boolean {
        return LoginManager.getInstance().isLogin()
    }

    override fun isSocialHoldoutEnabled(): String {
        return "0"
    }

    override fun isSupportIPv6WithPath(str: String?): String? {
        return null
    }

    /**
     * Reports a test channel exactly when AppEnv.DEBUG is set.
     */
    override fun isTestChannel(): Boolean {
        return AppEnv.DEBUG
    }
}
