package com.kwai.kmp.sdk.service.config

import com.kwai.kmp.sdk.service.KmpService

/**
 * ConfigService
 *
 * 仅暴露“读配置”的能力。
 */
interface ConfigService : KmpService {
  /** 读取 String 配置，找不到时返回 defaultValue。 */
  fun getString(key: String, defaultValue: String): String

  /** 读取 Int 配置，找不到时返回 defaultValue。 */
  fun getInt(key: String, defaultValue: Int): Int

  /** 读取 Boolean 配置，找不到时返回 defaultValue。 */
  fun getBoolean(key: String, defaultValue: Boolean): Boolean

  /** 读取原始配置值，找不到时返回 null。 */
  fun getValue(key: String): Any?
}
