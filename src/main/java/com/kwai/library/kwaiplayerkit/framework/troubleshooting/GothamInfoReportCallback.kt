/*
 * Receives each assembled play debug record when reporting is enabled.
 */
package com.kwai.library.kwaiplayerkit.framework.troubleshooting

interface GothamInfoReportCallback {
  fun onReportGothamPlayEvent(debugInfo: GothamPlayDebugInfo)
}
