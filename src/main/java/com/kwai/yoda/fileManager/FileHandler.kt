package com.kwai.yoda.fileManager

import java.io.File

interface FileHandler {
  /**
   * 设置file对外获取和创建文件的方式
   * root 根目录
   * key 文件相对于 root 的相对路径
   * mode {@link YodaFileManager#MODE}
   *
   * @return file 创建好的文件
   */
  fun createFile(root: String, key: String, mode: String): File

  /**
   * YodaFileManager calls only this overload, always with isMinCacheEntry true, never for YODA_
   * modes.
   */
  fun createFile(root: String, key: String, mode: String, isMinCacheEntry: Boolean): File
}
