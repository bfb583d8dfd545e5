/*
 * Integer codes 0 to 4 for the transition lifecycle: none, show started, show finished, hide
 * started, hide finished; runtime retention keeps the annotation visible to reflection.
 */
package com.kwai.yoda.manager

@Retention(AnnotationRetention.RUNTIME)
annotation class TransitionState {
    companion object {
        /**
         * 未触发过转场事件
         */
        const val STATE_NONE = 0

        /**
         * 开始转场展示
         */
        const val STATE_START_SHOW = 1

        /**
         * 完成转场展示
         */
        const val STATE_SHOW_FINISH = 2

        /**
         * 开始转场退出
         */
        const val STATE_START_HIDE = 3

        /**
         * 完成转场退出
         */
        const val STATE_HIDE_FINISH = 4
    }
}
