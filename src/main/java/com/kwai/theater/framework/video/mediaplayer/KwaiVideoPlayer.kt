/*
 * Wraps a Wayne player behind a listener-based interface. openUrl and openManifest choose a start
 * position from the video config service and call initVideo. initVideo builds a new player, swaps
 * it in for the previous one and wires its callbacks to the private handle methods. Those handlers
 * forward each event to the constructor's listeners, with null in place of the player argument.
 * Surface and looping values are kept in fields so they can be reapplied to each newly created
 * player. Most other members pass straight to the current player and do nothing, or return 0 or
 * false, while none exists.
 */
package com.kwai.theater.framework.video.mediaplayer

import android.content.Context
import android.media.MediaPlayer
import android.view.Surface
import com.kwai.player.qos.KwaiPlayerResultQos
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.service.provider.VideoConfigService
import com.kwai.theater.framework.video.mediaplayer.VideoPlayerListeners.BufferingUpdateListener
import com.kwai.theater.framework.video.mediaplayer.VideoPlayerListeners.CompletionListener
import com.kwai.theater.framework.video.mediaplayer.VideoPlayerListeners.ErrorListener
import com.kwai.theater.framework.video.mediaplayer.VideoPlayerListeners.FirstFrameListener
import com.kwai.theater.framework.video.mediaplayer.VideoPlayerListeners.InfoListener
import com.kwai.theater.framework.video.mediaplayer.VideoPlayerListeners.PreparedListener
import com.kwai.theater.framework.video.mediaplayer.VideoPlayerListeners.ReleaseListener
import com.kwai.theater.framework.video.mediaplayer.VideoPlayerListeners.VideoSizeChangedListener
import com.kwai.video.player.IMediaPlayer
import com.kwai.video.wayne.player.builder.e_2
import com.kwai.video.wayne.player.logreport.b_2
import com.kwai.video.wayne.player.main.IWaynePlayer

class KwaiVideoPlayer(
    private val preparedListener: PreparedListener,
    private val bufferingUpdateListener: BufferingUpdateListener,
    private val errorListener: ErrorListener,
    private val sizeChangedListener: VideoSizeChangedListener,
    private val eventListener: InfoListener,
    private val completionListener: CompletionListener,
    val releaseListener: ReleaseListener,
    private val firstFrameListener: FirstFrameListener
) {
    /**
     * Null until the first initVideo succeeds; each later open replaces it with a newly created
     * player rather than reusing it.
     */
    private var waynePlayer: IWaynePlayer? = null
    /**
     * Remembered so initVideo can attach it to the next player; only release clears it.
     */
    private var surface: Surface? = null
    /**
     * Kept apart from the player so a value set before any player exists, or on an earlier player,
     * is applied to each new one after prepareAsync.
     */
    private var looping = false
    private var videoWidth = 0
    var videoUrl: String? = null
        private set

    /**
     * Each handler below passes null as the player argument, so listeners cannot use that argument
     * to reach the player.
     */
    private fun handlePrepared(iMediaPlayer: IMediaPlayer) {
        preparedListener.onPrepared(null)
    }

    private fun handleBufferingUpdate(iMediaPlayer: IMediaPlayer, percent: Int) {
        bufferingUpdateListener.onBufferingUpdate(null, percent)
    }

    /**
     * Returns the listener's answer, which the lambda registered in initVideo hands back to the
     * player.
     */
    private fun handleError(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        return errorListener.onError(null, what, extra)
    }

    private fun handleInfo(iMediaPlayer: IMediaPlayer, what: Int, extra: Int): Boolean {
        return eventListener.onInfo(null, what, extra)
    }

    private fun handleFirstFrame(iMediaPlayer: IMediaPlayer, what: Int, extra: Int) {
        firstFrameListener.onFirstFrame(null)
    }

    private fun handleVideoSizeChanged(
        iMediaPlayer: IMediaPlayer,
        width: Int,
        height: Int,
        sarNum: Int,
        sarDen: Int
    ) {
        videoWidth = width
        // The sample aspect values sarNum and sarDen are dropped; only width and height reach the
        // listener.
        sizeChangedListener.onVideoSizeChanged(null, width, height)
    }

    private fun handleCompletion(iMediaPlayer: IMediaPlayer) {
        completionListener.onCompletion(null)
    }

    fun openManifest(path: String, startPosition: Long) {
        var longValue = startPosition
        // When the config service reports disabled, the requested start is replaced by -1; for
        // example, openManifest(path, 5000) then opens with -1 instead of 5000.
        if (!ServiceProvider.getService(
                VideoConfigService::class.java
            ).isEnabled()){
            longValue = -1

        }
        val appContext = ServiceProvider.getContext()
        initVideo(appContext, path, longValue, VideoSourceType.MANIFEST, VideoOpenType.CLICK)
    }

    fun openUrl(path: String, startPosition: Long) {
        // Same start-position rule as openManifest, but the source type passed on is URL.
        var longValue = startPosition
        if (!ServiceProvider.getService(
                VideoConfigService::class.java
            ).isEnabled()){
            longValue = -1
        }
        val appContext = ServiceProvider.getContext()
        initVideo(appContext, path, longValue, VideoSourceType.URL, VideoOpenType.CLICK)
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        waynePlayer?.setVolume(leftVolume, rightVolume)
    }

    fun start() {
        waynePlayer?.start()
    }

    fun setLooping(looping: Boolean) {
        this.looping = looping
        waynePlayer?.setLooping(looping)
    }

    fun setSpeed(speed: Float) {
        waynePlayer?.setSpeed(speed)
    }

    fun setSurface(surface: Surface?) {
        // A null surface is ignored rather than detached, so the stored surface stays in place;
        // only release clears it.
        if (surface != null) {
            this.surface = surface
            waynePlayer?.setSurface(surface)
        }
    }

    fun setVideoContext(wayneVideoContext: e_2) {
        waynePlayer?.n(wayneVideoContext)
    }

    /**
     * Reads 0 while no player exists; assigning seeks the current player and is ignored when there
     * is none.
     */
    var currentPosition: Long
        get() = waynePlayer?.currentPosition ?: 0L
        set(position) {
            waynePlayer?.seekTo(position)
        }
    val duration: Long
        get() = waynePlayer?.duration ?: 0

    fun initVideo(
        context: Context, videoUrl: String, startPosition: Long, resourceType: VideoSourceType,
        openType: VideoOpenType
    ) {
        try {
            // Held so the old player is detached and released only after the new one is created;
            // if create throws, the catch runs and the field still holds the old player.
            val previousPlayer = waynePlayer
            waynePlayer = WaynePlayerFactory.create(
                context,
                videoUrl,
                startPosition,
                resourceType,
                { _, videoContext ->
                    videoContext.a = openType.toString()
                })
            previousPlayer?.setSurface(null)
            previousPlayer?.releaseAsync()
            // Set only once creation has succeeded, so a failed create leaves the previous URL in
            // place.
            this.videoUrl = videoUrl
            // Reattaches the remembered surface, so a player opened after setSurface renders
            // without another setSurface call.
            surface?.let { waynePlayer?.setSurface(it) }
            waynePlayer?.f { iMediaPlayer -> handlePrepared(iMediaPlayer) }
            waynePlayer?.c { iMediaPlayer, percent ->
                handleBufferingUpdate(
                    iMediaPlayer, percent
                )
            }
            waynePlayer?.j { iMediaPlayer, what, extra ->
                handleError(
                    iMediaPlayer, what, extra
                )
            }
            waynePlayer?.b { iMediaPlayer, what, extra ->
                handleInfo(
                    iMediaPlayer, what, extra
                )
            }
            waynePlayer?.k { iMediaPlayer, what, extra ->
                handleFirstFrame(
                    iMediaPlayer, what, extra
                )
            }
            waynePlayer?.e { iMediaPlayer, width, height, sarNum, sarDen ->
                handleVideoSizeChanged(
                    iMediaPlayer, width, height, sarNum, sarDen
                )
            }
            waynePlayer?.a { iMediaPlayer -> handleCompletion(iMediaPlayer) }
            waynePlayer?.d(object : b_2 {
                override fun a(kwaiPlayerResultQos: KwaiPlayerResultQos?) {
                    // Forwards only the stat JSON from the result, or null when the result itself
                    // is null.
                    releaseListener.onRelease(kwaiPlayerResultQos?.videoStatJson)
                }
            })
            // Callbacks are all set before preparation starts; looping is then reapplied from the
            // field.
            waynePlayer?.prepareAsync()
            waynePlayer?.setLooping(looping)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in setup is reported through the same error listener as player errors,
            // as MediaPlayer.MEDIA_ERROR_UNKNOWN with extra 0.
            errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    val isLooping: Boolean
        get() = looping

    val isPlaying: Boolean
        get() = waynePlayer?.isPlaying ?: false

    fun pause() {
        waynePlayer?.pause()
    }

    fun prepareAsync() {
        waynePlayer?.prepareAsync()
    }

    fun release(force: Boolean) {
        // Clearing the stored surface means a later initVideo attaches none until setSurface is
        // called again.
        surface = null
        waynePlayer?.h(null)
        waynePlayer?.g(null)
        waynePlayer?.m(null)
        waynePlayer?.l(null)
        waynePlayer?.i(null)
        waynePlayer?.setSurface(null)
        waynePlayer?.releaseAsync()
    }

    fun reset() {
        waynePlayer?.reset()
    }
}
