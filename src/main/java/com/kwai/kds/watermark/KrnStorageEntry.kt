package com.kwai.kds.watermark

/**
 * KRN存储条目
 *
 * @property key 存储的键
 * @property value 存储的值
 * @property source 存储的来源
 * @property namespace 存储的命名空间
 */
class KrnStorageEntry(
  val key: String,
  val value: String,
  val source: KrnStorageSourceType,
  val namespace: String
)
