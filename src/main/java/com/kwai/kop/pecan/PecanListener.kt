/*
 * Declares callbacks for the stages of fetching a resource, from start and finish through retries,
 * cancel, resume, timeouts, errors and loading from cache or memory. Every method has an empty
 * default body, so an implementer overrides only the events it needs.
 */
package com.kwai.kop.pecan

import com.kwai.kop.pecan.model.KskException

interface PecanListener {
  /**
   * 资源开始拉取
   */
  fun onStart() {}

  /**
   * 资源拉取完成
   */
  fun onFinish() {}

  /**
   * 资源拉取失败
   */
  fun onError(error: KskException?) {}

  /**
   * 开始重试
   */
  fun onRetry() {}

  /**
   * 重试时出错
   */
  fun onRetryError(error: KskException?) {}

  /**
   * 资源取消
   */
  fun onCancel() {}

  /**
   * 资源拉取时被打断
   */
  fun onAbort(error: KskException?) {}

  /**
   * 单次下载超时
   */
  fun onTimeout(error: KskException?) {}

  /**
   * Like the other failure callbacks, it takes a nullable error and does nothing by default.
   */
  fun onStall(error: KskException?) {}

  /**
   * 资源开启“断点续传”后，使用最近一次已下载的临时文件来恢复下载
   */
  fun onResume() {}

  /**
   * 资源“断点续传”失败，恢复到“重头开始”的下载策略
   */
  fun onResumeError(error: KskException?) {}

  /**
   * 资源出现资源释放失败、删除缓存失败
   */
  fun onReleaseError(error: KskException?) {}

  /**
   * 加载本地缓存开始
   */
  fun onLoadFromDbStart() {}

  /**
   * 加载内存资源开始
   */
  fun onLoadFromMemoryStart() {}
}
