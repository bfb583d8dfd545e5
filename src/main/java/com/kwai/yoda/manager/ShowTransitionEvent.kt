package com.kwai.yoda.manager

/**
 * Default reason is SHOW_FINISH_BY_SHOW_BRIDGE when the caller gives none.
 */
interface ShowTransitionEvent {
  /**
   * 转场动画结束的回调通知
   *
   * @param reason 回调来源
   * @param msg    回调信息
   */
  fun showTransitionFinished(
    reason: String = AnimationFinishReason.SHOW_FINISH_BY_SHOW_BRIDGE,
    msg: String? = null
  )
}
