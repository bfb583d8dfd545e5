package com.kwai.kds.synclist

/// 下拉刷新样式
object PullRefreshStyles {
  /**
   * These values are interpreted by the refresh-style consumer; keep them stable.
   */
  const val KS_DEFAULT = 0 // 默认
  const val KS_GRADIENT_STYLE = 1 // 渐变样式
  const val KS_WHITE_STYLE = 2 // 全白
  const val KS_GRAY_STYLE = 3 // 灰色
  const val KS_DARK_STYLE = 4 // 黑色
}
