package com.kwai.kcmp.component.kwui.android.component.base.layout

/**
 * 边界宽度
 */
data class BorderWidths(
  /**
   * 左
   */
  var left: Float? = null,
  /**
   * 上
   */
  var top: Float? = null,
  /**
   * 右
   */
  var right: Float? = null,
  /**
   * 下
   */
  var bottom: Float? = null
)
