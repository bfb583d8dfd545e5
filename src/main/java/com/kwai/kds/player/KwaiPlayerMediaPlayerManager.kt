/*
 * Declares the contract a player view uses to drive a video player: binding output to a surface
 * holder, surface or surface texture, controlling playback, reading size, position and stats, and
 * releasing asynchronously. Listener methods come in set/remove pairs per event, so a caller that
 * attaches a listener can later detach that same instance. The interface holds no state itself;
 * implementations own the player and any ordering it needs.
 */
package com.kwai.kds.player

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import com.kwai.player.OnPlayerReleaseListener
import com.kwai.video.cache.AwesomeCacheCallback
import com.kwai.video.player.IMediaPlayer
import com.kwai.video.wayne.player.listeners.OnProgressChangeListener
import com.kwai.video.wayne.player.main.PlayerState

interface KwaiPlayerMediaPlayerManager {
    /**
     * Nullable, so callers need a fallback when no state is available.
     */
    val videoSate: PlayerState?
    val alphaType: Int
    /**
     * videoSarNum and videoSarDen are read together as a fraction, so a caller dividing by
     * videoSarDen has to handle zero.
     */
    val videoSarNum: Int
    val videoSarDen: Int
    fun setDisplay(holder: SurfaceHolder?)
    fun setSpeed(speed: Float)
    fun setAudioStreamType(streamType: Int)
    fun setScreenOnWhilePlaying(screenOn: Boolean)
    val videoWidth: Int
    val videoHeight: Int
    fun setSurface(surface: Surface?)
    fun setSurfaceTexture(surfaceTexture: SurfaceTexture?)
    fun prepareAsync()
    fun pause()
    fun retryPlayback()
    fun stepFrame()
    val currentPosition: Long
    val videoPlayedDuration: Long
    @Throws(IllegalStateException::class)
    fun seekTo(msec: Long)
    /**
     * The listener is non-null, so every caller must supply one to receive the release callback.
     */
    fun releaseAsync(onPlayerReleaseListener: OnPlayerReleaseListener)
    val vodStatJson: String?
    fun setPlayerMute(isMute: Boolean)
    fun setVolume(leftVolume: Float, rightVolume: Float)
    fun setIsLooping(isLooping: Boolean)
    fun setCacheMode(isTurnOn: Boolean)
    fun setVideoScalingMode(mode: Int)
    fun setAwesomeCacheCallback(callback: AwesomeCacheCallback)
    /**
     * Every listener parameter, in both the set and remove methods, is nullable.
     */
    fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?)
    fun removeOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?)
    fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?)
    fun removeOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?)
    fun setOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener?)
    fun removeOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener?)
    fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?)
    fun removeOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?)
    fun setOnVideoSizeChangedListener(listener: IMediaPlayer.OnVideoSizeChangedListener?)
    fun removeOnVideoSizeChangedListener(listener: IMediaPlayer.OnVideoSizeChangedListener?)
    fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?)
    fun removeOnErrorListener(listener: IMediaPlayer.OnErrorListener?)
    fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?)
    fun removeOnInfoListener(listener: IMediaPlayer.OnInfoListener?)
    fun setOnProgressListener(listener: OnProgressChangeListener?)
    fun removeOnProgressListener(listener: OnProgressChangeListener?)
    fun start()
}
