/*
 * Drives the danmaku engine's play controller from two sources: player lifecycle callbacks
 * received through a registered listener, and direct calls through IDanmakuPlayService. Pause,
 * resume, seek and restart events are mapped onto the matching controller calls. Service methods
 * first go through checkInvalid. The two progress syncs also require a non-null player and read
 * the position from adTemplate.mCurPlayTime.
 */
package com.kwai.theater.component.slide.detail.danmaku.manager

import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.slide.detail.danmaku.service.IDanmakuPlayService

class DanmakuPlayManager : BaseDanmakuManager(), IDanmakuPlayService {

    private lateinit var mPlayerListener: DanmakuManagerLifecycle.PlayerLifecycle.PlayerListener

    init {
        mPlayerListener = object : DanmakuManagerLifecycle.PlayerLifecycle.PlayerListener {
            override fun onProgress(progress: Long) {
                super.onProgress(progress)
            }

            // Speed changes are not passed to the controller.
            override fun onSpeedScaleChanged(speedScale: Float) {}

            override fun onStop() {
                super.onStop()
            }

            override fun onPause() {
                engine.playController.pause()
            }

            override fun onResume(time: Long) {
                engine.playController.resume()
            }

            override fun onSeekTo(time: Long, manually: Boolean) {
                engine.playController.seekTo(time, manually)
            }

            override fun onRestart(time: Long, autoPlay: Boolean) {
                // The controller's restore step runs before forceSeekTo, which then jumps to time
                // using the given autoPlay flag.
                engine.playController.restoreClickedDanmaku()
                engine.playController.forceSeekTo(time, autoPlay)
            }
        }
    }

    override fun getManagerName(): String = TAG

    override fun onBind(context: DanmakuManagerContext) {
        // Registering the listener is this manager's whole bind step; onUnbind removes the same
        // instance.
        lifecycle.playerLifecycle.addListener(mPlayerListener)
    }

    override fun onUnbind() {
        lifecycle.playerLifecycle.removeListener(mPlayerListener)
    }

    /**
     * Passes the current play time to syncProgress; forceSyncProgress below differs only in
     * calling seekTo with that time.
     */
    override fun syncProgress() {
        if (checkInvalid()) {
            return
        }
        // When there is no player, nothing is synced.
        player?.run {
            engine.playController.syncProgress(adTemplate.mCurPlayTime)
        }
    }

    override fun forceSyncProgress() {
        if (checkInvalid()) {
            return
        }

        player?.run {
            engine.playController.seekTo(adTemplate.mCurPlayTime)
        }
    }

    override fun pause() {
        // Uses the block form of checkInvalid, so whether the controller call runs is decided
        // there; resume, show and hide follow the same pattern.
        checkInvalid(true) {
            engine.playController.pause()
        }
    }

    override fun resume() {
        checkInvalid(true) {
            engine.playController.resume()
        }
    }

    override fun show() {
        checkInvalid(true) {
            engine.playController.show()
        }
    }

    override fun hide() {
        checkInvalid(true) {
            engine.playController.hide()
        }
    }

    private fun pauseDanmakuIfPause() {
        if (!player.isPlaying()) {
            engine.playController.pause()
        } else {
            engine.playController.resume()
        }
    }

    companion object {
        const val TAG = "DanmakuPlayManager"
    }
}
