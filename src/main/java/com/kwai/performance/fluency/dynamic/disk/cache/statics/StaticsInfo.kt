/*
 * Immutable holder of seven cache statistics values: counts and used sizes.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.statics

class StaticsInfo(
  val missKeyCount: Int,
  val missKeyCountNotExisted: Int,
  val accessKeyCount: Int,
  val accessKeyCountNotExisted: Int,
  val totalUseSizeNotExisted: Long,
  val totalUseSize: Long,
  val keyCount: Int
)
