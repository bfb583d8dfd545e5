/*
 * Names the string events and commands passed between the native list and the JavaScript side. The
 * first group is surfaced to callers outside React Native. The second group is used inside the
 * component for scrolling, pull-to-refresh, reload, creation and bottom-loading text updates.
 */
package com.kwai.kds.synclist

object KdsListEvent {
  /**------------------------------------JS层事件（RN外部）------------------------------------*/
  const val EVENT_ON_VISIBLE_CHANGE = "onVisibleChange"
  /**
   * Scroll start and end are reported as separate events from the continuous onScrolling event
   * declared below.
   */
  const val EVENT_SCROLL_START = "onScrollStart"
  const val EVENT_SCROLL_END = "onScrollEnd"

  // 滚动到底部事件
  const val EVENT_ON_REACHED_END = "onReachedEnd"

  // 下拉刷新事件，开始执行刷新逻辑
  const val EVENT_ON_PULL_REFRESH = "onPullRefresh"


  /**------------------------------------JS层事件与命令（RN内部）------------------------------------*/
  // 滚动
  const val EVENT_SCROLLING = "onScrolling"
  // 滚动到Index
  const val EVENT_SCROLL_TO_INDEX = "scrollToIndex"
  // 滑动指定距离
  const val EVENT_SCROLL_BY = "scrollBy"
  // 滚动到顶部
  const val EVENT_SCROLL_TO_TOP = "scrollToTop"
  // 滚动到最后
  const val EVENT_SCROLL_TO_END = "scrollToEnd"
  // 调用Js接口，Native执行下拉刷新操作
  const val EVENT_START_PULL_REFRESH = "startPullRefresh"
  // 调用Js接口，JS层完成下拉刷新操作
  const val EVENT_PULL_REFRESH_COMPLETE = "stopPullRefresh"
  // reload结束
  const val EVENT_ON_RELOAD_END = "onReloadEnd"
  // JS层通知Native执行reload操作
  const val EVENT_NOTIFY_RELOAD_DATA = "reloadData"

  // RN层初始化完成
  const val EVENT_ON_CREATE_END = "onCreateEnd"

  // 更新底部文案
  const val EVENT_NOTIFY_BOTTOM_LOADING_STATE = "notifyBottomLoadingState"
}
