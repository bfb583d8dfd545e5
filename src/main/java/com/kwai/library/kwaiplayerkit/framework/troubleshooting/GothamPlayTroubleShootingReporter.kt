/*
 * Decides whether to report a play session's debug info; if so, it builds the record and passes it
 * to the registered callback. A session without a reporter aborts with a log line. A missing
 * callback or disabled collection skips silently.
 */
package com.kwai.library.kwaiplayerkit.framework.troubleshooting

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitContext
import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins
import com.kwai.library.kwaiplayerkit.framework.session.PlaySession

internal object GothamPlayTroubleShootingReporter {
  private const val TAG = "GothamPlayTroubleShooti"

  private fun logMsg(msg: String) {
    PlayerKitPlugins.getPlayerKitLog().i(TAG, msg)
  }

  internal fun reportGothamPlayDebugInfoIfNeed(
      session: PlaySession,
      topContext: KwaiPlayerKitContext?
  ) {
    var enableThisTime = true
    val reporter = session.sessionReporter
    if (reporter == null) {
      logMsg("$session dont has reporter. abort")
      return
    }
    val reportCallback = PlayerKitPlugins.getGothamInfoReportCallback()
    if (reportCallback == null || !PlayerKitPlugins.isEnableDebugInfoCollect()) {
      enableThisTime = false
    }
    if (enableThisTime) {
      // The session id comes from the reporter's UUID string, and the player id is null when the
      // session has no player.
      val debugInfo = GothamPlayDebugInfo(
          session.sessionKey,
          reporter.getUuidString(),
          session.player?.outerLogTag,
          session.sessionState
      )
      // Without a top context, reportContext and moduleData stay null, so toJsonStr omits them.
      topContext?.let {
        val contextDebugInfo = it.collectContextDebugInfo()
        debugInfo.reportContext = contextDebugInfo.contextDes
        debugInfo.moduleData = contextDebugInfo.moduleData
      }
      logMsg("$session, ready to report GothamPlayEvent, $topContext")
      reportCallback?.onReportGothamPlayEvent(debugInfo)
    }
  }
}
