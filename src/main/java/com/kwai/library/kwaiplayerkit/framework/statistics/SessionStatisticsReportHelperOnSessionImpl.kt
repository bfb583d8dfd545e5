/*
 * Adapts a SessionStatisticsReportHelper into a session report callback, forwarding each report's
 * data and top context id unchanged.
 */
package com.kwai.library.kwaiplayerkit.framework.statistics

class SessionStatisticsReportHelperOnSessionImpl(val helper: SessionStatisticsReportHelper) :
    SessionStatisticsReportHelperOnSession.PlayerSessionDataReportCallbackFromSession {
  override fun onSessionReport(data: SessionStatisticsData, topContextId: Int?) {
    helper.dispatchOnSessionReport(data,topContextId)
  }

}
