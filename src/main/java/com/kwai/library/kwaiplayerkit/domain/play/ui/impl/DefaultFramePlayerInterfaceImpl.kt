/*
 * Adapts an IWaynePlayer to the PlayerForUiInterface that UI code uses, forwarding most calls
 * straight to the player. Flags the player cannot report, such as HDR source, always-render and
 * the uuid, come from a mutable ExtraInfo that is read on every call. Surface changes are
 * bracketed by SurfaceCallListener hooks. Player state changes reach the UI listener only while
 * one is set.
 */
package com.kwai.library.kwaiplayerkit.domain.play.ui.impl

import android.graphics.SurfaceTexture
import android.view.Surface

import com.kwai.framework.player.ui.PlayerForUiInterface
import com.kwai.video.player.IMediaPlayer
import com.kwai.video.wayne.player.listeners.OnPlayerStateChangedListener
import com.kwai.video.wayne.player.main.IWaynePlayer
import com.kwai.video.wayne.player.main.PlayerState

/**
 * Both mPlayer and extraInfo are vars, so callers can swap the player or its flags, and later
 * calls use the new objects.
 */
class DefaultFramePlayerInterfaceImpl(
        var mPlayer: IWaynePlayer,
        var extraInfo: ExtraInfo,
        val listener: SurfaceCallListener
): PlayerForUiInterface {

    /**
     * The defaults apply until a caller sets the fields, so getUuid returns "unknown_playerkit" if
     * the uuid is never set.
     */
    class ExtraInfo {
        var hasHdrSource: Boolean = false
        var alwaysRender: Boolean = false
        var mUuid: String = "unknown_playerkit"
    }

    companion object {
        private const val TAG = "DefaultFramePlayerInter"
    }

    private var mUserStateChangeListener: PlayerForUiInterface.OnUserTriggerStateChangeListener? = null

    override fun getSurface(): Surface? = mPlayer.getSurface()

    /**
     * The listener gets beforeSurfaceCall and afterSurfaceCall around the player call, in that
     * order, for both surface setters.
     */
    override fun setSurface(surface: Surface?) {
        listener.beforeSurfaceCall()
        mPlayer.setSurface(surface)
        listener.afterSurfaceCall()
    }

    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture?) {
        listener.beforeSurfaceCall()
        mPlayer.setSurfaceTexture(surfaceTexture)
        listener.afterSurfaceCall()
    }

    /**
     * If either the key or the value is null, the pair is dropped without notice.
     */
    override fun addTraceKV(key: String?, value: String?) {
        if (key != null && value != null) {
            mPlayer.addTraceKV(key, value)
        }
    }

    /**
     * A null value removes the key instead of storing null, so getExtra then returns whatever the
     * player gives for a missing key.
     */
    override fun putExtra(key: String, value: Any?) {
        if (value == null) {
            mPlayer.removeExtra(key)
        } else {
            mPlayer.putExtra(key, value)
        }
    }

    override fun getExtra(key: String): Any? = mPlayer.getExtra(key)

    /**
     * Only the Released state counts, so a player in any other state is reported as not released.
     */
    override fun isReleased(): Boolean = mPlayer.getState() == PlayerState.Released

    override fun isPlaying(): Boolean = mPlayer.isPlaying()

    override fun isPaused(): Boolean = mPlayer.isPaused()

    override fun isVideoRenderingStart(): Boolean = mPlayer.isVideoRenderingStart()

    override fun isBuffering(): Boolean = mPlayer.isBuffering()

    override fun stepFrame() {
        mPlayer.stepFrame()
    }

    override fun addOnInfoListener(listener: IMediaPlayer.OnInfoListener) {
        mPlayer.addOnInfoListener(listener)
    }

    override fun removeOnInfoListener(listener: IMediaPlayer.OnInfoListener) {
        mPlayer.removeOnInfoListener(listener)
    }

    override fun enableMediacodecDummy(enable: Boolean) {
        mPlayer.useDumySurface(enable)
    }

    /**
     * A null argument unregisters the shared internal listener, and a non-null one registers it.
     */
    override fun setUserTriggerStateChangeListener(userStateChangeListener: PlayerForUiInterface.OnUserTriggerStateChangeListener?) {
        mUserStateChangeListener = userStateChangeListener
        if (userStateChangeListener == null) {
            mPlayer.unregisterPlayerStateChangedListener(mPlayerStateChangeListener)
        } else {
            mPlayer.registerPlayerStateChangedListener(mPlayerStateChangeListener)
        }
    }

    override fun isAlwaysRendering(): Boolean = extraInfo.alwaysRender

    override fun setViewSize(width: Int, height: Int) {
        mPlayer.setViewSize(width, height)
    }

    override fun getUuid(): String = extraInfo.mUuid

    override fun hasHdrSource(): Boolean = extraInfo.hasHdrSource

    override fun setKwaivppExtJson(index: Int, json: String?) {
        mPlayer.setKwaivppExtJson(index, json)
    }

    /**
     * The listener reads mUserStateChangeListener on each callback, so replacing the user listener
     * needs no new registration. The state value is not passed on.
     */
    private val mPlayerStateChangeListener = object: OnPlayerStateChangedListener {
        override fun onStateChanged(state: PlayerState) {
            mUserStateChangeListener?.onStateChanged()
        }
    }

    override fun toString(): String {
        return super.toString() + " [$mPlayer]"
    }

}
