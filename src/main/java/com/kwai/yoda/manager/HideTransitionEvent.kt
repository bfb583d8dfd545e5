package com.kwai.yoda.manager

/**
 * Default reason is HIDE_FINISH_BY_BRIDGE when the caller gives none.
 */
interface HideTransitionEvent {
  /**
   * 载动画结束的回调通知
   *
   * @param reason 回调来源
   * @param msg    回调信息
   */
  fun hideTransitionFinished(
    reason: String = AnimationFinishReason.HIDE_FINISH_BY_BRIDGE,
    msg: String? = null
  )
}
