/*
 * Holds three observer registries, for player, danmaku and UI events. Producers call the dispatch
 * methods, and each registered listener receives the matching callback. Every listener interface
 * gives its methods empty defaults, so an implementer overrides only the events it needs.
 * Registration ignores a listener already present, and dispatch calls listeners in the order they
 * were added.
 */
package com.kwai.theater.component.danmaku.lifecycle

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Each instance owns its own three registries, created once and never replaced, so listeners added
 * through one instance are reached only by dispatches through that same instance.
 */
class DanmakuManagerLifecycle {
    /**
     * 播放器生命周期
     */
    val playerLifecycle: PlayerLifecycle = PlayerLifecycle()

    /**
     * 弹幕生命周期
     */
    val danmakuLifecycle: DanmakuLifecycle = DanmakuLifecycle()

    /**
     * UI 生命周期
     */
    val uiLifecycle: UILifecycle = UILifecycle()

    /**
     * Broadcasts player state changes; DanmakuLifecycleManager is one caller that feeds it from
     * player callbacks.
     */
    class PlayerLifecycle {
        /**
         * 观察播放器的回调
         */
        interface PlayerListener {
            /**
             * 恢复播放
             */
            fun onResume(resumeTime: Long) {}

            /**
             * 暂停播放
             */
            fun onPause() {}

            /**
             * 快进快退动作
             */
            fun onSeekTo(seekTime: Long, isPlayNow: Boolean) {}

            /**
             * 停止播放
             */
            fun onStop() {}

            /**
             * 重新开始播放
             */
            fun onRestart(restartTime: Long, isPlayNow: Boolean) {}

            /**
             * 播放速率改变
             */
            fun onSpeedScaleChanged(currentSpeedScale: Float) {}

            /**
             * 播放进度
             */
            fun onProgress(progress: Long) {}
        }

        // CopyOnWriteArrayList iterates over a snapshot, so a listener that adds or removes
        // listeners during a dispatch does not disturb the loop; the change takes effect on the
        // next dispatch.
        private val mListeners: MutableList<PlayerListener> = CopyOnWriteArrayList()

        // The contains check uses equals, so adding the same listener twice keeps one entry, and
        // that listener is notified once per dispatch.
        fun addListener(listener: PlayerListener) {
            if (mListeners.contains(listener)) {
                return
            }
            mListeners.add(listener)
        }

        // Removing a listener that is not registered does nothing.
        fun removeListener(listener: PlayerListener) {
            if (!mListeners.contains(listener)) {
                return
            }
            mListeners.remove(listener)
        }

        // ---dispatch player state ----
        fun dispatchPause() {
            // Runs on the caller's thread, in registration order.
            for (listener in mListeners) {
                listener.onPause()
            }
        }

        fun dispatchProgress(progress: Long) {
            for (listener in mListeners) {
                listener.onProgress(progress)
            }
        }

        // isPlayNow is passed through unchanged; the player-side caller passes true on start and
        // the completion flag after a seek.
        fun dispatchRestart(restartTime: Long, isPlayNow: Boolean) {
            for (listener in mListeners) {
                listener.onRestart(restartTime, isPlayNow)
            }
        }

        fun dispatchResume(resumeTime: Long) {
            for (listener in mListeners) {
                listener.onResume(resumeTime)
            }
        }

        fun dispatchSeekTo(seekTime: Long, isPlayNow: Boolean) {
            for (listener in mListeners) {
                listener.onSeekTo(seekTime, isPlayNow)
            }
        }

        fun dispatchSpeedScaleChanged(currentSpeedScale: Float) {
            for (listener in mListeners) {
                listener.onSpeedScaleChanged(currentSpeedScale)
            }
        }

        fun dispatchStop() {
            for (listener in mListeners) {
                listener.onStop()
            }
        }
    }

    /**
     * Broadcasts per-danmaku state such as show, release and not-show, using the same
     * duplicate-free copy-on-write registry as the player lifecycle.
     */
    class DanmakuLifecycle {
        /**
         * 观察弹幕的状态
         */
        interface DanmakuListener {
            fun onPrepared() {}

            fun onColorsPrepared() {}

            fun onPresetPrepared() {}
            fun onDanmakuPresetInfosPrepared() {}

            fun onShow(danmaku: DanmakuData, startTime: Long) {}

            fun onRelease(danmaku: DanmakuData) {}

            fun onNotShow(danmaku: DanmakuData) {}
        }

        /**
         * Snapshot iteration lets a listener unregister itself from inside onShow or onRelease
         * without breaking the loop.
         */
        private val mListeners: MutableList<DanmakuListener> = CopyOnWriteArrayList()


        fun addListener(listener: DanmakuListener) {
            if (mListeners.contains(listener)) {
                return
            }
            mListeners.add(listener)
        }

        fun removeListener(listener: DanmakuListener) {
            if (!mListeners.contains(listener)) {
                return
            }
            mListeners.remove(listener)
        }

        // ---dispatch danmaku state ------
        fun dispatchPrepared() {
            for (listener in mListeners) {
                listener.onPrepared()
            }
        }

        fun dispatchDanmakuColorsPrepared() {
        }

        fun dispatchPresetPrepared() {

        }


        fun dispatchDanmakuPresetInfosPrepared() {
        }

        fun dispatchDanmakuShow(danmaku: DanmakuData, startTime: Long) {
            for (listener in mListeners) {
                listener.onShow(danmaku, startTime)
            }
        }

        fun dispatchDanmakuRelease(danmaku: DanmakuData) {
            for (listener in mListeners) {
                listener.onRelease(danmaku)
            }
        }

        /**
         * Reports a danmaku that the engine did not put on screen; each listener receives the same
         * DanmakuData reference.
         */
        fun dispatchDanmakuNotShow(danmaku: DanmakuData) {
            for (listener in mListeners) {
                listener.onNotShow(danmaku)
            }
        }
    }

    /**
     * 页面或视频的一些监听
     */
    class UILifecycle {
        /**
         * 观察控制器的回调
         */
        interface UIListener {
            fun onOrientationChanged() {}
        }

        /**
         * A plain ArrayList, unlike the two registries above, so a listener must not add or remove
         * listeners while dispatchOrientationChanged is iterating.
         */
        private val mListeners: MutableList<UIListener> = ArrayList()

        fun addListener(listener: UIListener) {
            if (mListeners.contains(listener)) {
                return
            }
            mListeners.add(listener)
        }

        fun removeListener(listener: UIListener) {
            if (!mListeners.contains(listener)) {
                return
            }
            mListeners.remove(listener)
        }

        /**
         * Notifies every registered UI listener of an orientation change, in registration order.
         */
        fun dispatchOrientationChanged() {
            for (listener in mListeners) {
                listener.onOrientationChanged()
            }
        }
    }

    companion object {
        private const val TAG = "DanmakuManagerLifecycle"
    }
}
