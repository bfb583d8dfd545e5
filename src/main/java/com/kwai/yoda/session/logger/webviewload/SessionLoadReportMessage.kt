/*
 * Carries one WebView load event type, its timestamp and any extra payload, with the SessionLogger
 * handed to the SessionMessage base. The init block copies the constructor values, and private
 * setters keep them fixed afterwards.
 */
package com.kwai.yoda.session.logger.webviewload

import com.kwai.yoda.session.logger.SessionLogger
import com.kwai.yoda.session.logger.SessionMessage

/**
 * WebView load event message.
 *
 * @property webViewEventType EventType of this report
 */
class SessionLoadReportMessage constructor(
  webViewEventType: String? = null,
  eventTimeStamp: Long,
  sessionLogger: SessionLogger?,
  extraInfo: Any?
) : SessionMessage(sessionLogger) {
  var webViewEventType: String? = null
    private set

  var eventTimeStamp: Long = 0L
    private set

  var extraInfo: Any? = null
    private set

  init {
    this.webViewEventType = webViewEventType;
    this.eventTimeStamp = eventTimeStamp;
    this.extraInfo = extraInfo;
  }
}
