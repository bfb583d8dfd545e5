/*
 * Stops a native audio recording that a page started. The call runs only when the web view exists,
 * is in the foreground and holds a recorder with an active task. Each failed condition throws a
 * YodaException with its own code.
 */
package com.kwai.yoda.function.system

import com.kwai.yoda.bridge.YodaBaseWebView
import com.kwai.yoda.bridge.YodaException
import com.kwai.yoda.function.FunctionResultParams
import com.kwai.yoda.function.YodaBaseFunction

class StopAudioRecordFunction : YodaBaseFunction() {

  companion object {
    const val NAME = "stopAudioRecorder"

    private const val ERROR_CODE_ON_BACKGROUND = 125101
    private const val ERROR_CODE_NOT_START = 125103
  }

  @Throws(YodaException::class)
  override fun invoke(webView: YodaBaseWebView?, params: String?): FunctionResultParams {
    if (webView == null) {
      throw YodaException(
        125008,
        "client status error: webview is null."
      )
    }

    // A background web view is refused with 125101, even when a recording is running.
    if (!webView.isForeground) {
      throw YodaException(
        ERROR_CODE_ON_BACKGROUND,
        "Not on foreground."
      )
    }

    // A missing recorder reuses the null-web-view error code 125008 and its message.
    val mediaRecorder = webView.mediaRecorder ?: throw YodaException(
      125008,
      "client status error: webview is null."
    )
    // An empty taskId is taken to mean no recording is in progress, giving 125103.
    if (mediaRecorder.taskId.isEmpty()) {
      throw YodaException(
        ERROR_CODE_NOT_START,
        "No recording started."
      )
    }

    // Reached only after every check passes; the fixed string is passed to the recorder as the
    // stop argument.
    mediaRecorder.stopRecorder("native_audio_recorder_stop")
    return FunctionResultParams.createSuccessResult()
  }

  override val command: String
    get() = NAME

  override val namespace: String
    get() = "system"
}
