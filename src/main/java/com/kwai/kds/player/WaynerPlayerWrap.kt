/*
 * Adapts an IWaynePlayer, built once from WayneBuildData, to the KwaiPlayerMediaPlayerManager
 * interface by forwarding each call to the one player held in mVideoPlayer. Every method except
 * setAudioStreamType first asks PatchProxy whether it should handle the call. Void methods return
 * early when PatchProxy reports that it handled the call. Getters return PatchProxy's value unless
 * it hands back the PatchProxyResult class object. Listener setters and removers map onto the
 * player's add and remove pairs. releaseAsync also routes the final QoS report to the caller's
 * release listener.
 */
package com.kwai.kds.player

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder

import com.kwai.player.OnPlayerReleaseListener
import com.kwai.player.qos.KwaiPlayerResultQos
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.video.cache.AwesomeCacheCallback
import com.kwai.video.player.IMediaPlayer
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.listeners.OnProgressChangeListener
import com.kwai.video.wayne.player.logreport.DataReporter
import com.kwai.video.wayne.player.main.IWaynePlayer
import com.kwai.video.wayne.player.main.PlayerState
import com.kwai.video.wayne.player.main.WaynePlayerFactory

/**
 * The constructor does nothing besides creating the player, so all configuration has to be in
 * buildData or applied later through the forwarding methods.
 */
class WaynerPlayerWrap(buildData : WayneBuildData) : KwaiPlayerMediaPlayerManager {
    /**
     * This field is assigned once and never changed, so every forwarded call and every listener
     * registration reaches this same player for the wrapper's whole life.
     */
    private val mVideoPlayer: IWaynePlayer = WaynePlayerFactory.createPlayer(buildData)

    override fun removeOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
        // The string is the key this method passes to PatchProxy. Across the class the keys run
        // from 1 to 43 with no repeats. If applyVoidOneRefs returns true, the player is never
        // called.
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "14")) {
            return
        }
        mVideoPlayer.removeOnErrorListener(listener)
    }
    override fun removeOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "16")) {
            return
        }
        mVideoPlayer.removeOnInfoListener(listener)
    }

    override fun removeOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "20")) {
            return
        }
        mVideoPlayer.removeOnBufferingUpdateListener(listener)
    }

    override fun removeOnProgressListener(listener: OnProgressChangeListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "22")) {
            return
        }
        mVideoPlayer.removeOnProgressChangeListener(listener)
    }

    /**
     * Despite the set prefix, this calls the player's add method rather than replacing a previous
     * listener. The wrapper keeps no reference itself, so undoing it means passing the same
     * instance to removeOnErrorListener.
     */
    override fun setOnErrorListener(listener: IMediaPlayer.OnErrorListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "13")) {
            return
        }
        mVideoPlayer.addOnErrorListener(listener)
    }

    /**
     * Like the error listener, this calls add on the player. It is paired with
     * removeOnInfoListener, which takes the same instance.
     */
    override fun setOnInfoListener(listener: IMediaPlayer.OnInfoListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "15")) {
            return
        }
        mVideoPlayer.addOnInfoListener(listener)
    }

    override fun setOnBufferingUpdateListener(listener: IMediaPlayer.OnBufferingUpdateListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "19")) {
            return
        }
        mVideoPlayer.addOnBufferingUpdateListener(listener)
    }

    /**
     * This forwards to addOnProgressChangeListener. removeOnProgressListener calls the matching
     * remove method with the same listener.
     */
    override fun setOnProgressListener(listener: OnProgressChangeListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "21")) {
            return
        }
        mVideoPlayer.addOnProgressChangeListener(listener)
    }

    /**
     * This registers through addOnSeekCompleteListener. The remove counterpart follows directly
     * below and uses the player's removeOnSeekCompleteListener.
     */
    override fun setOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "17")) {
            return
        }
        mVideoPlayer.addOnSeekCompleteListener(listener)
    }

    override fun removeOnSeekCompleteListener(listener: IMediaPlayer.OnSeekCompleteListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "18")) {
            return
        }
        mVideoPlayer.removeOnSeekCompleteListener(listener)
    }
    /**
     * This uses add semantics like the other setters, so a completion listener stays attached
     * until removeOnCompletionListener gets the same object.
     */
    override fun setOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "11")) {
            return
        }
        mVideoPlayer.addOnCompletionListener(listener)
    }

    override fun removeOnCompletionListener(listener: IMediaPlayer.OnCompletionListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "12")) {
            return
        }
        mVideoPlayer.removeOnCompletionListener(listener)
    }

    /**
     * This adds a prepared listener to the player. To receive the prepared event from
     * prepareAsync, register the listener before calling prepareAsync.
     */
    override fun setOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "7")) {
            return
        }
        mVideoPlayer.addOnPreparedListener(listener)
    }

    override fun removeOnPreparedListener(listener: IMediaPlayer.OnPreparedListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "8")) {
            return
        }
        mVideoPlayer.removeOnPreparedListener(listener)
    }

    override val videoWidth: Int get() {
        // PatchProxy.apply returns either the PatchProxyResult class object, which means the
        // player should be read, or a value to use instead. For example, an Integer 1280 comes
        // back as 1280 through Number.toInt.
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "1")
        if (applyResult != PatchProxyResult::class.java) {
            return (applyResult as Number).toInt()
        }

        return mVideoPlayer.videoWidth
    }

    // 视频高度
    override val videoHeight: Int get() {
        // This follows the same check as the width getter, then reads videoHeight from the player.
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "2")
        if (applyResult != PatchProxyResult::class.java) {
            return (applyResult as Number).toInt()
        }

        return mVideoPlayer.videoHeight
    }

    // Video Sample aspect ratio
    override val videoSarNum: Int get() {
        // The numerator is read here, and videoSarDen below supplies the denominator of the same
        // ratio.
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "3")
        if (applyResult != PatchProxyResult::class.java) {
            return (applyResult as Number).toInt()
        }

        return mVideoPlayer.videoSarNum
    }

    override val videoSarDen: Int get() {
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "4")
        if (applyResult != PatchProxyResult::class.java) {
            return (applyResult as Number).toInt()
        }

        return mVideoPlayer.videoSarDen
    }

    /**
     * The cast keeps null, which matches the nullable PlayerState return type. Without a
     * PatchProxy value, this returns the player's state property.
     */
    override val videoSate: PlayerState? get() {
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "5")
        if (applyResult != PatchProxyResult::class.java) {
            return applyResult as PlayerState?
        }

        return mVideoPlayer.state
    }

    /**
     * This reads the player's kernalPlayedDuration, a separate property from currentPosition
     * below. A Number from PatchProxy is converted with toLong.
     */
    override val videoPlayedDuration: Long get() {
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "6")
        if (applyResult != PatchProxyResult::class.java) {
            return (applyResult as Number).toLong()
        }

        return mVideoPlayer.kernalPlayedDuration
    }
    
    /**
     * This adds rather than replaces, like the other listener setters. The paired remover is
     * removeOnVideoSizeChangedListener.
     */
    override fun setOnVideoSizeChangedListener(listener: IMediaPlayer.OnVideoSizeChangedListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "9")) {
            return
        }
        mVideoPlayer.addOnVideoSizeChangedListener(listener)
    }

    override fun removeOnVideoSizeChangedListener(listener: IMediaPlayer.OnVideoSizeChangedListener?) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "10")) {
            return
        }
        mVideoPlayer.removeOnVideoSizeChangedListener(listener)
    }

    /**
     * The callback is non-null here, unlike the listener parameters, and it is forwarded to
     * addAwesomeCallBack.
     */
    override fun setAwesomeCacheCallback(awesomeCacheCallback: AwesomeCacheCallback) {
        if (PatchProxy.applyVoidOneRefs(awesomeCacheCallback, this, WaynerPlayerWrap::class.java, "25")) {
            return
        }
        mVideoPlayer.addAwesomeCallBack(awesomeCacheCallback)
    }

    override fun setCacheMode(enable: Boolean) {
        // Boolean arguments go through applyVoidBoolean. That call puts the class and key before
        // the receiver, unlike the one-ref form used for object arguments.
        if (PatchProxy.applyVoidBoolean(WaynerPlayerWrap::class.java, "24", this, enable)) {
            return
        }
        // true sets cache mode 0 on the player's aspectAwesomeCache and false sets mode 4. No
        // other mode value can be reached from this method.
        if (enable){
            mVideoPlayer.aspectAwesomeCache.setCacheMode(0)
        } else{
            mVideoPlayer.aspectAwesomeCache.setCacheMode(4)
        }
    }

    override fun setScreenOnWhilePlaying(screenOn: Boolean) {
        if (PatchProxy.applyVoidBoolean(WaynerPlayerWrap::class.java, "23", this, screenOn)) {
            return
        }
        mVideoPlayer.setScreenOnWhilePlaying(screenOn)
    }

    /**
     * The int mode is forwarded unchanged, and no range check happens in the wrapper.
     */
    override fun setVideoScalingMode(mode: Int) {
        if (PatchProxy.applyVoidInt(WaynerPlayerWrap::class.java, "28", this, mode)) {
            return
        }
        mVideoPlayer.setVideoScalingMode(mode)
    }

    /**
     * A Number returned by PatchProxy is converted with toLong. Otherwise this returns the
     * player's currentPosition.
     */
    override val currentPosition: Long get() {
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "27")
        if (applyResult != PatchProxyResult::class.java){
            return (applyResult as Number).toLong()
        }
        return mVideoPlayer.currentPosition
    }

    /**
     * Preparation runs inside the player, and this method returns without waiting. Completion
     * shows up through the listeners added with setOnPreparedListener.
     */
    override fun prepareAsync() {
        if (PatchProxy.applyVoid(this, WaynerPlayerWrap::class.java, "26")) {
            return
        }
        mVideoPlayer.prepareAsync()
    }

    /**
     * The Boolean is forwarded to the player's setLooping.
     */
    override fun setIsLooping(isLooping: Boolean) {
        if (PatchProxy.applyVoidBoolean(WaynerPlayerWrap::class.java, "29", this, isLooping)) {
            return
        }
        mVideoPlayer.setLooping(isLooping)
    }

    override fun pause() {
        if (PatchProxy.applyVoid(this, WaynerPlayerWrap::class.java, "30")) {
            return
        }
        mVideoPlayer.pause()
    }

    override fun start() {
        if (PatchProxy.applyVoid(this, WaynerPlayerWrap::class.java, "31")) {
            return
        }
        mVideoPlayer.start()
    }

    override fun setPlayerMute(mute: Boolean) {
        if (PatchProxy.applyVoidBoolean(WaynerPlayerWrap::class.java, "32", this, mute)) {
            return
        }
        mVideoPlayer.setPlayerMute(mute)
    }

    /**
     * Left and right volumes are passed together through applyVoidFloatFloat, then forwarded as a
     * pair without clamping.
     */
    override fun setVolume(leftVolume: Float, rightVolume: Float) {
        if (PatchProxy.applyVoidFloatFloat(WaynerPlayerWrap::class.java, "33", this, leftVolume, rightVolume)) {
            return
        }
        mVideoPlayer.setVolume(leftVolume, rightVolume)
    }

    /**
     * This returns the player's videoAlphaType, or a Number supplied by PatchProxy converted with
     * toInt.
     */
    override val alphaType: Int get() {
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "34")
        if (applyResult != PatchProxyResult::class.java){
            return (applyResult as Number).toInt()
        }
        return mVideoPlayer.videoAlphaType
    }

    /**
     * The speed value is forwarded unchanged, with no bounds check in the wrapper.
     */
    override fun setSpeed(speed: Float) {
        if (PatchProxy.applyVoidFloat(WaynerPlayerWrap::class.java, "36", this, speed)) {
            return
        }

        mVideoPlayer.setSpeed(speed)
    }

    override fun retryPlayback() {
        if (PatchProxy.applyVoid(this, WaynerPlayerWrap::class.java, "35")) {
            return
        }
        // The fixed reason string "error" is always passed, so callers cannot supply their own
        // reason.
        mVideoPlayer.retryPlayback("error")
    }

    /**
     * time is forwarded as a Long with no range check here. Clamping, if any, is left to the
     * player.
     */
    override fun seekTo(time: Long) {
        if (PatchProxy.applyVoidLong(WaynerPlayerWrap::class.java, "37", this, time)) {
            return
        }
        mVideoPlayer.seekTo(time)
    }

    /**
     * The return is nullable, both when PatchProxy supplies the value and when it is read from the
     * player.
     */
    override val vodStatJson: String? get(){
        val applyResult = PatchProxy.apply(this, WaynerPlayerWrap::class.java, "38")
        if (applyResult != PatchProxyResult::class.java) {
            return applyResult as String?
        }
        mVideoPlayer.lastVideoPts
        return mVideoPlayer.vodStatJson
    }

    /**
     * The holder is forwarded as-is, including null.
     */
    override fun setDisplay(sh: SurfaceHolder?) {
        if (PatchProxy.applyVoidOneRefs(sh, this, WaynerPlayerWrap::class.java, "39")) {
            return
        }
        mVideoPlayer.setDisplay(sh)
    }

    override fun setAudioStreamType(streamType: Int) {
        // no-op
    }

    override fun stepFrame() {
        if (PatchProxy.applyVoid(this, WaynerPlayerWrap::class.java, "40")) {
            return
        }
        mVideoPlayer.stepFrame()
    }

    /**
     * A null surface is forwarded unchanged to the player.
     */
    override fun setSurface(surface: Surface?) {
        if (PatchProxy.applyVoidOneRefs(surface, this, WaynerPlayerWrap::class.java, "41")) {
            return
        }
        mVideoPlayer.setSurface(surface)
    }

    /**
     * This forwards to setSurfaceTexture without converting the texture into a Surface in the
     * wrapper.
     */
    override fun setSurfaceTexture(surfaceTexture: SurfaceTexture?) {
        if (PatchProxy.applyVoidOneRefs(surfaceTexture, this, WaynerPlayerWrap::class.java, "42")) {
            return
        }
        mVideoPlayer.setSurfaceTexture(surfaceTexture)
    }

    /**
     * listener is non-null, because its onRelease is called from the reporter created below.
     */
    override fun releaseAsync(listener: OnPlayerReleaseListener) {
        if (PatchProxy.applyVoidOneRefs(listener, this, WaynerPlayerWrap::class.java, "43")) {
            return
        }
        // This wraps the caller's listener in a DataReporter whose report passes the
        // KwaiPlayerResultQos straight to onRelease.
        mVideoPlayer.addVseDataReporter(object : DataReporter() {
            override fun report(qos: KwaiPlayerResultQos) {
                listener.onRelease(qos)
            }
        })
        // The reporter is added first, so it is already registered on the player when the release
        // starts. Each call to releaseAsync adds one more reporter.
        mVideoPlayer.releaseAsync()
    }
}
