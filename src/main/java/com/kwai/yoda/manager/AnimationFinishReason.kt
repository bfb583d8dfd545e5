package com.kwai.yoda.manager

/**
 * String reasons passed to the show and hide transition finish callbacks; SHOW_ and HIDE_ prefixes
 * tell which callback each belongs to.
 */
annotation class AnimationFinishReason {
  companion object {
    /**
     * showTransitionView
     * showTransitionView() 调用
     */
    const val SHOW_FINISH_BY_SHOW_BRIDGE = "showBridge"

    /**
     * hideTransitionView
     * hideTransitionView() 调用
     */
    const val SHOW_FINISH_BY_HIDE_BRIDGE = "hideBridge"

    /**
     * playTransitionView error
     */
    const val FINISH_BY_PLAY_FAILED = "playFailed"

    /**
     * hideTransitionView
     * hideTransitionView() 调用
     */
    const val HIDE_FINISH_BY_BRIDGE = "bridge"

    /**
     * pageFinish
     * autoHide 触发
     */
    const val HIDE_FINISH_BY_AUTO_HIDE = "autoHide"

    /**
     * hideTimer
     * hideTimer 定时
     */
    const val HIDE_FINISH_BY_TIMER = "timer"

    /**
     * loadResource error
     * loadResource() 加载图片失败
     */
    const val HIDE_FINISH_BY_LOAD_FAILED = "loadFailed"
  }
}
