/*
 * Receives HMS push callbacks and forwards each one into the push SDK inside requirePushInit. A
 * new token is uploaded for the HUAWEI channel together with the ignoreRestrict flag, which is
 * then reset. Message payloads are parsed as JSON on the UI thread and routed by protocol type to
 * notification display or command processing. Unrecognized or unparseable payloads are reported
 * through onParseDataMsgFailed and logcat. Token errors are logged as SDK internal errors.
 */
package com.velbeno.gifshow.push.huawei

import android.text.TextUtils
import androidx.annotation.Keep
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.kwai.android.common.bean.Channel
import com.kwai.android.common.ext.isCommandDataType
import com.kwai.android.common.ext.isOldDataProtocol
import com.kwai.android.common.ext.isPushDataType
import com.kwai.android.common.ext.runOnUiThread
import com.kwai.android.common.ext.toJson
import com.kwai.android.common.ext.toUndercover
import com.kwai.android.common.utils.PushLogcat
import com.kwai.android.common.utils.requirePushInit
import com.kwai.android.pushlog.PushLogger
import com.kwai.android.register.Processor
import com.kwai.android.register.TokenManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

@Keep
class HuaweiPushMessageService : HmsMessageService() {

  companion object {
    /**
     * Marked volatile so a value written on one thread is seen by the token callback; onNewToken
     * passes it to one upload and then clears it.
     */
    @Volatile
    var ignoreRestrict = false
      get() {
        // The getter and setter both defer to PatchProxy first; the backing field is used only
        // when no patched result is returned.
        val result = PatchProxy.apply(this, Companion::class.java, "1")
        if (result != PatchProxyResult::class.java) {
          return result as Boolean
        }
        return field
      }
      set(value) {
        if (PatchProxy.applyVoidBoolean(Companion::class.java, "2", this, value)) {
          return
        }
        field = value
      }
  }

  override fun onNewToken(token: String?) {
    if (PatchProxy.applyVoidOneRefs(
            token,
            this,
            HuaweiPushMessageService::class.java,
            "1"
        )
    ) return

    requirePushInit {
      // The token is passed through toUndercover before it is written to logcat.
      PushLogcat.i("KwaiPushSDK", "HuaweiPushMessageService onNewToken call token:" + token.toUndercover())
      TokenManager.uploadToken(Channel.HUAWEI, token, ignoreRestrict)
      // The flag is reset after each upload, so a true value affects a single token upload only.
      ignoreRestrict = false
    }
  }

  override fun onMessageReceived(remoteMessage: RemoteMessage?) {
    if (PatchProxy.applyVoidOneRefs(
            remoteMessage,
            this,
            HuaweiPushMessageService::class.java,
            "3"
        )
    ) return

    requirePushInit {
      // The null and empty checks, the parsing and the routing all run inside the UI-thread block,
      // after requirePushInit.
      runOnUiThread {
        if (remoteMessage == null) {
          PushLogcat.e("KwaiPushSDK", "message passthrough remoteMessage is null!")
          return@runOnUiThread
        }

        if (TextUtils.isEmpty(remoteMessage.data)) {
          PushLogcat.i("KwaiPushSDK", "message passthrough received message data is empty!")
          // An empty payload is counted as a parse failure, with null data and a synthesized
          // NullPointerException.
          PushLogger.getActionEvent().onParseDataMsgFailed(
              null,
              NullPointerException("message passthrough received message data is empty!"),
              Channel.HUAWEI
          )
          PushLogcat.e("KwaiPushSDK", "message passthrough received remoteMessage.data is null!")
          return@runOnUiThread
        }

        try {
          val jsonElement = remoteMessage.data.toJson()
          // The branches are checked in order: push type, then command type, then the old
          // protocol, so a payload that matches several goes to the first. Old-protocol payloads
          // are also shown as notifications.
          when {
            jsonElement.isPushDataType() -> {
              Processor.showNotification(remoteMessage.data, Channel.HUAWEI)
            }
            jsonElement.isCommandDataType() -> {
              Processor.commandProcess(remoteMessage.data, Channel.HUAWEI)
            }
            jsonElement.isOldDataProtocol() -> {
              Processor.showNotification(remoteMessage.data, Channel.HUAWEI)
            }
            else -> {
              val exp = IllegalStateException("deserialize protocol not recognized!")
              PushLogger.getActionEvent().onParseDataMsgFailed(
                  remoteMessage.data,
                  exp,
                  Channel.HUAWEI
              )
              PushLogcat.e(
                  "KwaiPushSDK",
                  "deserialize protocol not recognized! channel:${Channel.HUAWEI} json: ${remoteMessage.data}",
                  exp
              )
            }
          }
        } catch (e: Exception) {
          // Catches failures from toJson and from the Processor calls alike, and reports both with
          // the raw payload.
          PushLogger.getActionEvent().onParseDataMsgFailed(
              remoteMessage.data,
              e,
              Channel.HUAWEI
          )
          PushLogcat.e(
              "KwaiPushSDK",
              "deserialize protocol error! channel:${Channel.HUAWEI} json: ${remoteMessage.data}",
              e
          )
        }
      }
    }
  }

  override fun onTokenError(e: Exception) {
    if (PatchProxy.applyVoidOneRefs(
            e,
            this,
            HuaweiPushMessageService::class.java,
            "2"
        )
    ) return

    requirePushInit {
      PushLogcat.e(
          "KwaiPushSDK",
          "HuaweiPushMessageService on token error", e
      )
      // The error is recorded under "tag_error_token" with the channel name attached, alongside
      // the logcat entry above.
      PushLogger.getInternalEvent().logSdkInternalError(
          "tag_error_token", "HuaweiPushMessageService on token error", e, "channel" to Channel.HUAWEI.name
      )
    }
  }
}
