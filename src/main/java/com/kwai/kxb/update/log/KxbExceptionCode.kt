package com.kwai.kxb.update.log

/**
 * The Javadoc descriptions are kept as written; the exception message prints the constant name, so
 * renaming changes logged text.
 */
enum class KxbExceptionCode {
  /**
   * 未知错误
   */
  UNKNOWN,
  /**
   * 入参错误
   */
  INVALID_PARAM_ERROR,
  /**
   * UPDATE_API 接口请求失败
   */
  UPDATE_API_ERROR,

  /**
   * response 解析错误
   */
  RESPONSE_ERROR,
  /**
   * 下载错误
   */
  DOWNLOAD_ERROR,
  /**
   * patch合并错误
   */
  PATCH_ERROR,
  /**
   * 解压错误
   */
  UNZIP_ERROR,
  /**
   * 预下载错误
   */
  PRESET_DOWNLOAD_ERROR,
  /**
   * 强制进入页面升级失败
   */
  FORBIDDEN_ENTER_PAGE_REQUEST_ERROR,
  /**
   * 最小包版本检验错误
   */
  MIN_BUNDLE_VERSION_CHECK_ERROR,

  /**
   * 使用假文件替换本地包失败
   */
  DUMMY_FALLBACK_LOCAL_BUNDLE_ERROR,
}
