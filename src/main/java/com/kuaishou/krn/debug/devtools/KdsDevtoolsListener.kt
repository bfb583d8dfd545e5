/*
 * Responds to the devtools frontend connecting or disconnecting by showing a long toast on the
 * current KRN view's activity. On connect it first emits RCTDevMenuShown to JS through the current
 * React context.
 */
package com.kuaishou.krn.debug.devtools

import android.widget.Toast
import com.facebook.react.modules.core.RCTNativeAppEventEmitter
import com.kuaishou.kds.devtools.framework.KdsDevtoolsAgentListener
import com.kuaishou.krn.context.KrnContextUtils
import com.velbeno.utility.Utils

class KdsDevtoolsListener : KdsDevtoolsAgentListener() {
  override fun onFrontendOpen() {
    super.onFrontendOpen()
    // Each link in this chain can be null, and if any one is, the event is skipped while the toast
    // below still shows.
    KrnContextUtils.getCurrentKrnContext(null)?.let { it ->
      it.reactInstanceManager?.let { ri ->
        ri.currentReactContext?.let { rc ->
          rc.getJSModule(RCTNativeAppEventEmitter::class.java)?.let { re ->
            re.emit("RCTDevMenuShown", null)
          }
        }
      }
    }

    "Devtools前端已连接！".toastOnMainThread()
  }

  override fun onFrontendClosed() {
    super.onFrontendClosed()
    "Devtools前端断开了！".toastOnMainThread()
  }
}

private fun String.toastOnMainThread() {
  Utils.runOnUiThread {
    val activity = KrnContextUtils.getCurrentKrnContext(null)?.krnView?.activity
    // With no current KRN context, view or activity, the toast is silently dropped.
    if (activity != null) {
      Toast.makeText(activity, this, Toast.LENGTH_LONG).show()
    }
  }
}
