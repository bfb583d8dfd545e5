/*
 * Implements SessionReportHelper by passing every interface call straight to helperOnSession, and
 * adds its own report fan-out on top. The constructor registers a bridge object, built around this
 * helper, with helperOnSession. Reports handed to dispatchOnSessionReport go to the callbacks
 * added through addReportCallback only when they carry this helper's context id. clear()
 * unregisters the bridge.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics

import com.kwai.library.kwaiplayerkit.framework.KwaiPlayerKitContext
import com.kwai.library.kwaiplayerkit.framework.PlayerKitPlugins
import java.util.concurrent.CopyOnWriteArraySet

/**
 * 埋点上报辅助器，其的 PlayerSessionDataReportCallback 为稳定度极高的回调，不论其之外的埋点是否发生问题都可正常回调保证上报成功
 */
class SessionStatisticsReportHelper(
  context: KwaiPlayerKitContext,
  internal val helperOnSession: SessionStatisticsReportHelperOnSession
) : SessionReportHelper {
  companion object {
    private const val TAG = "SessionStatisticsReport"
  }

  interface PlayerSessionDataReportCallback {
    fun onSessionReport(sessionStatisticsData: SessionStatisticsData)
  }

  /**
   * A copy-on-write set ignores duplicates and lets callbacks be added or removed during dispatch,
   * because iteration walks a snapshot. The field is declared read-only, so add and remove cast it
   * back to a mutable type.
   */
  private val mReportCallbacks: Set<PlayerSessionDataReportCallback> = CopyOnWriteArraySet<PlayerSessionDataReportCallback>()
  /**
   * Kept in a field so that clear() removes the same instance that init registered.
   */
  private val mCallback: SessionStatisticsReportHelperOnSession.PlayerSessionDataReportCallbackFromSession =
    SessionStatisticsReportHelperOnSessionImpl(this)
  /**
   * Taken from the context's hashCode and compared with the topContextId of each incoming report.
   */
  internal val contextId = context.hashCode()
  /**
   * Captured once at construction and used to tag the error log in dispatch.
   */
  internal val contextInfoCreated: String = context.playKitLogInfo

  init {
    // Registration runs in the constructor, so a report can arrive before any callback has been
    // added; such a report reaches an empty set and goes nowhere.
    helperOnSession.addReportCallback(mCallback)
  }

  /**
   * 仅用于 Helper 内部的错发和 helper 设置时机
   */
  fun addReportCallback(callback: PlayerSessionDataReportCallback) {
    (mReportCallbacks as MutableSet<PlayerSessionDataReportCallback>).add(callback)
  }

  internal fun clear() {
    helperOnSession.removeReportCallback(mCallback)
  }

  /**
   * 仅供 Helper 稳定回调使用
   */
  internal fun dispatchOnSessionReport(data: SessionStatisticsData, topContextId: Int?) {
    // 判断 context 是否一致
    val selfContextId = contextId
    // For example, with contextId 42, a topContextId of 42 goes to all callbacks, 7 is dropped
    // without a log, and null is dropped with an error log.
    if (topContextId != null && selfContextId == topContextId) {
      for (report in mReportCallbacks) {
        report.onSessionReport(data)
      }
    } else if (topContextId == null) {
      PlayerKitPlugins.getPlayerKitLog().e(TAG, "$contextInfoCreated receive report context is null, abort report ")
    }
  }

  /**
   * 仅用于 Helper 内部的错发和 helper 设置时机
   */
  fun removeReportCallback(callback: PlayerSessionDataReportCallback?) {
    (mReportCallbacks as MutableCollection<PlayerSessionDataReportCallback?>).remove(callback)
  }

  override fun addStatisticsCallback(callback: SessionTimesStatistics.TimesStatisticsCallback) {
    helperOnSession.addStatisticsCallback(callback)
  }

  override fun getExtra(key: String): Any? {
    return helperOnSession.getExtra(key)
  }

  /**
   * Overrides the interface default, which would call the boolean overload with true, and uses
   * helperOnSession's no-argument version instead.
   */
  override fun getStatisticsDataUntilNow(): SessionStatisticsData {
    return helperOnSession.getStatisticsDataUntilNow()
  }

  override fun getStatisticsDataUntilNow(enableGetPlayerVod: Boolean): SessionStatisticsData {
    return helperOnSession.getStatisticsDataUntilNow(enableGetPlayerVod)
  }

  override fun getUuidString(): String {
    return helperOnSession.getUuidString()
  }

  override fun setUuidString(uuid: String) {
    helperOnSession.setUuidString(uuid)
  }

  override fun putExtra(key: String, value: Any): Any? {
    return helperOnSession.putExtra(key, value)
  }

  override fun removeExtra(key: String): Any? {
    return helperOnSession.removeExtra(key)
  }

  override fun removeStatisticsCallback(callback: SessionTimesStatistics.TimesStatisticsCallback) {
    helperOnSession.removeStatisticsCallback(callback)
  }

  override fun removeTrackCustomPlayDuration(tag: String): Long {
    return helperOnSession.removeTrackCustomPlayDuration(tag)
  }

  override fun setVideoPlay(isPlay: Boolean) {
    helperOnSession.setVideoPlay(isPlay)
  }

  override fun trackClickElapsedRealtime(elapsedRealtime: Long) {
    helperOnSession.trackClickElapsedRealtime(elapsedRealtime)
  }

  override fun trackClickEvent() {
    helperOnSession.trackClickEvent()
  }

  override fun trackCustomPlayDuration(tag: String): CustomPlayDurationAction {
    return helperOnSession.trackCustomPlayDuration(tag)
  }
}
