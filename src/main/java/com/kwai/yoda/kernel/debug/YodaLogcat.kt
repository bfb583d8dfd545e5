/*
 * Writes log lines at five levels through a shared IKwaiLogcat debugger and, while the dev tool is
 * running, mirrors each one to the web side as a sendNativeLog event. Every public method writes
 * to the debugger first, then calls sendYodaLogEvent, which packs thread, caller, process, message
 * and stack trace into a YodaLogInfo for the yodaDevtool group. Single-argument overloads use the
 * YodaLog tag. ensureDebuggerInitAfterAzeroth recreates the debugger once Azeroth is ready.
 */
package com.kwai.yoda.kernel.debug

import android.annotation.SuppressLint
import android.util.Log
import com.kwai.middleware.azeroth.Azeroth2
import com.kwai.middleware.azeroth.logcat.IKwaiLogcat
import com.kwai.middleware.skywalker.utils.SystemUtils
import com.kwai.yoda.kernel.dev.DevToolClientEvent
import com.kwai.yoda.kernel.dev.TargetInfo
import com.kwai.yoda.kernel.dev.YodaDevTool

/**
 * 内部日志打印类, 对 debugger 进行简单封装, 目前主要功能是
 * 1. 对日志进行分级
 * 2. 向 web 端透出 native 端日志
 */
object YodaLogcat {
  private const val LEVEL_VISIBLE = "visible"
  private const val LEVEL_DEBUG = "debug"
  private const val LEVEL_INFO = "info"
  private const val LEVEL_WARNING = "warning"
  private const val LEVEL_ERROR = "error"

  private const val DEFAULT_TAG = "YodaLog"

  /**
   * Reassigned by ensureDebuggerInitAfterAzeroth, so log calls made before and after that use
   * different instances.
   */
  private var debugger: IKwaiLogcat = Azeroth2.createIndividualDebugger("Yoda", 7)

  /**
   * 重新创建 debugger，在 azeroth 初始化完毕后调用
   */
  @JvmStatic
  fun ensureDebuggerInitAfterAzeroth() {
    debugger = Azeroth2.createIndividualDebugger("Yoda", 7)
  }

  @JvmStatic
  fun v(tag: String, msg: String?) {
    debugger.v(tag, msg)

    sendYodaLogEvent(tag, LEVEL_VISIBLE, msg)
  }

  @JvmStatic
  fun v(msg: String?) {
    v(DEFAULT_TAG, msg)
  }

  @JvmStatic
  fun d(tag: String, msg: String?) {
    debugger.d(tag, msg)

    sendYodaLogEvent(tag, LEVEL_DEBUG, msg)
  }

  @JvmStatic
  fun d(msg: String?) {
    d(DEFAULT_TAG, msg)
  }

  @JvmStatic
  fun i(tag: String, msg: String?) {
    debugger.i(tag, msg)

    sendYodaLogEvent(tag, LEVEL_INFO, msg)
  }

  @JvmStatic
  fun i(msg: String?) {
    i(DEFAULT_TAG, msg)
  }

  @JvmStatic
  fun w(tag: String, msg: String?) {
    debugger.w(tag, msg)

    sendYodaLogEvent(tag, LEVEL_WARNING, msg)
  }

  @JvmStatic
  fun w(msg: String?) {
    w(DEFAULT_TAG, msg)
  }

  @JvmStatic
  fun e(tag: String, msg: String?) {
    debugger.e(tag, msg)

    sendYodaLogEvent(tag, LEVEL_ERROR, msg)
  }

  @JvmStatic
  fun e(msg: String?) {
    e(DEFAULT_TAG, msg)
  }

  @JvmStatic
  fun e(tag: String, throwable: Throwable?) {
    debugger.e(tag, throwable)

    // Passes a null message, so the web side gets only the stack trace.
    sendYodaLogEvent(tag, LEVEL_ERROR, null, throwable)
  }

  @JvmStatic
  fun e(throwable: Throwable?) {
    e(DEFAULT_TAG, throwable)
  }

  private fun getFileName(): String {
    // The fixed index relies on how many frames lie between here and the logging call, so adding a
    // wrapper or calling through a one-argument overload shifts which frame is reported.
    val callingClassStackTraceElement = Thread.currentThread().stackTrace[7]
    val callingClassName = callingClassStackTraceElement.className
    val callingClassFileName = callingClassStackTraceElement.fileName
    val callingClassLineNumber = callingClassStackTraceElement.lineNumber
    return "$callingClassName - $callingClassFileName:$callingClassLineNumber"
  }

  @SuppressLint("DefaultLocale")
  private fun getThreadName(): String {
    val currentThread = Thread.currentThread()
    // Upper-cased with the default locale, hence the lint suppression; a thread named main gives
    // Thread:MAIN.
    return "Thread:${currentThread.name.uppercase()}"
  }

  private fun sendYodaLogEvent(tag: String?, level: String?, message: String?, throwable: Throwable? = null) {
    // Returns before building anything, skipping the stack walk and process lookup when the dev
    // tool is not running.
    if (!YodaDevTool.isDevToolRunning) {
      return
    }

    // Log.getStackTraceString returns an empty string for a null throwable, so message-only calls
    // send an empty stacktrace.
    val yodaLogInfo = YodaLogInfo(
            tag = tag,
            level = level,
            thread = getThreadName(),
            caller = getFileName(),
            process = SystemUtils.getProcessName(Azeroth2.getAppContext()),
            message = message,
            stacktrace = Log.getStackTraceString(throwable),
    )

    val eventParam = DevToolClientEvent.EventParam()
    eventParam.eventName = "sendNativeLog"
    eventParam.eventInfo = yodaLogInfo

    val targetInfo = TargetInfo()
    targetInfo.group = listOf("yodaDevtool")

    val devToolClientEvent = DevToolClientEvent()
    devToolClientEvent.target = targetInfo
    devToolClientEvent.param = eventParam

    YodaDevTool.sendLogEvent(devToolClientEvent)

  }
}
