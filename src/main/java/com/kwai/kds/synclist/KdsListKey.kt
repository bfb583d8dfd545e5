package com.kwai.kds.synclist

/**
 * Keys for the maps exchanged with JS; each value must match the JS property name exactly.
 */
object KdsListKey {
  // 用于标识此cell
  const val REGISTER_NAMES = "registrationName"

  // 用于标识JS侧的模块名
  const val KEY_MODULE_NAME = "module"

  // 列表风格: 线型、瀑布流、网格
  const val KEY_LAYOUT_STYLE = "layoutStyle"

  // 列表风格: 水平、竖直
  const val KEY_ORIENTATION = "orientation"

  // 高度计算风格：常高、动高、带key的动高
  const val KEY_HEIGHT_STYLE = "heightStyle"

  // 标识当前cell在瀑布流列表里占几列
  const val KEY_SPAN_COUNT = "spanCount"

  // 是否粘性
  const val KEY_IS_STICKY = "sticky"

  //--------------------------Prop参数部分--------------------------//
  // cell的业务标识
  const val PARAMS_KEY_CELL_ID = "cellId"
  // cell对应的index
  const val PARAMS_KEY_POSITION = "position"
  // 更新唯一id（发生数据更新时使用）
  const val PARAMS_KEY_UPDATE_ID = "updateId"

  // 列表唯一id
  const val PARAMS_KEY_LIST_VIEW_ID = "kdsListViewId"

  // 底部加载状态
  // 列表默认的底部加载module名称
  const val DEFAULT_LOADING_MODULE_NAME = "KdsBottomLoadingView"

  // 默认的cell module名称
  const val DEFAULT_MODULE_NAME = "KdsCellView"
}
