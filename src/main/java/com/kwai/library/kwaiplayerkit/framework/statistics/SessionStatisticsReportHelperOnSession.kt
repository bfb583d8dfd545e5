/*
 * Gathers one session's playback statistics and sends them out as reports, either from the player
 * SDK's DataReporter callback after the session is released or directly on the release paths.
 * SessionTimesStatistics holds the counters, extras and session uuid, and most overrides simply
 * forward to it. bindPlayer disarms the SDK path and onSessionRelease arms it while recording the
 * top context's hash. Every report passes through doInternalReport, which allows a single final
 * report per instance and delivers the data to the registered session callbacks.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitContext
import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins
import com.kwai.library.kwaiplayerkit.framework.session.SessionContextStack
import com.kwai.player.qos.KwaiPlayerResultQos
import com.kwai.video.wayne.player.logreport.DataReporter
import com.kwai.video.wayne.player.main.IWaynePlayer
import java.util.concurrent.CopyOnWriteArraySet

class SessionStatisticsReportHelperOnSession : SessionReportHelper, DataReporter() {

  companion object {
    private const val TAG = "ReportHelperOnSession"
  }

  private lateinit var mTimesStatistics: SessionTimesStatistics
  /**
   * Set by the first final report; any later final report is refused, but non-final reports are
   * not affected.
   */
  private var doneFinalReport: Boolean = false
  private lateinit var mReportCallbackFromSessions: MutableSet<PlayerSessionDataReportCallbackFromSession>

  init {
    mTimesStatistics = SessionTimesStatistics()
    mReportCallbackFromSessions = CopyOnWriteArraySet()
  }

  //////////////////// PLAYER SDK ////////////////////

  override fun report(qos: KwaiPlayerResultQos?) {
    // Ignored until onSessionRelease arms this path; a bindPlayer call after that disarms it
    // again.
    if (!mCanDoReportUseDataReporter) {
      PlayerKitPlugins.getPlayerKitLog()
          .i(TAG, "receive report callback, but session not release," + "abort " + mTimesStatistics.uuidSession)
      return
    }
    if (qos == null) {
      PlayerKitPlugins.getPlayerKitLog().e(TAG, "No player qos data in callback, " + mTimesStatistics.uuidSession)
    } else {
      mTimesStatistics.applyQosResult(qos)
    }
    // Prefers the context recorded at release and falls back to the one from
    // setLastContextToReport when that is null. Both are cleared afterwards, so a later report
    // cannot reuse them.
    doInternalReport(mTopContextWhenReleased ?: mLastContextToReport, true)
    mTopContextWhenReleased = null
    mLastContextToReport = null
  }

  /////////////////// SessionReportHelper ////////////////////////////

  fun bindPlayer(player: IWaynePlayer?) {
    mCanDoReportUseDataReporter = false
    if (player != null) {
      mTimesStatistics.bindPlayer(player)
    } else {
      mTimesStatistics.unbindPlayer()
    }
  }

  internal fun onSessionRelease(topContext: KwaiPlayerKitContext?) {
    mCanDoReportUseDataReporter = true
    // Only the context's hash is kept; it is the same id later passed to callbacks and logged in
    // hex.
    mTopContextWhenReleased = topContext?.hashCode()
    mTimesStatistics.unbindPlayer()
  }

  internal fun reportBeforePlayerRelease(topContext: KwaiPlayerKitContext?) {
    // Non-final, so doneFinalReport stays unset and a final report can still follow.
    doInternalReport(topContext?.hashCode(), false)
    mTimesStatistics.unbindPlayer()
  }

  internal fun onSessionReleaseWithoutPlayer(topContext: KwaiPlayerKitContext?) {
    // The marker extra exists only for this one report and is removed afterwards, so later
    // snapshots from getStatisticsDataUntilNow do not carry it.
    putExtra("EXTRA_REPORT_WITH_NO_PLAYER", true)
    // Unbinding before reporting means the snapshot is taken with no player attached.
    mTimesStatistics.unbindPlayer()
    doInternalReport(topContext?.hashCode(), true)
    removeExtra("EXTRA_REPORT_WITH_NO_PLAYER")
  }

  internal fun setLastContextToReport(topContext: KwaiPlayerKitContext?) {
    mLastContextToReport = topContext?.hashCode()
  }

  override fun getUuidString(): String {
    return mTimesStatistics.uuidSession
  }

  override fun setUuidString(uuid: String) {
    mTimesStatistics.uuidSession = uuid
  }

  override fun setVideoPlay(isVideoPlay: Boolean) {
    mTimesStatistics.setVideoPlay(isVideoPlay)
  }

  override fun trackClickEvent() {
    mTimesStatistics.trackClickEvent()
  }

  override fun trackClickElapsedRealtime(elapsedRealtime: Long) {
    mTimesStatistics.trackClickElapsedRealtime(elapsedRealtime)
  }

  override fun trackCustomPlayDuration(tag: String): CustomPlayDurationAction {
    return mTimesStatistics.trackCustomPlayDuration(tag)
  }

  override fun removeTrackCustomPlayDuration(tag: String): Long {
    return mTimesStatistics.removeTrackCustomPlayDuration(tag)
  }

  override fun getStatisticsDataUntilNow(enableGetPlayerVod: Boolean): SessionStatisticsData {
    return mTimesStatistics.report(enableGetPlayerVod)
  }

  override fun addStatisticsCallback(callback: SessionTimesStatistics.TimesStatisticsCallback) {
    mTimesStatistics.addCallback(callback)
  }

  override fun removeStatisticsCallback(callback: SessionTimesStatistics.TimesStatisticsCallback) {
    mTimesStatistics.removeCallback(callback)
  }

  override fun putExtra(key: String, value: Any): Any? {
    return mTimesStatistics.putExtra(key, value)
  }

  override fun removeExtra(key: String): Any? {
    return mTimesStatistics.removeExtra(key)
  }

  override fun getExtra(key: String): Any? {
    return mTimesStatistics.getExtra(key)
  }

  ///////////////////// CALLBACK REPORT////////////////

  interface PlayerSessionDataReportCallbackFromSession {
    fun onSessionReport(data: SessionStatisticsData, topContextId: Int?)
  }

  fun addReportCallback(session: PlayerSessionDataReportCallbackFromSession) {
    mReportCallbackFromSessions.add(session)
  }

  internal fun clearNoUseSessionCallback(contextStack: SessionContextStack) {
    // Removing entries during the loop works because the CopyOnWriteArraySet iterator walks a
    // snapshot.
    for (session in mReportCallbackFromSessions) {
      when (session) {
        is SessionStatisticsReportHelperOnSessionImpl -> {
          // Only SessionStatisticsReportHelperOnSessionImpl callbacks are checked, and they are
          // dropped when their helper's contextId is no longer on the stack; any other
          // implementation stays.
          if (!contextStack.contains(session.helper.contextId)) {
            PlayerKitPlugins.getPlayerKitLog().i(
                TAG,
                "remove no use callback $session, which contextInfoCreated=${session.helper.contextInfoCreated}"
            )
            mReportCallbackFromSessions.remove(session)
          }
        }
      } // when
    } // for
  }

  fun removeReportCallback(session: PlayerSessionDataReportCallbackFromSession?) {
    if (session != null) {
      mReportCallbackFromSessions.remove(session)
    }
  }

  private fun doInternalReport(topContextWhenReleased: Int?,
                               isFinalReport: Boolean) {
    if (isFinalReport) {
      // Example: two report(qos) calls after one onSessionRelease produce one report; the second
      // call logs this error and returns.
      if (doneFinalReport) {
        PlayerKitPlugins.getPlayerKitLog().e(TAG, "has report a final data before")
        return
      }
      doneFinalReport = true
    }
    PlayerKitPlugins.getPlayerKitLog()
        .i(TAG, "do report " + this + ", top contextHash " + topContextWhenReleased?.let { Integer.toHexString(it) })
    val data = mTimesStatistics.report()
    // Session callbacks and the global plugin callback are exclusive: the global one is used only
    // when no session callback is registered, and it receives no context id.
    if (!mReportCallbackFromSessions.isEmpty()) {
      for (session in mReportCallbackFromSessions) {
        session.onSessionReport(data, topContextWhenReleased)
      }
    } else {
      val playerReport = PlayerKitPlugins.getReportCallback()
      playerReport?.onSessionReport(data)
    }
  }

  /**
   * Armed by onSessionRelease and disarmed by bindPlayer; report itself never resets it.
   */
  private var mCanDoReportUseDataReporter: Boolean = false
  private var mTopContextWhenReleased: Int? = null
  private var mLastContextToReport: Int? = null
}
