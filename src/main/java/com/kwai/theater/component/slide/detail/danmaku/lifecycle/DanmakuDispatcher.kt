/*
 * Groups the danmaku event fan-out into three holders: playback events, per-danmaku events and a
 * list of pending items. Each dispatch method forwards its arguments to every registered listener
 * in insertion order. Both listener lists are copy-on-write, so a listener may register or
 * unregister during a dispatch without breaking the loop, and the change takes effect from the
 * next dispatch.
 */
package com.kwai.theater.component.slide.detail.danmaku.lifecycle

import com.kwai.theater.component.slide.detail.danmaku.model.Barrage
import java.util.concurrent.CopyOnWriteArrayList

class DanmakuDispatcher {

    val playbackCallbacks = PlaybackCallbacks()

    val danmakuCallbacks = DanmakuCallbacks()

    val pendingDanmakus = PendingDanmakus()

    class PlaybackCallbacks {

        // As a fun interface whose only abstract method is onPlayStateChanged, it can be given as
        // a lambda; the other callbacks default to doing nothing.
        fun interface PlaybackListener {
            fun onPlayStateChanged(
                currentTime: Long,
                isPlaying: Boolean
            )

            fun onPositionChanged(
                currentTime: Long
            ) {

            }

            fun onBufferChanged(currentTime: Long, isBuffering: Boolean) {

            }

            fun onSeek(currentTime: Long) {

            }

            fun onPause() {

            }

            fun onStop() {

            }
        }

        val listeners = CopyOnWriteArrayList<PlaybackListener>()

        // A listener equal to one already registered is ignored, so calling this again does not
        // cause double delivery.
        fun addListener(listener: PlaybackListener) {
            if (listeners.contains(listener)) {
                return
            }
            listeners.add(listener)
        }

        fun dispatchPlayState(currentTime: Long, isPlaying: Boolean) {
            listeners.forEach {
                it.onPlayStateChanged(currentTime, isPlaying)
            }
        }

        fun dispatchPosition(currentTime: Long) {
            listeners.forEach {
                it.onPositionChanged(currentTime)
            }
        }

        fun dispatchBuffer(currentTime: Long, isBuffering: Boolean) {
            listeners.forEach {
                it.onBufferChanged(currentTime, isBuffering)
            }
        }

        fun dispatchSeek(currentTime: Long) {
            listeners.forEach {
                it.onSeek(currentTime)
            }
        }

        fun dispatchPause() {
            listeners.forEach {
                it.onPause()
            }
        }

        fun dispatchStop() {
            listeners.forEach {
                it.onStop()
            }
        }
    }

    class DanmakuCallbacks {

        interface DanmakuListener {

            fun onDanmakuAdded(danmaku: Barrage)

            fun onDanmakuRemoved(danmaku: Barrage)

            fun onDanmakuDisplayed(danmaku: Barrage, currentTime: Long)
        }

        /**
         * This holder has no add method, so callers add to this list directly and duplicates are
         * not filtered out.
         */
        val listeners = CopyOnWriteArrayList<DanmakuListener>()

        fun dispatchDanmakuAdded(danmaku: Barrage) {
            listeners.forEach {
                it.onDanmakuAdded(danmaku)
            }
        }

        fun dispatchDanmakuRemoved(danmaku: Barrage) {
            listeners.forEach {
                it.onDanmakuRemoved(danmaku)
            }
        }

        fun dispatchDanmakuDisplayed(danmaku: Barrage, currentTime: Long) {
            listeners.forEach {
                it.onDanmakuDisplayed(danmaku, currentTime)
            }
        }
    }

    class PendingDanmakus {
        /**
         * A plain mutable list of items of any type, not a copy-on-write list like the listener
         * lists.
         */
        val items = mutableListOf<Any>()
    }

    companion object
}
