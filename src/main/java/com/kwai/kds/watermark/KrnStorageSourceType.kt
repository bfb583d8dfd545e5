/*
 * Lists where a storage entry is kept: memory, KRN's own package disk, or outer disk.
 */
package com.kwai.kds.watermark

enum class KrnStorageSourceType {
  /**
   * 内存
   */
  INNER_MEMORY,

  /**
   * KRN自己包内磁盘空间
   */
  INNER_DISK,

  /**
   * 保存在外部磁盘空间
   */
  OUTER_DISK
}
