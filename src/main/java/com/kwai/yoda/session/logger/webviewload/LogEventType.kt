/*
 * Names the two event types a log record can carry, a WebView load or an H5 event, as string
 * constants of a source-only annotation.
 */
package com.kwai.yoda.session.logger.webviewload

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(
  AnnotationTarget.CLASS,
  AnnotationTarget.PROPERTY,
  AnnotationTarget.VALUE_PARAMETER,
  AnnotationTarget.TYPE
)
internal annotation class LogEventType {
  companion object {
    const val TYPE_WEB_VIEW_LOAD = "webview_load"
    const val TYPE_H5_EVENT = "h5_event"
  }
}
