/*
 * Plays video through a Wayne player behind a host-facing API. Each call to setUrlDataSource or
 * setManifestDataSource builds a fresh player in getVodPlayer and swaps it in. The swap releases
 * the previous player asynchronously, re-attaches the stored surface, routes player callbacks to
 * the host listeners and starts an asynchronous prepare. The surface and looping flag are kept in
 * fields so each new player inherits them. Every other method forwards to the current player and
 * does nothing, or returns 0, false or null, until a data source has been set.
 */
package com.kwai.theater.api.component.video.core.kwai

import android.content.Context
import android.media.MediaPlayer
import android.view.Surface
import android.view.SurfaceHolder
import com.kwai.player.debuginfo.IDebugView
import com.kwai.player.qos.KwaiPlayerResultQos
import com.kwai.theater.api.component.video.core.MediaPlayerInit
import com.kwai.theater.api.host.video.listener.IHostVideoBufferingUpdateListener
import com.kwai.theater.api.host.video.listener.IHostVideoCompletionListener
import com.kwai.theater.api.host.video.listener.IHostVideoErrorListener
import com.kwai.theater.api.host.video.listener.IHostVideoFirstFrameListener
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener
import com.kwai.theater.api.host.video.listener.IHostVideoPreparedListener
import com.kwai.theater.api.host.video.listener.IHostVideoReleaseListener
import com.kwai.theater.api.host.video.listener.IHostVideoVideoSizeChangedListener
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.builder.WayneVideoContext
import com.kwai.video.wayne.player.datasource.KwaiManifestDatasource
import com.kwai.video.wayne.player.datasource.NormalUrlDatasource
import com.kwai.video.wayne.player.logreport.DataReporter
import com.kwai.video.wayne.player.main.IWaynePlayer
import com.kwai.video.wayne.player.main.WaynePlayerFactory

/**
 * Each host listener receives callbacks from every player this instance creates, and always gets
 * null in place of the player argument.
 */
class KwaiVideoPlayer(
    val preparedListener: IHostVideoPreparedListener,
    val bufferingUpdateListener: IHostVideoBufferingUpdateListener,
    val errorListener: IHostVideoErrorListener,
    val sizeChangedListener: IHostVideoVideoSizeChangedListener,
    val eventListener: IHostVideoInfoListener,
    val completionListener: IHostVideoCompletionListener,
    val releaseListener: IHostVideoReleaseListener,
    val firstFrameListener: IHostVideoFirstFrameListener
) {

    var currentPlayUrl: String? = null
    /**
     * Null until the first successful initVideo, then replaced on each data source call; release
     * does not clear it.
     */
    private var vodPlayer: IWaynePlayer? = null
    /**
     * Kept so that a player created by a later data source call is given the same surface;
     * updateSurface ignores null, so only release clears it.
     */
    var surface: Surface? = null
    /**
     * Applied to each new player right after prepareAsync, and to the current one by
     * updateLooping.
     */
    var looping = false

    /**
     * Last size reported by the size-changed callback; both stay 0 until a report arrives and are
     * not reset when the source changes.
     */
    var playerWidth = 0
    var playerHeight = 0

    fun getKwaiPlayerView(): IWaynePlayer? = vodPlayer

    fun updateSurface(surface: Surface?) {
        if (surface != null) {
            this.surface = surface
            vodPlayer?.setSurface(surface)
        }
    }

    /**
     * The holder is not stored, so a player created by a later data source call does not receive
     * it, unlike the surface.
     */
    fun updateSurfaceHolder(surfaceHolder: SurfaceHolder) {
        vodPlayer?.setDisplay(surfaceHolder)
    }

    fun updateVideoContext(wayneVideoContext: WayneVideoContext) {
        vodPlayer?.updateVideoContext(wayneVideoContext)
    }

    fun updateLooping(loop: Boolean) {
        this.looping = loop
        vodPlayer?.setLooping(looping)
    }

    fun setVodDebugView(view: IDebugView?) {
        vodPlayer?.setVodDebugView(view)
    }

    fun setUrlDataSource(path: String, startPosition: Long, preload: Boolean, headers: MutableMap<String, String>? = null) {
        initVideo(MediaPlayerInit.mApplication, path, startPosition, VideoSourceType.URL, preload, headers)
    }

    fun setManifestDataSource(path: String, startPosition: Long, preload: Boolean, headers: MutableMap<String, String>? = null) {
        initVideo(MediaPlayerInit.mApplication, path, startPosition, VideoSourceType.MANIFEST, preload, headers)
    }

    private fun initVideo(context: Context, url: String, startPosition: Long,
                          sourceType: VideoSourceType, preload: Boolean, headers: MutableMap<String, String>? = null) {
        try {
            val previousPlayer = vodPlayer
            // The new player is built before the old one is touched; the configure argument does
            // nothing here.
            vodPlayer = getVodPlayer(context, url, startPosition, sourceType, preload, headers) { _, _ -> }
            // The old player's surface is detached before its asynchronous release, so the surface
            // is free when it is attached to the new player.
            previousPlayer?.setSurface(null)
            previousPlayer?.releaseAsync()
            currentPlayUrl = url
            vodPlayer?.let {
                surface?.apply {
                    it.setSurface(surface!!)
                }
            }
            // Listeners are attached before prepareAsync, so the prepared and error events of this
            // preparation reach the host.
            vodPlayer?.addOnPreparedListener { player ->
                preparedListener.onPrepared(null)
            }

            vodPlayer?.addOnBufferingUpdateListener { player, percent ->
                bufferingUpdateListener.onBufferingUpdate(null, percent)
            }

            vodPlayer?.addOnErrorListener { player, what, extra ->
                errorListener.onError(null, what, extra)
            }

            vodPlayer?.addOnInfoListener { player, what, extra ->
                eventListener.onInfo(null, what, extra)
            }

            vodPlayer?.addOnFirstFrameRenderingStartListener { player, extra1, extra2 ->
                firstFrameListener.onFirstFrame(null)
            }

            // Size is stored before forwarding, so a listener that reads playerWidth or
            // playerHeight sees the new values.
            vodPlayer?.addOnVideoSizeChangedListener { player, width, height, sarNum, sarDen ->
                playerWidth = width
                playerHeight = height
                sizeChangedListener.onVideoSizeChanged(null, width, height)
            }

            vodPlayer?.addOnCompletionListener { player ->
                completionListener.onCompletion(null)
            }

            // The QoS stat JSON is forwarded to the release listener, as null when the report has
            // no QoS object.
            vodPlayer?.addVseDataReporter(object : DataReporter() {
                override fun report(qos: KwaiPlayerResultQos?) {
                    releaseListener.onVideoRelease(qos?.videoStatJson)
                }
            })
            vodPlayer?.prepareAsync()
            vodPlayer?.setLooping(looping)
        } catch (e: Exception) {
            // Failures are printed and reported to the error listener. If player creation throws,
            // vodPlayer and currentPlayUrl keep their previous values.
            e.printStackTrace()
            errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    private fun getVodPlayer(context: Context, url: String, startPosition: Long,
                             sourceType: VideoSourceType, preload: Boolean, headers: MutableMap<String, String>? = null,
                             configure: (WayneBuildData, WayneVideoContext) -> Unit = { _, _ -> }): IWaynePlayer {
        val buildData = WayneBuildData("KUAISHOU_VIDEO_EDITOR")
        // Manifest sources get a manifest datasource; every other type falls back to a plain URL
        // datasource.
        val datasourceModule =
            if (sourceType == VideoSourceType.MANIFEST) KwaiManifestDatasource(url)
            else NormalUrlDatasource(url, 1)
        buildData.datasourceModule = datasourceModule
        buildData.setIsPreload(preload)
        val videoContext = WayneVideoContext()
        videoContext.mClickTime = System.currentTimeMillis()
        // The context passed in is always the application from MediaPlayerInit, so this is the
        // application class's simple name.
        videoContext.mPageName = context.javaClass.simpleName
        // Runs before the context, start position and headers are set, so those later steps
        // override anything configure sets for them.
        configure(buildData, videoContext)
        buildData.playVideoContext = videoContext
        // A negative start position leaves the builder default; 0 is set explicitly.
        if (startPosition >= 0) buildData.setStartPosition(startPosition)
        // Null or empty headers leave extraHeaders unset.
        if (headers != null && headers.isNotEmpty()) {
            buildData.extraHeaders = headers
        }
        return WaynePlayerFactory.createPlayer(buildData)
    }

    fun seek(position: Long) {
        vodPlayer?.seekTo(position)
    }

    fun stop() {
        vodPlayer?.stop()
    }

    fun release(flag: Boolean) {
        // Clearing the stored surface keeps a later player from receiving it.
        surface = null
        vodPlayer?.removeOnPreparedListener(null)
        vodPlayer?.removeOnBufferingUpdateListener(null)
        vodPlayer?.removeOnErrorListener(null)
        vodPlayer?.removeOnInfoListener(null)
        vodPlayer?.removeOnVideoSizeChangedListener(null)
        vodPlayer?.setSurface(null)
        vodPlayer?.releaseAsync()
    }

    fun setVolume(leftVolume: Float, rightVolume: Float) {
        vodPlayer?.setVolume(leftVolume, rightVolume)
    }

    fun getDuration(): Long {
        // 0 when no player exists.
        return vodPlayer?.duration ?: 0
    }

    fun pause() {
        vodPlayer?.pause()
    }

    fun play() {
        vodPlayer?.start()
    }

    fun getCurrentPosition(): Long {
        return vodPlayer?.currentPosition ?: 0
    }

    fun isPlaying(): Boolean {
        return vodPlayer?.isPlaying ?: false
    }

    // Played share of the duration, in percent
    fun getProgress(): Long {
        var progress: Long = 0
        vodPlayer?.let {
            // Guards against division by zero when the duration is unknown or not yet available.
            if (it.duration <= 0) return 0
            // Integer division truncates; for example, position 30000 and duration 120000 give
            // 3000000 / 120000 = 25.
            progress = it.currentPosition * 100 / it.duration
        }
        return progress
    }

    fun getSeesionId(): Int? {
        // Null when no player exists.
        return vodPlayer?.playerId
    }

    fun start(){
        // Same call as play.
        vodPlayer?.start()
    }

    fun prepareAsync(){
        vodPlayer?.prepareAsync()
    }

    fun reset(){
        vodPlayer?.reset()
    }

    fun updateSpeed(speed: Float){
        vodPlayer?.setSpeed(speed)
    }

    fun seekTo(mSeekTimePosition: Long) {
        // Same call as seek.
        vodPlayer?.seekTo(mSeekTimePosition)
    }
}
