/*
 * Forwards player lifecycle events and IDanmakuPlayService calls to the engine's play controller.
 * onBind registers one listener object with the player lifecycle and onUnbind removes that same
 * instance, so the two calls must be paired. Listener callbacks call the controller directly,
 * while the service methods first pass through checkInvalid. Both progress methods read
 * adTemplate.mCurPlayTime: forceSyncProgress seeks to it, and syncProgress hands it to the
 * controller's syncProgress.
 */
package com.kwai.theater.component.danmaku.manager

import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.lifecycle.DanmakuManagerLifecycle
import com.kwai.theater.component.danmaku.service.IDanmakuPlayService

class DanmakuPlayManager : BaseDanmakuManager(), IDanmakuPlayService {

    companion object {
        const val TAG = "DanmakuPlayManager"
    }

    override val managerName: String
        get() = TAG

    /**
     * Kept in a field so the exact instance passed to addListener in onBind can be passed to
     * removeListener in onUnbind.
     */
    private val mPlayerListener: DanmakuManagerLifecycle.PlayerLifecycle.PlayerListener =
        object : DanmakuManagerLifecycle.PlayerLifecycle.PlayerListener {

            override fun onPause() {
                engine.playController.pause()
            }

            // Clicked danmaku are restored before the forced seek, so the seek runs against the
            // restored state.
            override fun onRestart(position: Long, accurate: Boolean) {
                engine.playController.restoreClickedDanmaku()
                engine.playController.forceSeekTo(position, accurate)
            }

            override fun onSpeedScaleChanged(speed: Float) {
            }

            override fun onResume(position: Long) {
                engine.playController.resume()
            }

            override fun onSeekTo(position: Long, accurate: Boolean) {
                engine.playController.seekTo(position, accurate)
            }

            override fun onStop() {
                super.onStop()
            }

            override fun onProgress(progress: Long) {
                super.onProgress(progress)
            }
        }

    override fun onBind(context: DanmakuManagerContext) {
        // 绑定 Player 状态
        lifecycle.playerLifecycle.addListener(mPlayerListener)
    }

    override fun onUnbind() {
        lifecycle.playerLifecycle.removeListener(mPlayerListener)
    }

    override fun pause() {
        checkInvalid(printLog = true) {
            engine.playController.pause()
        }
    }

    override fun resume() {
        checkInvalid(printLog = true) {
            engine.playController.resume()
        }
    }

    override fun show() {
        checkInvalid(printLog = true) {
            engine.playController.show()
        }
    }

    override fun hide() {
        checkInvalid(printLog = true) {
            engine.playController.hide()
        }
    }

    /**
     * Does nothing when checkInvalid() reports true or there is no player; otherwise it seeks,
     * rather than just syncing, to the current play time.
     */
    override fun forceSyncProgress(){
        if(checkInvalid()){
            return
        }
        player ?: return
        engine.playController.seekTo(adTemplate.mCurPlayTime)
    }

    override fun syncProgress() {
        if(checkInvalid()){
            return
        }
        player ?: return
        engine.playController.syncProgress(adTemplate.mCurPlayTime)
    }

    /**
     * Makes danmaku follow the player: if the player is not playing, danmaku are paused; otherwise
     * they are resumed.
     */
    private fun pauseDanmakuIfPause() {
        if (!player.isPlaying) {
            engine.playController.pause()
        } else {
            engine.playController.resume()
        }
    }
}
