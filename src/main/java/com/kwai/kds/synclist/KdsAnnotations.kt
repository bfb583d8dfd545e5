/*
 * Defines int constants and matching IntDef annotations that restrict height-style and
 * layout-style parameters to the listed values, used in place of enum classes.
 */
package com.kwai.kds.synclist

import androidx.annotation.IntDef

/**
 * Kds组件中使用注解替代枚举类
 */
object KdsAnnotations {
  // 高度计算偏好
  // 固定高度
  const val HEIGHT_STYLE_FIXED = 1
  // 动态高度
  const val HEIGHT_STYLE_MUTATE = 2
  // 带有key标识的动态高度
  const val HEIGHT_STYLE_KEYED_MUTATE = 3

  @IntDef(
    value = [HEIGHT_STYLE_FIXED, HEIGHT_STYLE_MUTATE, HEIGHT_STYLE_KEYED_MUTATE]
  )
  /**
   * Source retention means the annotation only guides lint checks and is not kept in compiled
   * classes.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class HeightStyle

  // 配置列表风格：单列线型、双列瀑布流、网格
  const val LAYOUT_MANAGER_LINEAR = 1
  const val LAYOUT_MANAGER_STAGGERED = 2
  const val LAYOUT_MANAGER_GRID = 3

  @IntDef(
    value = [LAYOUT_MANAGER_LINEAR, LAYOUT_MANAGER_STAGGERED, LAYOUT_MANAGER_GRID]
  )
  @Retention(AnnotationRetention.SOURCE)
  annotation class LayoutStyle
}
