/*
 * A video player view that turns each playback control into one named call through
 * callRenderViewMethod. seekTo also sends its time as a string. Removing the render view first
 * sends release, then lets the base class do the removal.
 */
package com.kwai.kcmp.core.views.kcmp.player

import com.kwai.kcmp.core.base.DeclarativeBaseView

/**
 * 视频播放器
 */
class KCMPlayer: DeclarativeBaseView<PlayerAttr, PlayerEvent>() {

    override fun viewName(): String {
        return TAG
    }

    override fun createAttr(): PlayerAttr {
        return PlayerAttr()
    }

    override fun createEvent(): PlayerEvent {
        return PlayerEvent()
    }

    override fun removeRenderView(type: Int) {
        // release is sent before super removes the render view, while that render view may still
        // receive it.
        release()
        super.removeRenderView(type)
    }

    /**
     * 准备播放
     */
    fun prepare() {
        callRenderViewMethod(PREPARE)
    }

    /**
     * 播放视频
     */
    fun play() {
        callRenderViewMethod(PLAY)
    }

    /**
     * 重新开始
     */
    fun restart() {
        callRenderViewMethod(RESTART)
    }

    /**
     * 暂停播放
     */
    fun pause() {
        callRenderViewMethod(PAUSE)
    }

    /**
     * 重置
     */
    fun reset() {
        callRenderViewMethod(RESET)
    }

    /**
     * 释放
     */
    fun release() {
        callRenderViewMethod(RELEASE)
    }

    /**
     * 跳到指定时间点播放
     */
    fun seekTo(time: Int) {
        // The Int is sent as decimal text, so 1500 becomes "1500". No unit or range is checked
        // here.
        callRenderViewMethod(SEEK_TO, time.toString())
    }

    companion object {
        /**
         * viewName returns this tag as the view's name.
         */
        private const val TAG = "KCMPPlayer"
        private const val PREPARE = "prepare"
        private const val PLAY = "play"
        private const val PAUSE = "pause"
        private const val RESET = "reset"
        private const val RELEASE = "release"
        private const val RESTART = "restart"
        private const val SEEK_TO = "seekTo"
    }
}
