/*
 * Registers the app with the HMS push service and uploads the token it returns. register checks
 * that HMS is usable on the device and, if so, starts a token refresh. refreshToken reads the HMS
 * app id from manifest meta-data through getAppId, then asks HmsInstanceId for a token on an IO
 * coroutine and passes a non-blank token to TokenManager. The ignoreRestrict flag is stored in
 * HuaweiPushMessageService before the request and is cleared only after a direct upload.
 */
package com.kwai.android.register

import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability
import com.kwai.android.api.launch
import com.kwai.android.common.bean.Channel
import com.kwai.android.common.utils.PushLogcat
import com.kwai.android.pushlog.PushLogger
import com.velbeno.gifshow.push.huawei.HuaweiPushMessageService
import kotlinx.coroutines.Dispatchers

@Keep
class HuaWeiRegister(context: Context) : Register(context) {
    @Throws(Exception::class)
    override fun register(): Boolean {
        // Any result other than ConnectionResult.SUCCESS counts as unavailable, so no token
        // request is made.
        val isAvailable = HuaweiApiAvailability.getInstance()
            .isHuaweiMobileServicesAvailable(context) == ConnectionResult.SUCCESS
        if (isAvailable) {
            // A refresh started from register always passes ignoreRestrict=false.
            refreshToken(false)
        }
        return isAvailable
    }

    override fun refreshToken(ignoreRestrict: Boolean) {
        val appId = getAppId(context)
        // An id of 0 means getAppId found no usable meta-data, so no token is requested and the
        // skip is logged.
        if (appId == 0L) {
            PushLogcat.i(
                "KwaiPushSDK",
                "${Channel.HUAWEI} refreshToken is not execute! appid is 0 ignoreRestrict:$ignoreRestrict"
            )
            PushLogger.getInternalEvent().logSdkInternalInfo(
                "tag_info_refresh_token",
                "${Channel.HUAWEI} refreshToken is not execute! appid is 0",
                "ignoreRestrict" to ignoreRestrict.toString()
            )
            return
        }
        // The token request runs on Dispatchers.IO, so refreshToken returns before any token is
        // known.
        launch(Dispatchers.IO) {
            try {
                HuaweiPushMessageService.setIgnoreRestrict(ignoreRestrict)
                PushLogcat.i("KwaiPushSDK", "${Channel.HUAWEI} getToken is called ignoreRestrict:$ignoreRestrict")
                val token = HmsInstanceId.getInstance(context).getToken(appId.toString(), "HCM")
                // A blank result leaves the ignoreRestrict flag set in HuaweiPushMessageService,
                // because no upload happened here.
                if (token.isNullOrBlank()) {
                    PushLogcat.i(
                        "KwaiPushSDK",
                        "${Channel.HUAWEI} token should callback from onNewToken method. ignoreRestrict:$ignoreRestrict"
                    )
                } else {
                    TokenManager.uploadToken(Channel.HUAWEI, token, ignoreRestrict)
                    // The flag is reset only after this direct upload, so later uploads do not
                    // inherit it.
                    HuaweiPushMessageService.setIgnoreRestrict(false)
                }
            } catch (throwable: Throwable) {
                // Every Throwable from the request is logged here and never reaches the caller of
                // refreshToken.
                PushLogcat.e("KwaiPushSDK","refreshToken getToken throw an error ignoreRestrict:$ignoreRestrict",throwable)
                PushLogger.getInternalEvent().logSdkInternalError(
                    "tag_error_token",
                    "refreshToken getToken throw an error ignoreRestrict:$ignoreRestrict",
                     throwable,
                    "channel" to Channel.HUAWEI.name,
                    "ignoreRestrict" to ignoreRestrict.toString()
                    )
            }
        }
    }

    override fun sdkVersion(): String {
        return "3.14.1"
    }

    companion object {

        @VisibleForTesting
        fun getAppId(context: Context) = try {
            val app = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            ).metaData
            val intAppId = runCatching { app.getInt(META_KEY).toLong() }.getOrDefault(0L)
            // falls back to the string form "appid=<number>"
            if (intAppId != 0L) intAppId else runCatching {
                // The default "appid=0" makes an absent string parse to 0 instead of failing.
                app.getString(META_KEY, "appid=0").split("=")[1].toLong()
            }.getOrDefault(0L)
        } catch (throwable: Throwable) {
            // Errors from getApplicationInfo, such as a package that is not found, also map to 0.
            0L
        }

        private const val META_KEY = "com.huawei.hms.client.appid"
    }

}
