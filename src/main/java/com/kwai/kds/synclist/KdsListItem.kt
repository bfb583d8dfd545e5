package com.kwai.kds.synclist

/**
 * 列表项数据
 */
data class KdsListItem(
  // JS传递给Native的module名
  var module: String,
  // 用于控制该cell占多少列
  var spanCount: Int,
  // 用于控制cell是否粘性
  var isSticky: Boolean,
  // 是否为底部加载组件
  var isBottomLoading: Boolean
)
