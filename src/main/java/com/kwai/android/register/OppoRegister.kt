/*
 * Registers with the Heytap push service and uploads the resulting register id as the OPPO channel
 * token. The class is its own ICallBackResultService: register passes this instance to
 * HeytapPushManager.register, and the result arrives later in onRegister. A successful onRegister
 * uploads the id and sets isOnRegisterCalled. refreshToken uses that flag to decide whether to
 * upload the current register id at once or only when it is non-blank. Failed registrations are
 * logged with a message from getErrorMsg.
 */
package com.kwai.android.register

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.kwai.android.common.bean.Channel
import com.kwai.android.common.ext.toUndercover
import com.kwai.android.common.utils.PushLogcat
import com.kwai.android.pushlog.PushLogger

@Keep
class OppoRegister @VisibleForTesting constructor(context: Context) : Register(context),
    ICallBackResultService {
    /**
     * Set only when a registration succeeds and never cleared in this class; refreshToken uses it
     * to skip the blank check on the register id.
     */
    private var isOnRegisterCalled = false

    override fun onUnRegister(responseCode: Int, packageName: String?, miniPackageName: String?) {

    }

    override fun onSetPushTime(responseCode: Int, pushTime: String?) {

    }

    override fun onGetNotificationStatus(responseCode: Int, status: Int) {

    }

    override fun onGetPushStatus(responseCode: Int, status: Int) {

    }

    override fun onRegister(responseCode: Int, registerId: String?, packageName: String?, miniPackageName: String?) {
        // Only response code 0 counts as success; any other code is logged as a failure and
        // nothing is uploaded.
        if (responseCode == 0) {
            isOnRegisterCalled = true
            // This upload passes no ignoreRestrict argument, unlike the uploads in refreshToken.
            TokenManager.uploadToken(Channel.OPPO, registerId)
        } else {
            // The register id goes through toUndercover before it is logged.
            PushLogcat.e("KwaiPushSDK", "onRegister failed. ${getErrorMsg(responseCode)} , token =${registerId.toUndercover()}")
            PushLogger.getInternalEvent().logSdkInternalError(
                "tag_error_token",
                "${Channel.OPPO} onRegister failed. ${getErrorMsg(responseCode)}",
                 null,
                "responseCode" to responseCode.toString()
            )
        }
    }

    override fun refreshToken(ignoreRestrict: Boolean) {
        // After a successful onRegister, the id from getRegisterID is uploaded directly, without
        // the blank check in the else branch.
        if (isOnRegisterCalled) {
            TokenManager.uploadToken(Channel.OPPO, HeytapPushManager.getRegisterID(), ignoreRestrict)
        } else {
            // Even when no success callback has been seen, getRegisterID may still return an id.
            // The id is uploaded only when it is non-blank; otherwise the skip is logged together
            // with the flag and the id.
            if (HeytapPushManager.getRegisterID().isNullOrBlank()) {
                PushLogcat.i("KwaiPushSDK", "${Channel.OPPO} refreshToken is not execute! token maybe is null or empty")
                PushLogger.getInternalEvent().logSdkInternalInfo(
                    "tag_info_refresh_token",
                    "${Channel.OPPO} refreshToken is not execute! token maybe is null or empty",
                    "isOnRegisterCalled" to isOnRegisterCalled.toString(),
                    "registerID" to HeytapPushManager.getRegisterID()
                )
            } else {
                TokenManager.uploadToken(Channel.OPPO, HeytapPushManager.getRegisterID(), ignoreRestrict)
            }
        }
    }

    /**
     * Turns a Heytap response code into a log string. Codes without a case fall to else, so 99
     * gives "unknown(99)". onRegister calls this only for non-zero codes.
     */
    private fun getErrorMsg(errorCode: Int): String {
        return when (errorCode) {
            0 -> "\u6210\u529f\uff0c\u53ea\u8868\u660e\u63a5\u53e3\u8c03\u7528\u6210\u529f"
            11 -> "Insufficient ISV Permissions \u65e0\u6b64API\u8c03\u7528\u6743\u9650\uff0c\u5f00\u53d1\u8005\u6743\u9650\u4e0d\u8db3"
            12 -> "Http Action Not Allowed HTTP \u65b9\u6cd5\u4e0d\u6b63\u786e"
            13 -> "App Call Limited \u5e94\u7528\u8c03\u7528\u6b21\u6570\u8d85\u9650\uff0c\u5305\u542b\u8c03\u7528\u9891\u7387\u8d85\u9650"
            14 -> "Invalid App Key \u65e0\u6548\u7684AppKey\u53c2\u6570"
            15 -> "Missing App Key \u7f3a\u5c11AppKey\u53c2\u6570"
            16 -> "Invalid Signature sign\u6821\u9a8c\u4e0d\u901a\u8fc7\uff0c\u65e0\u6548\u7b7e\u540d"
            17 -> "Missing Signature \u7f3a\u5c11\u7b7e\u540d\u53c2\u6570"
            18 -> "Missing Timestamp \u7f3a\u5c11\u65f6\u95f4\u6233\u53c2\u6570"
            19 -> "Invalid Timestamp \u975e\u6cd5\u7684\u65f6\u95f4\u6233\u53c2\u6570"
            20 -> "Invalid Method \u4e0d\u5b58\u5728\u7684\u65b9\u6cd5\u540d"
            21 -> "Missing Method \u7f3a\u5c11\u65b9\u6cd5\u540d\u53c2\u6570"
            22 -> "Missing Version \u7f3a\u5c11\u7248\u672c\u53c2\u6570"
            23 -> "Invalid Version \u975e\u6cd5\u7684\u7248\u672c\u53c2\u6570\uff0c\u7528\u6237\u4f20\u5165\u7684\u7248\u672c\u53f7\u683c\u5f0f\u9519\u8bef\uff0c\u5fc5\u9700\u4e3a\u6570\u5b57\u683c\u5f0f"
            24 -> "Unsupported Version \u4e0d\u652f\u6301\u7684\u7248\u672c\u53f7\uff0c\u7528\u6237\u4f20\u5165\u7684\u7248\u672c\u53f7\u6ca1\u6709\u88ab\u63d0\u4f9b"
            25 -> "Invalid encoding \u7f16\u7801\u9519\u8bef\uff0c\u4e00\u822c\u662f\u7528\u6237\u505ahttp\u8bf7\u6c42\u7684\u65f6\u5019\u6ca1\u6709\u7528UTF-8\u7f16\u7801\u8bf7\u6c42\u9020\u6210"
            26 -> "IP Black List IP\u9ed1\u540d\u5355"
            40 -> "Missing Required Arguments \u7f3a\u5c11\u5fc5\u9009\u53c2\u6570 \uff0cAPI\u6587\u6863\u4e2d\u8bbe\u7f6e\u4e3a\u5fc5\u9009\u7684\u53c2\u6570\u662f\u5fc5\u4f20\u7684\uff0c\u8bf7\u4ed4\u7ec6\u6838\u5bf9\u6587\u6863"
            41 -> "Invalid Arguments \u53c2\u6570\u9519\u8bef\uff0c\u4e00\u822c\u662f\u7528\u6237\u4f20\u5165\u53c2\u6570\u975e\u6cd5\u5f15\u8d77\u7684\uff0c\u8bf7\u4ed4\u7ec6\u68c0\u67e5\u5165\u53c2\u683c\u5f0f\u3001\u8303\u56f4\u662f\u5426\u4e00\u4e00\u5bf9\u5e94"
            -1 -> "Service Currently Unavailable  \u670d\u52a1\u4e0d\u53ef\u7528\uff0c\u6b64\u65f6\u8bf7\u5f00\u53d1\u8005\u7a0d\u5019\u518d\u8bd5"
            -2 -> "Unknown Error"
            else -> "unknown($errorCode)"
        }

    }

    override fun onError(errorCode: Int, message: String?, packageName: String?, miniPackageName: String?) {

    }

    @Throws(PackageManager.NameNotFoundException::class)
    override fun register(): Boolean {
        // init runs before register, so HeytapPushManager is set up before it takes the
        // registration.
        HeytapPushManager.init(context, false)
        // The app key and secret come from manifest meta-data. getApplicationInfo throws
        // NameNotFoundException if the package is not found, and the exception reaches the caller,
        // as the annotation declares.
        val app: Bundle = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        ).metaData
        // Registration is asynchronous: this instance receives the outcome through onRegister and
        // the other callback methods.
        HeytapPushManager.register(
            context,
            app.getString("PUSH_OPPO_APP_KEY"),
            app.getString("PUSH_OPPO_APP_SECRET"),
            this
        )
        // True is returned as soon as the request is sent, whatever response code onRegister later
        // gets.
        return true
    }

    override fun sdkVersion(): String {
        return "3.14.1"
    }

}
