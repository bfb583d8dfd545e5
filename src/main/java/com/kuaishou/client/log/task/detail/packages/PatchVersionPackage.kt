/*
 * Protobuf message carrying a patch's version string and the base version it applies to.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Fields absent from the input decode as empty strings.
 */
@Serializable
data class PatchVersionPackage(
  /**
   * 热更新版本号
   */
  @ProtoNumber(1) val patchVersion: String = "",

  /**
   * 热更新基准版本
   */
  @ProtoNumber(2) val baseVersion: String = "",
)
