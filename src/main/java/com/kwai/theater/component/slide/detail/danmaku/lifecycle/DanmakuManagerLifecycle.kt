/*
 * Fans danmaku-related events out to three separate listener registries, for player state, danmaku
 * display and UI changes, each exposed as a field of one manager object. Callers register with
 * addListener, and the owner calls the matching dispatch method. That method invokes the callback
 * on each registered listener in registration order. Every listener interface gives its callbacks
 * empty default bodies, so an implementer overrides only the events it needs. Each registry
 * ignores a second add of an equal listener, so an object registered twice still receives each
 * event once.
 */
package com.kwai.theater.component.slide.detail.danmaku.lifecycle

import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 按播放器、弹幕展示和UI三类分发生命周期回调
 */
class DanmakuManagerLifecycle {
    val playerLifecycle = PlayerLifecycle()
    val danmakuLifecycle = DanmakuLifecycle()
    val uiLifecycle = UILifecycle()

    class PlayerLifecycle {
        // Copy-on-write list: each dispatch loop walks a snapshot, so a listener may add or remove
        // listeners, itself included, inside a callback without disturbing the loop. Such changes
        // apply from the next dispatch.
        private val mListeners = CopyOnWriteArrayList<PlayerListener>()
        fun addListener(listener: PlayerListener) {
            // Duplicates are judged by equals, so two distinct objects that compare equal count as
            // one and only the first is kept.
            if (mListeners.contains(listener)) return
            mListeners.add(listener)
        }

        // Removing a listener that was never added does nothing; the check and the removal both
        // compare by equals.
        fun removeListener(listener: PlayerListener) {
            if (!mListeners.contains(listener)) return
            mListeners.remove(listener)
        }

        fun dispatchResume(position: Long) {
            for (listener in mListeners) {
                listener.onResume(position)
            }
        }

        fun dispatchPause() {
            for (listener in mListeners) {
                listener.onPause()
            }
        }

        fun dispatchRestart(position: Long, playCompleted: Boolean) {
            for (listener in mListeners) {
                listener.onRestart(position, playCompleted)
            }
        }

        // Every listener runs synchronously on the caller's thread, so a slow onProgress delays
        // the listeners after it and the caller's next tick.
        fun dispatchProgress(progress: Long) {
            for (listener in mListeners) {
                listener.onProgress(progress)
            }
        }

        fun dispatchSeekTo(position: Long, playCompleted: Boolean) {
            for (listener in mListeners) {
                listener.onSeekTo(position, playCompleted)
            }
        }

        fun dispatchStop() {
            for (listener in mListeners) {
                listener.onStop()
            }
        }

        fun dispatchSpeedScaleChanged(speedScale: Float) {
            for (listener in mListeners) {
                listener.onSpeedScaleChanged(speedScale)
            }
        }

        interface PlayerListener {
            fun onRestart(position: Long, playCompleted: Boolean) {}
            fun onResume(position: Long) {}
            fun onProgress(progress: Long) {}
            fun onSeekTo(position: Long, playCompleted: Boolean) {}
            fun onPause() {}
            fun onStop() {}
            fun onSpeedScaleChanged(speedScale: Float) {}
        }
    }

    class DanmakuLifecycle {
        /**
         * Follows the same snapshot-iteration and duplicate rules as the player registry.
         */
        private val mListeners = CopyOnWriteArrayList<DanmakuListener>()
        fun addListener(listener: DanmakuListener) {
            if (mListeners.contains(listener)) return
            mListeners.add(listener)
        }

        fun removeListener(listener: DanmakuListener) {
            if (!mListeners.contains(listener)) return
            mListeners.remove(listener)
        }

        fun dispatchPrepared() {
            for (listener in mListeners) {
                listener.onPrepared()
            }
        }

        fun dispatchPresetPrepared() {
        }

        fun dispatchDanmakuPresetInfosPrepared() {
        }

        fun dispatchDanmakuColorsPrepared() {
        }

        /**
         * currentTime is forwarded unchanged with each danmaku, so every listener sees the same
         * timestamp for one show event.
         */
        fun dispatchDanmakuShow(danmaku: DanmakuData, currentTime: Long) {
            for (listener in mListeners) {
                listener.onShow(danmaku, currentTime)
            }
        }

        fun dispatchDanmakuNotShow(danmaku: DanmakuData) {
            for (listener in mListeners) {
                listener.onNotShow(danmaku)
            }
        }

        fun dispatchDanmakuRelease(danmaku: DanmakuData) {
            for (listener in mListeners) {
                listener.onRelease(danmaku)
            }
        }

        interface DanmakuListener {
            fun onPrepared() {}
            fun onPresetPrepared() {}
            fun onColorsPrepared() {}
            fun onDanmakuPresetInfosPrepared() {}
            fun onShow(danmaku: DanmakuData, currentTime: Long) {}
            fun onNotShow(danmaku: DanmakuData) {}
            fun onRelease(danmaku: DanmakuData) {}
        }
    }

    class UILifecycle {
        /**
         * Plain ArrayList: adding or removing a listener inside onOrientationChanged while
         * dispatch is looping makes the for-loop throw ConcurrentModificationException. Register
         * and unregister outside dispatch.
         */
        private val mListeners: MutableList<UIListener> = ArrayList()
        fun addListener(listener: UIListener) {
            if (mListeners.contains(listener)) return
            mListeners.add(listener)
        }

        fun removeListener(listener: UIListener) {
            // Removal of an absent listener is a no-op, so calling this twice is harmless.
            if (!mListeners.contains(listener)) return
            mListeners.remove(listener)
        }

        fun dispatchOrientationChanged() {
            for (listener in mListeners) {
                listener.onOrientationChanged()
            }
        }

        interface UIListener {
            fun onOrientationChanged() {}
        }
    }

    companion object {
        private const val TAG = "DanmakuManagerLifecycle"
    }
}
