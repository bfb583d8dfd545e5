/*
 * Declares a logging service, a KmpService whose four methods each take a tag and a message.
 */
package com.kwai.kmp.sdk.service.logger

import com.kwai.kmp.sdk.service.KmpService

/**
 * 日志服务。
 */
interface LoggerService : KmpService {
  fun d(tag: String, message: String)
  fun i(tag: String, message: String)
  fun w(tag: String, message: String)
  fun e(tag: String, message: String)
}
