/*
 * Hosts a video player inside a React Native view and reports its life cycle back to JavaScript as
 * events. setSrc stores the source, releases any old player and installs a fresh
 * TextureRenderView; when that view's surface is created, openVideo builds a
 * KwaiPlayerMediaPlayerManager, registers the listeners, binds the surface and prepares
 * asynchronously. Player callbacks update mCurrentState and go out through RCTEventEmitter keyed
 * by the view id. Property setters always store their value but push it to the player only while
 * mMediaPlayerValid is true, and applyModifiers replays them all once the player is usable. When
 * the surface is destroyed, playback state is saved to mMediaPlayerState and the player is
 * released; the next surface restores that state and reopens. Many methods first call PatchProxy
 * and return early when it reports the call as handled.
 */
package com.kwai.kds.player

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.kwai.player.OnPlayerReleaseListener
import com.kwai.player.qos.KwaiPlayerResultQos
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import com.kwai.video.cache.AcCallBackInfo
import com.kwai.video.cache.AwesomeCacheCallback
import com.kwai.video.player.IKwaiMediaPlayer
import com.kwai.video.player.IMediaPlayer
import com.kwai.video.player.misc.IMediaDataSource
import com.kwai.video.wayne.player.builder.WayneBuildData
import com.kwai.video.wayne.player.datasource.CDNListDatasource
import com.kwai.video.wayne.player.datasource.KwaiManifestDatasource
import com.kwai.video.wayne.player.datasource.NormalUrlDatasource
import com.kwai.video.wayne.player.listeners.OnProgressChangeListener
import com.kwai.video.wayne.player.main.PlayerState
import logging.AppLogger as Logger2
import com.facebook.react.uimanager.ThemedReactContext as NsrRootContext
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * The constructor registers this view as a lifecycle listener of the themed context and copies
 * bundleId and componentName from bundleInfo into the stat report; bundleInfo may be null, in
 * which case both stay null.
 */
@SuppressLint("ViewConstructor")
class KwaiPlayerView(themedReactContext: NsrRootContext, bundleInfo: HashMap<String, String>?):
  FrameLayout(themedReactContext), LifecycleEventListener {
  /**
   * Assigned in releasePlayer and in the async release callback right before it is logged, so it
   * must not be read before a player has been released once.
   */
  internal lateinit var videoStatEvent: KwaiPlayerStatEvent
  /**
   * Applied to every new render view in setRenderView; setResizeModeModifier later overrides the
   * ratio on the current view only.
   */
  private var mCurrentAspectRatio = KwaiPlayerConsts.allAspectRatio[0]
  /**
   * Last percent reported by the buffering listener; openVideo resets it to 0 for each new player.
   */
  internal var mCurrentBufferPercentage = 0
  /**
   * Set to -1 on error or a failed open, 0 after release, 1 after prepareAsync, 2 on prepared, 3
   * when play is requested, 4 on pause and 5 on completion; isInPlaybackState reads it.
   */
  internal var mCurrentState = 0
  /**
   * Both dimensions are copied from the player on prepare and size change, and are forwarded to
   * the render view only when both are non-zero.
   */
  private var mVideoHeight = 0
  private var mVideoWidth = 0
  /**
   * Created with no looper argument, so it posts to the looper of the thread that constructs the
   * view; the progress runnable runs there.
   */
  private val mProgressUpdateHandler = Handler()
  /**
   * Only created when enableUseWayneProgress is false at construction; with the flag on it stays
   * null and mProgressListener is used instead.
   */
  internal var mProgressUpdateRunnable: Runnable? = null
  /**
   * Holds a URL, or a bare resource or asset name when mSrcIsRaw or mSrcIsAsset is set; openVideo
   * treats an empty value plus an empty CDN list as no source.
   */
  private var mSrcUriString = ""
  private lateinit var mAppContext: Context
  /**
   * Appended as a file extension when opening an asset, e.g. name "intro" with type "mp4" opens
   * "intro.mp4".
   */
  private var mSrcType: String = "mp4"
  private var mSrcIsAsset = false
  private var mSrcIsRaw = false
  private var mAlphaType = 0
  /**
   * When non-empty, these URIs take precedence over mSrcUriString for network sources in
   * createPlayerShortVideoNormalUrl.
   */
  private var mSrcCdnUris: ArrayList<String>? = null
  private var mSrcIsNetwork = false
  private var mEnableCache = true
  private var mResizeMode = "contain"
  /**
   * Set on completion and on release; while true the progress runnable stops and a tap does not
   * dismiss the video. seekTo and setSrc clear it.
   */
  internal var mIsCompleted = false
  private var mIsManifest = false
  private var mIsHlsMaster = false
  /*------------------
  property update only when ready
  -------------------*/
  internal var mMediaPlayerValid = false
  private var mRepeat = false
  internal var mPaused = true
  private var mStereoPan = 0f
  private var mMuted = false
  private var mVolume = 1.0f
  /**
   * Pending seek position in seconds. Applied by onPrepare when greater than zero, and reset to 0
   * by onSeekComplete.
   */
  private var mSeekTime = 0f
  private var mRenderView: IRenderView? = null
  /**
   * openVideo refuses to create a player while this is null, so playback starts only after the
   * render view reports a surface.
   */
  internal var mSurfaceHolder: IRenderView.ISurfaceHolder? = null
  /**
   * Set when the surface goes away so the next onSurfaceCreated restores the snapshot in
   * mMediaPlayerState before reopening.
   */
  private var mVideoDestroyed = false
  internal var mSurfaceWidth = 0
  internal var mSurfaceHeight = 0
  /**
   * When true, a tap on the render view removes it and releases the player unless playback has
   * completed.
   */
  internal var mOnTouchDismiss = false
  private var mPlayInBackground = false
  private var mPreventsDisplaySleepDuringVideoPlayback = true
  /**
   * Milliseconds between progress events from the runnable, rounded to a Long when posting; 250f
   * gives one event every 250 ms.
   */
  internal var mProgressUpdateInterval = 250f
  /**
   * Milliseconds, derived from the buffering percent and mVideoDuration in onBuffering.
   */
  internal var mVideoBufferedDuration = 0
  /**
   * Milliseconds from the prepared player; zero until onPrepare runs, and reset to zero by setSrc.
   */
  internal var mVideoDuration: Long = 0

  ///wayne
  internal var mMediaPlayer: KwaiPlayerMediaPlayerManager? = null
  private var mUseHardDecode = true

  private var mShowNextFrameInPause = false
  internal var mVideoRotationDegree = 0
  /**
   * Set by onHostPause when it pauses playback, so the progress runnable stops; onHostResume
   * clears it.
   */
  internal var mBackgroundPaused = false
  private var mSpeed = 1.0f
  /**
   * Used as the render view's opacity only for videos with alpha type 0; other alpha types force a
   * transparent view.
   */
  internal var mOpaque = true

  //save property in playback.
  private var mMediaPlayerState: MutableMap<String, Any> = ConcurrentHashMap()

  // video stat event
  private var vseReportData = KwaiPlayerStatEvent.VideoStatEventData()
  /**
   * Built once in init from the module's bundleInfo and used to wrap QoS JSON into stat events on
   * release.
   */
  internal var statEventFactory: KwaiPlayerStatEventFactory
  /**
   * Records timing marks; releasePlayer only reports stats when both firstPlayTime and
   * firstRenderCost are positive.
   */
  internal var playerInfo = KwaiPlayerInfo()
  /**
   * Surface callback
   */
  private var mSHCallback: IRenderView.IRenderCallback = object : IRenderView.IRenderCallback {
    // Records the new surface size, but only for callbacks from the render view currently
    // installed.
    override fun onSurfaceChanged(holder: IRenderView.ISurfaceHolder?, format: Int, width: Int, height: Int) {
      // The body runs unless PatchProxy both supports this class and reports the call as handled.
      if (!PatchProxy.isSupport(javaClass) || !PatchProxy.applyVoidFourRefs(
          holder,
          format,
          width,
          height,
          this,
          javaClass,
          "2"
        )
      ) {
        // A render view that has been replaced can still deliver callbacks; these are ignored so
        // they cannot overwrite state of the current view.
        if (holder?.renderView != mRenderView) {
          Logger2.warn("KRNPlayer", """onSurfaceChanged: unmatched render callback""" + "\n")
          return
        }
        mSurfaceWidth = width
        mSurfaceHeight = height
      }
    }

    // Runs when the current render view gets a surface. It stores the holder, restores saved state
    // if the surface was lost before, then rebinds an existing player or opens a new one.
    @SuppressLint("LongLogTag")
    override fun onSurfaceCreated(holder: IRenderView.ISurfaceHolder?, width: Int, height: Int) {
      if (PatchProxy.applyVoidObjectIntInt(
          javaClass,
          "1",
          this,
          holder,
          width,
          height
        )
      ) {
        return
      }

      if (holder?.renderView != mRenderView) {
        Logger2.warn("KRNPlayer", """onSurfaceCreated: unmatched render callback""" + "\n")
        return
      }
      // Stored before opening so openVideo's null-holder check passes.
      mSurfaceHolder = holder
      // Restoring must happen before openVideo so the reopened player starts from the saved
      // properties and seek position.
      if (mVideoDestroyed) {
        recoverMediaPlayerState()
        mVideoDestroyed = false
      }
      if (mMediaPlayer != null) {
        // An existing player is rebound to the new surface and stepped one frame so a picture
        // appears without starting playback.
        holder!!.bindToMediaPlayer(mMediaPlayer)
        mMediaPlayer?.stepFrame()
      } else {
        openVideo()
      }
      Logger2.debug("react-native-kwai-player", "onSurfaceCreated")
    }

    // Saves state and releases the player, because the surface cannot be rendered to after this
    // callback returns.
    @SuppressLint("LongLogTag")
    override fun onSurfaceDestroyed(holder: IRenderView.ISurfaceHolder?) {
      if (PatchProxy.applyVoidOneRefs(holder, this, javaClass, "3")) {
        return
      }
      // The flag and the snapshot are set before the render view check, so they are recorded even
      // for a callback from an older view.
      mVideoDestroyed = true
      remainMediaPlayerState()
      if (holder?.renderView != mRenderView) {
        Logger2.warn("KRNPlayer", """onSurfaceDestroyed: unmatched render callback""" + "\n")
        return
      }
      if (mMediaPlayer != null) {
        Logger2.debug("KRNPlayer", """onSurfaceDestroyed: calling setSurface null"""+ "\n")
      }
      // Cleared so a later openVideo waits for a new surface instead of binding a dead one.
      mSurfaceHolder = null
      // after we return from this we can't use the surface any more
      releasePlayer()
      Logger2.debug("react-native-kwai-player", "onSurfaceDestroyed")
    }
  }

  /**
   * Mirrors the player's new size onto the render view and requests a layout; a size with a zero
   * dimension is ignored.
   */
  private var mSizeChangedListener: IMediaPlayer.OnVideoSizeChangedListener = object : IMediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: IMediaPlayer, width: Int, height: Int, sarNum: Int,
        sarDen: Int) {
      if (!PatchProxy.isSupport(javaClass) || !PatchProxy.applyVoid(
          arrayOf(mp, width, height, sarNum, sarDen),
          this,
          javaClass,
          "1"
        )
      ) {
        mVideoWidth = mp.videoWidth
        mVideoHeight = mp.videoHeight
        if (mVideoWidth != 0 && mVideoHeight != 0) {
          if (mRenderView != null && mMediaPlayer != null) {
            // Video size and sample aspect ratio are read again from mMediaPlayer, not from mp,
            // and default to 0 when the player is null.
            mRenderView?.setVideoSize(mMediaPlayer?.videoWidth ?: 0, mMediaPlayer?.videoHeight ?: 0)
            mRenderView?.setVideoSampleAspectRatio(mMediaPlayer?.videoSarNum?:0, mMediaPlayer?.videoSarDen?:0)
          }
          requestLayout()
        }
      }
    }
  }

  /**
   * Moves the state to 2, copies size and opacity onto the render view, then hands off to
   * onPrepare with the duration and size.
   */
  private var mPreparedListener: IMediaPlayer.OnPreparedListener = object : IMediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: IMediaPlayer) {
      if (PatchProxy.applyVoidOneRefs(mp, this, javaClass, "1")) {
        return
      }
      mCurrentState = 2

      mVideoWidth = mp.videoWidth
      mVideoHeight = mp.videoHeight
      if (mVideoWidth != 0 && mVideoHeight != 0) {
        if (mRenderView != null && mMediaPlayer != null) {
          mRenderView!!.setVideoSize(mMediaPlayer!!.videoWidth, mMediaPlayer!!.videoHeight)
          mRenderView!!.setVideoSampleAspectRatio(mMediaPlayer!!.videoSarNum, mMediaPlayer!!.videoSarDen)
          // The cast holds because setRenderView only accepts a TextureRenderView. Alpha type 0
          // uses the mOpaque setting; any other alpha type makes the view transparent.
          if (mMediaPlayer!!.alphaType == 0){
            (mRenderView as TextureRenderView).setOpaque(mOpaque)
          } else{
            (mRenderView as TextureRenderView).setOpaque(false)
          }
        }
      }
      onPrepare(mp.duration, mVideoWidth, mVideoHeight)
    }
  }

  /**
   * Marks completion with state 5 and forwards to onComplete, which emits the end event.
   */
  private val mCompletionListener: IMediaPlayer.OnCompletionListener = object : IMediaPlayer.OnCompletionListener {
    override fun onCompletion(player: IMediaPlayer) {
      if (PatchProxy.applyVoidOneRefs(player, this, javaClass, "1")) {
        return
      }
      mCurrentState = 5
      onComplete()
    }
  }

  /**
   * For code 10001 the value in arg2 is kept as rotation and passed to the render view; code 10002
   * only logs audio latency. Every code is then forwarded to onInfo and reported as handled.
   */
  private val mInfoListener: IMediaPlayer.OnInfoListener = object : IMediaPlayer.OnInfoListener {
    override fun onInfo(mp: IMediaPlayer, arg1: Int, arg2: Int): Boolean {
      val result = PatchProxy.applyObjectIntInt(javaClass, "1", this, mp, arg1, arg2)
      if (result != PatchProxyResult::class.java) {
        return result as Boolean
      }
      when (arg1) {
        10001 -> {
          mVideoRotationDegree = arg2
          mRenderView?.setVideoRotation(arg2)
        }
        10002 -> if (mp is IKwaiMediaPlayer) {
          val ikp = mp as IKwaiMediaPlayer
          Logger2.debug("KRNPlayer",
              """playerId:""" + ikp.playerId
                + """, after MEDIA_INFO_AUDIO_RENDERING_START, player.getAudioRawLatencySeconds(): """
                + ikp.audioRawLatencySeconds
                + "s" + "\n")
        }
      }
      this@KwaiPlayerView.onInfo(arg1)
      return true
    }
  }

  private val mSeekCompleteListener: IMediaPlayer.OnSeekCompleteListener = object : IMediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(mp: IMediaPlayer) {
      if (PatchProxy.applyVoidOneRefs(mp, this, javaClass, "1")) {
        return
      }
      this@KwaiPlayerView.onSeekComplete()
    }
  }

  /**
   * State -1 takes the player out of isInPlaybackState, so a later unpause will not call start on
   * it.
   */
  private val mErrorListener: IMediaPlayer.OnErrorListener = object : IMediaPlayer.OnErrorListener {
    override fun onError(mp: IMediaPlayer, what: Int, extra: Int): Boolean {
      val result = PatchProxy.applyObjectIntInt(javaClass, "1", this, mp, what, extra)
      if (result != PatchProxyResult::class.java) {
        return result as Boolean
      }
      mCurrentState = -1
      this@KwaiPlayerView.onError(what, extra)
      return true
    }
  }

  /**
   * Stores the percent and lets onBuffering convert it to a buffered duration and emit a buffer
   * event.
   */
  private val mBufferingUpdateListener: IMediaPlayer.OnBufferingUpdateListener = object : IMediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(mp: IMediaPlayer, percent: Int) {
      if (PatchProxy.applyVoidObjectInt(
          javaClass,
          "1",
          this,
          mp,
          percent
        )
      ) {
        return
      }
      mCurrentBufferPercentage = percent
      onBuffering(percent)
    }
  }

  private var mThemedReactContext: NsrRootContext? = null

  /**
   * Obtained once in init from the themed context; every event below is sent through it with this
   * view's id.
   */
  private val mEventEmitter: RCTEventEmitter
  /**
   * Only created when enableUseWayneProgress is true at construction; otherwise it stays null.
   */
  private var mProgressListener: OnProgressChangeListener? = null

  /**
   * Replays every stored property onto the player. Each setter checks mMediaPlayerValid, so
   * callers set that flag to true before calling this, or the values are stored but not applied.
   */
  private fun applyModifiers() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "15")) {
      return
    }
    setRepeatModifier(mRepeat)
    setVolumeModifier(mVolume)
    setMutedModifier(mMuted)
    setPausedModifier(mPaused)
    setResizeModeModifier(mResizeMode)
    setTapForDismiss(mOnTouchDismiss)
    setPlayInBackground(mPlayInBackground)
    setPreventsDisplaySleepDuringVideoPlaybackModifier(mPreventsDisplaySleepDuringVideoPlayback)
    setProgressUpdateInterval(mProgressUpdateInterval)
    setUseHardDecode(mUseHardDecode)
    setSpeed(mSpeed)
  }

  /**
   * Builds a data source for local media. Raw resources open an android.resource URI under the
   * app's package; assets open name plus "." plus type. Any exception is printed and the stream
   * stays null. mAppContext must already be set, which openVideo does first.
   */
  private fun creatMediaSource(): IMediaDataSource {
    val result = PatchProxy.apply(this, KwaiPlayerView::class.java, "6")
    if (result != PatchProxyResult::class.java) {
      return result as IMediaDataSource
    }

    val inputStream = AtomicReference<InputStream?>(null)
    try {
      if (mSrcIsRaw) {
        val track = "android.resource://" + mAppContext.packageName + "/raw/" + mSrcUriString
        inputStream.set(context.contentResolver.openInputStream(Uri.parse(track)))
      } else {
        inputStream.set(context.assets.open(mSrcUriString + "." + mSrcType))
      }
    }catch (e : Exception){
      e.printStackTrace()
    }
    // Read position of the returned source starts at byte 0.
    val position = AtomicReference<Long?>(0L)
    return KwaiPlayerViewCreatMediaSourceMediaDataClosure(position, inputStream)
  }

  /**
   * Configures a WayneBuildData and wraps it in a player manager. Source precedence: asset or raw
   * stream, then manifest, then HLS master URL, then a non-empty CDN list, then the plain URL.
   */
  @Throws(IOException::class)
  private fun createPlayerShortVideoNormalUrl(): KwaiPlayerMediaPlayerManager{
    val result = PatchProxy.apply(this, KwaiPlayerView::class.java, "5")
    if (result != PatchProxyResult::class.java) {
      return result as KwaiPlayerMediaPlayerManager
    }

    val data : WayneBuildData = WayneBuildData("KRNPlayerShortVideoNormalUrl")
        .setBizFt("com.kwai.kds.player")
        .setVideoAlphaType(mAlphaType)
    // The scene type is set only while the manager flag does not disable it.
    if (!KwaiPlayerViewManager.enableRemovePlayerScene) {
      data.setPlayerSceneType(16)
    }
    // With this flag on, caching is controlled in the builder; openVideo then skips setCacheMode,
    // so cache is configured in exactly one of the two places.
    if (KwaiPlayerViewManager.enableCacheForHodor) {
      data.setDisableHodorCache(!mEnableCache)
    }

    // The start type is only set when the video is meant to play as soon as it is ready.
    if (!mPaused){
      data.setStartPlayType(2)
    }
    if (mSrcIsAsset || mSrcIsRaw) {
      val mediaDataSource : IMediaDataSource = creatMediaSource()
      data.setMediaDataSource(mediaDataSource)
    } else if (mIsManifest) {
      val module = KwaiManifestDatasource(mSrcUriString)
      data.setDatasourceModule(module)
    } else if (mIsHlsMaster) {
      val datasourceModule = NormalUrlDatasource(mSrcUriString, 2, true)
      data.setDatasourceModule(datasourceModule)
    } else {
      // An empty CDN list becomes null here, e.g. mSrcCdnUris = [] falls through to setNormalUrl
      // with mSrcUriString.
      val cdnListDataSource = mSrcCdnUris?.takeIf { it.isNotEmpty() }?.let { CDNListDatasource(it, 1) }
      if (cdnListDataSource != null) {
        data.setDatasourceModule(cdnListDataSource)
      } else {
        data.setNormalUrl(mSrcUriString, 1)
      }
    }

    // Policy 1 is chosen when hardware decoding is enabled, policy 2 otherwise; the value is read
    // only when a player is built.
    if (mUseHardDecode) {
      data.setMediaCodecPolicy(1)
    } else {
      data.setMediaCodecPolicy(2)
    }
    return WaynerPlayerWrap(data)
  }

  /**
   * Full teardown for the view: stops property pushes, removes the render view, unregisters the
   * lifecycle listener and releases the player. A later surface cannot reopen because the render
   * view is gone.
   */
  @SuppressLint("LongLogTag")
  fun cleanupMediaPlayerResources() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "14")) {
      return
    }
    mMediaPlayerValid = false
    mRenderView?.let { removeView(it as TextureRenderView) }
    mRenderView = null
    if (mThemedReactContext != null) {
      mThemedReactContext?.removeLifecycleEventListener(this)
      mThemedReactContext = null
    }
    releasePlayer()
    Logger2.info("react-native-kwai-player", "cleanupMediaPlayerResources")
  }

  /**
   * Stores the flag and, once the player is valid, applies it; unmuting first re-applies the
   * stored volume so sound resumes at the set level.
   */
  fun setMutedModifier(mMuted: Boolean) {
    if (PatchProxy.applyVoidBoolean(KwaiPlayerView::class.java, "23", this, mMuted)) {
      return
    }
    this.mMuted = mMuted
    if (!mMediaPlayerValid) {
      return
    }
    if (!mMuted) {
      setVolumeModifier(mVolume)
    }
    mMediaPlayer?.setPlayerMute(this.mMuted)
  }

  /**
   * A null value means play. When valid, pausing sets state 4; playing records the first play time
   * once, starts the player only if it is past preparing, and sets state 3 either way.
   */
  fun setPausedModifier(paused: Boolean?) {
    if (PatchProxy.applyVoidOneRefs(paused, this, KwaiPlayerView::class.java, "21")) {
      return
    }
    Logger2.debug("react-native-kwai-player",
        "paused: " + paused + "mPaused: " + mPaused + "mMediaPlayerValid: " + mMediaPlayerValid)

    mPaused = paused ?: false
    if (!mMediaPlayerValid) {
      return
    }
    if (mPaused) {
      mMediaPlayer?.pause()
      mCurrentState = 4
    } else {
      if (playerInfo.firstPlayTime == 0L) {
        playerInfo.firstPlay()
      }
      if (isInPlaybackState) {
        mMediaPlayer?.start()
      }
      mCurrentState = 3
      // Removing before posting keeps a single runnable chain, so repeated unpauses do not
      // multiply progress events.
      if (!KwaiPlayerViewManager.enableUseWayneProgress) {
        mProgressUpdateHandler.removeCallbacks(mProgressUpdateRunnable)
        mProgressUpdateHandler.post(mProgressUpdateRunnable)
      }
    }
    // The screen is kept on only while playing and only if display sleep prevention is enabled.
    setKeepScreenOn(!mPaused && mPreventsDisplaySleepDuringVideoPlayback)
  }

  // error (-1), idle (0) and preparing (1) are not playback states
  private val isInPlaybackState: Boolean
    /**
     * A null player also counts as not in playback state.
     */
    private get() = (mMediaPlayer != null 
        && mCurrentState != -1
        && mCurrentState != 0
        && mCurrentState != 1)


  /**
   * Read by onHostPause and onHostResume to decide whether backgrounding pauses playback.
   */
  fun setPlayInBackground(mPlayInBackground: Boolean) {
    this.mPlayInBackground = mPlayInBackground
  }

  /**
   * Stores the flag; once valid, passes it to the player and updates the view's own
   * keep-screen-on, which also requires playback to be unpaused.
   */
  fun setPreventsDisplaySleepDuringVideoPlaybackModifier(mPreventsDisplaySleepDuringVideoPlayback: Boolean) {
    if (PatchProxy.applyVoidBoolean(KwaiPlayerView::class.java,
            "22",
            this,
            mPreventsDisplaySleepDuringVideoPlayback)) {
      return
    }
    this.mPreventsDisplaySleepDuringVideoPlayback = mPreventsDisplaySleepDuringVideoPlayback
    if (!mMediaPlayerValid) {
      return
    }
    mMediaPlayer?.setScreenOnWhilePlaying(mPreventsDisplaySleepDuringVideoPlayback)
    setKeepScreenOn(!mPaused && this.mPreventsDisplaySleepDuringVideoPlayback)
  }

  /**
   * Read by the progress runnable on each repost; it has no effect when the player's own progress
   * listener is used.
   */
  fun setProgressUpdateInterval(mProgressUpdateInterval: Float) {
    this.mProgressUpdateInterval = mProgressUpdateInterval
  }

  /**
   * Swaps in a new render view. Any old view is detached from the player, loses the surface
   * callback and is removed before the new one is added, so stale surface callbacks fail the match
   * check.
   */
  private fun setRenderView(mRenderView: TextureRenderView) {
    if (PatchProxy.applyVoidOneRefs(mRenderView, this, KwaiPlayerView::class.java, "3")) {
      return
    }
    if (this.mRenderView != null && this.mRenderView?.view != null) {
      mMediaPlayer?.setDisplay(null)
      val renderUIView: View? = this.mRenderView?.view
      this.mRenderView?.removeRenderCallback(mSHCallback)
      this.mRenderView = null
      removeView(renderUIView)
    }
    this.mRenderView = mRenderView
    this.mRenderView?.setAspectRatio(mCurrentAspectRatio)
    if (mVideoWidth > 0 && mVideoHeight > 0) {
      this.mRenderView?.setVideoSize(mVideoWidth, mVideoHeight)
    }
    // MRenderView是surface的封装，我们去不到Surface的实例。（SurfaceView、texture、或者surfaec）
    val renderUIView = this.mRenderView!!.view!!
    // The view is centred with wrap-content size; the render view itself scales the video using
    // the aspect ratio and video size set above.
    renderUIView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
    // Index -1 appends the render view after any existing children.
    var insertIndex = -1
    addView(renderUIView, insertIndex)
    // Registered after the view is added; the surface callback that follows is what triggers
    // openVideo.
    this.mRenderView!!.addRenderCallback(mSHCallback)
    this.mRenderView!!.setVideoRotation(mVideoRotationDegree)

    //set tap action
    this.mRenderView!!.view?.setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        if (PatchProxy.applyVoidOneRefs(v, this, javaClass, "1")){
          return
        }
        // A tap dismisses only while tap-dismiss is on and playback has not completed; the player
        // is released and nothing reopens it until a new source is set.
        if (mOnTouchDismiss && !mIsCompleted) {
          removeView(this@KwaiPlayerView.mRenderView as TextureRenderView)
          this@KwaiPlayerView.mRenderView = null
          releasePlayer()
        }
      }
    })
  }

  /**
   * Stores the flag and sets looping on the player once it is valid; onComplete also reads it to
   * decide whether to keep the screen on.
   */
  fun setRepeatModifier(mRepeat: Boolean) {
    if (PatchProxy.applyVoidBoolean(KwaiPlayerView::class.java, "20", this, mRepeat)) {
      return
    }
    this.mRepeat = mRepeat
    if (mMediaPlayerValid) {
      mMediaPlayer?.setIsLooping(mRepeat)
    }
  }

  /**
   * Stores the mode and, once valid, maps it to a render view aspect ratio. An empty string counts
   * as "contain"; an unrecognised string leaves the current ratio unchanged.
   */
  @SuppressLint("WrongConstant")
  fun setResizeModeModifier(resizeMode: String) {
    if (PatchProxy.applyVoidOneRefs(resizeMode, this, KwaiPlayerView::class.java, "19")) {
      return
    }
    this.mResizeMode = resizeMode
    if (mMediaPlayerValid) {
      when (resizeMode) {
        "contain", "" -> mRenderView?.setAspectRatio(0)
        "cover" -> mRenderView?.setAspectRatio(1)
        "stretch" -> mRenderView?.setAspectRatio(3)
        "sixteenToNine" -> mRenderView?.setAspectRatio(4)
        "fourToThree" -> mRenderView?.setAspectRatio(5)
      }
      // Videos with a non-zero alpha type also get scaling mode 0 on the player.
      if (mAlphaType != 0) mMediaPlayer?.setVideoScalingMode(0)
      invalidate()
    }
  }

  /**
   * Only true triggers a retry; false does nothing.
   */
  fun setRetryPlayback(retry: Boolean) {
    if (PatchProxy.applyVoidBoolean(KwaiPlayerView::class.java, "27", this, retry)) {
      return
    }
    if (retry) {
      mMediaPlayer?.retryPlayback()
    }
  }

  /**
   * Read in onPrepare, where true steps one frame so a paused video shows its first picture.
   */
  fun setShowNextFrameInPause(mShowNextFrameInPause: Boolean) {
    if (this.mShowNextFrameInPause != mShowNextFrameInPause) {
      this.mShowNextFrameInPause = mShowNextFrameInPause
    }
  }

  /**
   * When speed support is disabled the value is not even stored, so enabling the flag later does
   * not replay an earlier speed.
   */
  fun setSpeed(mSpeed: Float) {
    if (PatchProxy.applyVoidFloat(KwaiPlayerView::class.java, "28", this, mSpeed)) {
      return
    }
    if (!KwaiPlayerViewManager.enableSupportPlaySpeed) {
      return
    }
    this.mSpeed = mSpeed
    if (mMediaPlayerValid) {
      mMediaPlayer?.setSpeed(mSpeed)
    }
  }

  /**
   * Replaces the source: stores every parameter, invalidates and releases the current player,
   * installs a new render view and emits a load-start event. The new player is created later, when
   * that view's surface appears.
   */
  @SuppressLint("ObsoleteSdkInt")
  fun setSrc(uriString: String, mSrcCdnUris: ArrayList<String>?,
      mEnableCache: Boolean, type: String,
      mSrcIsNetwork: Boolean, mSrcIsAsset: Boolean, mAlphaType: Int,
      mSrcIsRaw: Boolean, isManifest: Boolean, isHlsMaster: Boolean) {
    if (!PatchProxy.isSupport(KwaiPlayerView::class.java) || !PatchProxy.applyVoid(arrayOf(
        uriString,
        mSrcCdnUris,
        mEnableCache,
        type,
        mSrcIsNetwork,
        mSrcIsAsset,
        mAlphaType,
        mSrcIsRaw,
        isManifest,
        isHlsMaster),
        this,
        KwaiPlayerView::class.java,
        "18")
    ) {
      //设置变量持久保存
      this.mSrcUriString = uriString
      this.mSrcCdnUris = mSrcCdnUris
      this.mEnableCache = mEnableCache
      this.mSrcType = type
      this.mSrcIsNetwork = mSrcIsNetwork
      this.mSrcIsAsset = mSrcIsAsset
      this.mAlphaType = mAlphaType
      this.mSrcIsRaw = mSrcIsRaw
      // Duration and buffered values are reset so progress events do not mix the old video's
      // numbers with the new one.
      this.mMediaPlayerValid = false
      mVideoDuration = 0
      mVideoBufferedDuration = 0
      this.mIsManifest = isManifest
      this.mIsHlsMaster = isHlsMaster
      // The old player goes before the new render view is attached, so it can never bind to the
      // new surface.
      releasePlayer()
      val renderView = TextureRenderView(context)
      // On SDK levels below ICE_CREAM_SANDWICH the view keeps its default opacity.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        if (this.mAlphaType == 0) {
          renderView.setOpaque(mOpaque)
        } else {
          renderView.setOpaque(false)
        }
      }

      setRenderView(renderView)

      val src: WritableMap = Arguments.createMap().apply {
        putString("uri", uriString)
        putString("type", type)
        putBoolean("isNetwork", mSrcIsNetwork)
      }
      val event: WritableMap = Arguments.createMap().apply {
        putMap("source", src)
        putString("target", id.toString())
      }
      mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_LOAD_START.toString(), event)

      // Cleared after releasePlayer, which sets it to true, so progress and tap dismiss work for
      // the new source.
      this.mIsCompleted = false
    }
  }
  
  /**
   * Stores the value and re-runs the mute logic with the current mute flag, which re-applies the
   * volume when unmuted and valid.
   */
  fun setStereoPan(mStereoPan: Float) {
    if (PatchProxy.applyVoidFloat(KwaiPlayerView::class.java, "25", this, mStereoPan)) {
      return
    }
    this.mStereoPan = mStereoPan
    setMutedModifier(this.mMuted)
  }

  fun setTapForDismiss(mOnTouchDismiss: Boolean) {
    this.mOnTouchDismiss = mOnTouchDismiss
  }

  /**
   * Stored only; read when the next player is built.
   */
  fun setUseHardDecode(mUseHardDecode: Boolean) {
    if (this.mUseHardDecode != mUseHardDecode) {
      this.mUseHardDecode = mUseHardDecode
    }
  }

  /**
   * Stored only; applied when a render view is created in setSrc or when the player is prepared.
   */
  fun setViewOpaque(mOpaque: Boolean) {
    if (this.mOpaque != mOpaque) {
      this.mOpaque = mOpaque
    }
  }

  /**
   * Stores the value; unless muted, sends it to an existing player capped at 1.0, e.g. 1.5 becomes
   * 1.0. Unlike most setters this does not wait for mMediaPlayerValid.
   */
  fun setVolumeModifier(mVolume: Float) {
    if (PatchProxy.applyVoidFloat(KwaiPlayerView::class.java, "24", this, mVolume)) {
      return
    }
    this.mVolume = mVolume
    if (mMuted) {
      return
    }
    mMediaPlayer?.setVolume(min(this.mVolume, 1.0f), min(this.mVolume, 1.0f))
  }

  ///////////OnVideoEvent
  private fun onBuffering(percent: Int) {
    if (PatchProxy.applyVoidInt(KwaiPlayerView::class.java, "10", this, percent)) {
      return
    }
    // Buffered milliseconds are duration times percent over 100, e.g. 60000 ms at 45 percent gives
    // 27000. The event's isBuffering is true for every percent other than 1.
    mVideoBufferedDuration = (mVideoDuration * percent / 100.0).roundToInt()
    val event: WritableMap = Arguments.createMap()
    event.putString("target", id.toString())
    event.putBoolean("isBuffering", percent != 1)
    mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_BUFFER.toString(), event)
  }

  /**
   * Marks completion and emits the end event; when repeating, the screen stays on for the next
   * loop.
   */
  private fun onComplete() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "12")) {
      return
    }
    mIsCompleted = true
    val event: WritableMap = Arguments.createMap()
    event.putString("target", id.toString())
    mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_END.toString(), event)
    if (!mRepeat) {
      setKeepScreenOn(false)
    }
  }

  /**
   * Emits an error event with the player's what and extra codes nested under "error".
   */
  private fun onError(what: Int, extra: Int) {
    if (PatchProxy.applyVoidIntInt(KwaiPlayerView::class.java, "13", this, what, extra)) {
      return
    }
    val error: WritableMap = Arguments.createMap()
    error.putInt("what", what)
    error.putInt("extra", extra)

    val event: WritableMap = Arguments.createMap()
    event.putString("target", id.toString())
    event.putMap("error", error)
    mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_ERROR.toString(), event)
  }

  /**
   * Code 3 records first render time and emits ready-for-display, 701 emits stalled and 702 emits
   * resume; any other code emits nothing.
   */
  private fun onInfo(what: Int) {
    if (PatchProxy.applyVoidInt(KwaiPlayerView::class.java, "9", this, what)) {
      return
    }
    val event: WritableMap = Arguments.createMap()
    event.putString("target", id.toString())
    when (what) {
      3 -> {
        playerInfo.onFirstRenderTime()
        mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_READY_FOR_DISPLAY.toString(), event)
      }
      701 -> mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_STALLED.toString(), event)
      702 -> mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_RESUME.toString(), event)
    }
  }

  /**
   * Finishes setup once the player is prepared: marks the player valid if openVideo did not,
   * records duration, emits the load event, applies stored properties and then any pending seek.
   */
  private fun onPrepare(videoDuration: Long, width: Int, height: Int) {
    if (PatchProxy.isSupport(KwaiPlayerView::class.java) && PatchProxy.applyVoidThreeRefs(
            videoDuration,
            width,
            height,
            this,
            KwaiPlayerView::class.java,
            "8"
        )
    ) {
      return
    }
    Logger2.debug("react-native-kwai-player", "onPrepare")
    if (!KwaiPlayerViewManager.enablePropertyPreUpdate) {
      mMediaPlayerValid = true
    }
    mVideoDuration = videoDuration
    // Only the duration is set on the stat data here; the rest is filled at release.
    vseReportData.apply { duration = mVideoDuration }
    playerInfo.hasPrepared()
    val naturalSize: WritableMap = Arguments.createMap()
    naturalSize.putInt("width", width)
    naturalSize.putInt("height", height)
    // Square videos count as portrait, since landscape needs width strictly greater than height.
    naturalSize.putString("orientation",
        if (width > height) "landscape" else "portrait")

    val event: WritableMap = Arguments.createMap()
    // Converted to seconds, e.g. 95000 ms is sent as 95.0.
    event.putDouble("duration", mVideoDuration / 1000.0)
    if (mMediaPlayer != null) {
      event.putDouble("currentTime", mMediaPlayer?.currentPosition!!.toDouble() / 1_000.0)
    }
    event.putMap("naturalSize", naturalSize)
    event.putString("target", id.toString())
    mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_LOAD.toString(), event)
    if (mShowNextFrameInPause) {
      mMediaPlayer?.stepFrame()
    }
    if (!KwaiPlayerViewManager.enablePropertyPreUpdate) {
      applyModifiers()
    }
    // The pending seek runs after the properties so the restored position applies to a fully
    // configured player.
    if (mSeekTime > 0) {
      seekTo(mSeekTime)
    }
    
    // This flag re-applies a subset of properties; it is also the flag under which the surface
    // snapshot keeps only the seek time.
    if (KwaiPlayerViewManager.enableOptimizePropsUpdate) {
      setRepeatModifier(mRepeat)
      setVolumeModifier(mVolume)
      setMutedModifier(mMuted)
      setPausedModifier(mPaused)
      setResizeModeModifier(mResizeMode)
      setPreventsDisplaySleepDuringVideoPlaybackModifier(mPreventsDisplaySleepDuringVideoPlayback)
    }
  }

  /**
   * Emits the seek event with the player's position and the requested time in seconds, then clears
   * the request so a later onPrepare does not seek again.
   */
  private fun onSeekComplete() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "11")) {
      return
    }
    val event: WritableMap = Arguments.createMap()
    event.putString("target", id.toString())
    if (mMediaPlayer != null) {
      event.putDouble("currentTime", mMediaPlayer?.currentPosition!!.toDouble() / 1_000.0)
    }
    event.putDouble("seekTime", mSeekTime.toDouble())
    mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_SEEK.toString(), event)
    mSeekTime = 0.0f
  }

  ///////////////////////////
  @SuppressLint("WrongConstant", "LongLogTag")
  private fun openVideo() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "7")) {
      return
    }
    if (mSrcUriString.isEmpty() && (mSrcCdnUris == null || mSrcCdnUris?.isEmpty() == true)) {
      releasePlayer()
      return
    }
    if (mSurfaceHolder == null) {
      releasePlayer()
      return
    }
    releasePlayer()

    try {
      // Usually you want the application context, rather than an Activit
      mAppContext = context.applicationContext

      mMediaPlayer = createPlayerShortVideoNormalUrl()

      // With pre-update on, properties are pushed before prepare instead of waiting for onPrepare.
      if (KwaiPlayerViewManager.enablePropertyPreUpdate) {
        mMediaPlayerValid = true
        applyModifiers()
      }

      //set listener
      mMediaPlayer?.setOnPreparedListener(mPreparedListener)
      mMediaPlayer?.setOnVideoSizeChangedListener(mSizeChangedListener)
      mMediaPlayer?.setOnCompletionListener(mCompletionListener)
      mMediaPlayer?.setOnErrorListener(mErrorListener)
      mMediaPlayer?.setOnInfoListener(mInfoListener)
      mMediaPlayer?.setOnSeekCompleteListener(mSeekCompleteListener)
      mMediaPlayer?.setOnBufferingUpdateListener(mBufferingUpdateListener)
      // Only one progress path is wired per player: this listener, or the handler runnable posted
      // by setPausedModifier.
      if (KwaiPlayerViewManager.enableUseWayneProgress) {
        mMediaPlayer?.setOnProgressListener(mProgressListener)
      }
      mCurrentBufferPercentage = 0

      // The surface is bound before prepareAsync so the first frame can render as soon as it is
      // decoded.
      mSurfaceHolder?.bindToMediaPlayer(mMediaPlayer)
      mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
      mMediaPlayer?.setScreenOnWhilePlaying(true)
      if (!KwaiPlayerViewManager.enableCacheForHodor) {
        mMediaPlayer?.setCacheMode(mEnableCache)
      }
      // onSessionProgress does nothing here; onDownloadFinish forwards the download's CDN stat
      // JSON to JavaScript.
      mMediaPlayer?.setAwesomeCacheCallback(object : AwesomeCacheCallback {
        override fun onSessionProgress(acCallBackInfo: AcCallBackInfo) {
          if (PatchProxy.applyVoidOneRefs(acCallBackInfo, this, javaClass, "1")){
            return
          }
        }

        override fun onDownloadFinish(acCallBackInfo: AcCallBackInfo) {
          if (PatchProxy.applyVoidOneRefs(acCallBackInfo, this, javaClass, "2")){
            return
          }
          val event: WritableMap = Arguments.createMap()
          event.putString("cdnStatJson", acCallBackInfo.cdnStatJson)
          event.putString("target", id.toString())
          mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_VIDEO_CDN_STAT_JSON.toString(), event)
        }
      })
      mMediaPlayer?.prepareAsync()

      // State 1 is set after prepareAsync returns, so the prepared callback, which sets 2, is
      // expected to arrive later.
      mCurrentState = 1
      Logger2.debug("react-native-kwai-player", "openVideo")
    } catch (ex: IOException) {
      Logger2.error("KRNPlayer", "Unable to open content: " + mSrcUriString + "\n", ex)
      mCurrentState = -1
    } catch (ex: IllegalArgumentException) {
      Logger2.error("KRNPlayer", "Unable to open content: " + mSrcUriString + "\n", ex)
      mCurrentState = -1
    }
  }

  /**
   * Reads back what remainMediaPlayerState stored; both use the same flag, so the keys read here
   * exist as long as the flag has not changed in between. The seek time is always restored.
   */
  private fun recoverMediaPlayerState(){

    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "17")){
      return
    }

    if (!KwaiPlayerViewManager.enableOptimizePropsUpdate) {
      mRepeat = mMediaPlayerState["mRepeat"] as Boolean
      mPaused = mMediaPlayerState["mPaused"] as Boolean
      mVolume = mMediaPlayerState["mVolume"] as Float
      mMuted = mMediaPlayerState["mMuted"] as Boolean
      mResizeMode = mMediaPlayerState["mResizeMode"] as String
      mOnTouchDismiss = mMediaPlayerState["mOnTouchDismiss"] as Boolean
      mPlayInBackground = mMediaPlayerState["mPlayInBackground"] as Boolean
      mPreventsDisplaySleepDuringVideoPlayback = mMediaPlayerState["mPreventsDisplaySleepDuringVideoPlayback"] as Boolean
      mProgressUpdateInterval = mMediaPlayerState["mProgressUpdateInterval"] as Float
      mUseHardDecode = mMediaPlayerState["mUseHardDecode"] as Boolean
      mShowNextFrameInPause = mMediaPlayerState["mShowNextFrameInPause"] as Boolean
      mOpaque = mMediaPlayerState["mOpaque"] as Boolean
    }
    mSeekTime = mMediaPlayerState["mSeekTime"] as Float
  }

  /**
   * Detaches the player from the surface and all listeners, stops progress updates, marks playback
   * finished and reports stats, then releases the player asynchronously. With no player it only
   * logs.
   */
  @SuppressLint("LongLogTag")
  private fun releasePlayer() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "4")) {
      return
    }
      if (mMediaPlayer != null) {
        mMediaPlayer!!.setSurface(null)
        mMediaPlayer!!.setSurfaceTexture(null)
        mMediaPlayer!!.removeOnPreparedListener(mPreparedListener)
        mMediaPlayer!!.removeOnVideoSizeChangedListener(mSizeChangedListener)
        mMediaPlayer!!.removeOnCompletionListener(mCompletionListener)
        mMediaPlayer!!.removeOnErrorListener(mErrorListener)
        mMediaPlayer!!.removeOnInfoListener(mInfoListener)
        mMediaPlayer!!.removeOnSeekCompleteListener(mSeekCompleteListener)
        mMediaPlayer!!.removeOnBufferingUpdateListener(mBufferingUpdateListener)
        if (KwaiPlayerViewManager.enableUseWayneProgress) {
          mMediaPlayer?.removeOnProgressListener(mProgressListener)
        } else {
          mProgressUpdateHandler.removeCallbacks(mProgressUpdateRunnable)
        }
        mRenderView?.removeRenderCallback(mSHCallback)
        ///MediaPlayer state
        mIsCompleted = true
        mCurrentState = 0
        Logger2.debug("react-native-kwai-player", "wayner report video event.\n")
        // Stats are only reported for sessions that played and rendered at least one frame.
        if (playerInfo.firstPlayTime > 0
            && playerInfo.firstRenderCost > 0) {
          if (KwaiPlayerViewManager.enableReportVse) {
            vseReportData.apply {
              leaveTime = SystemClock.elapsedRealtime()
              videoQosJson = mMediaPlayer?.vodStatJson
              // If the player gives no played duration, the time between entering and leaving is
              // used instead, e.g. leaveTime 50000 and enterTime 20000 give 30000.
              playedDuration = mMediaPlayer?.videoPlayedDuration ?: (leaveTime - enterTime)
            }
            KwaiPlayerStatLogger.reportVideoStatEvent(vseReportData)
          } else if (KwaiPlayerViewManager.enableReortVideoFinishPlayer) {
            videoStatEvent = statEventFactory.videoStat(mMediaPlayer?.vodStatJson, playerInfo.firstRenderCost)
            KwaiPlayerStatLogger.logVpStatEvent(videoStatEvent)
          }
        }
        // The asynchronous callback may log a second stat event from the final QoS data, using the
        // same timing condition.
        mMediaPlayer!!.releaseAsync(object : OnPlayerReleaseListener {
          override fun onRelease(qos: KwaiPlayerResultQos) {
            if (PatchProxy.applyVoidOneRefs(qos, this, javaClass, "1")){
              return
            }
            Logger2.debug("KRNPlayer", "player released async."+ "\n")
            if (playerInfo.firstPlayTime > 0
                && playerInfo.firstRenderCost > 0) {
              videoStatEvent = statEventFactory.videoStat(qos.videoStatJson, playerInfo.firstRenderCost)
              KwaiPlayerStatLogger.logVpStatEvent(videoStatEvent)
            }
          }
        })
        // Dropping the reference here makes later calls skip player work and lets openVideo build
        // a new one.
        mMediaPlayer = null
      }
      Logger2.debug("react-native-kwai-player", "releasePlayer")
  }

  /**
   * Snapshots properties and position before the surface goes away. The position is kept in whole
   * seconds: 12750 ms becomes 12, then 12.0f, and onPrepare later seeks there.
   */
  private fun remainMediaPlayerState() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "16")) {
      return
    }
  
    if (!KwaiPlayerViewManager.enableOptimizePropsUpdate) {
      mMediaPlayerState["mRepeat"] = mRepeat
      mMediaPlayerState["mPaused"] = mPaused
      mMediaPlayerState["mVolume"] = mVolume
      mMediaPlayerState["mMuted"] = mMuted
      mMediaPlayerState["mResizeMode"] = mResizeMode
      mMediaPlayerState["mOnTouchDismiss"] = mOnTouchDismiss
      mMediaPlayerState["mPlayInBackground"] = mPlayInBackground
      mMediaPlayerState["mPreventsDisplaySleepDuringVideoPlayback"] = mPreventsDisplaySleepDuringVideoPlayback
      mMediaPlayerState["mProgressUpdateInterval"] = mProgressUpdateInterval
      mMediaPlayerState["mUseHardDecode"] = mUseHardDecode
      mMediaPlayerState["mShowNextFrameInPause"] = mShowNextFrameInPause
      mMediaPlayerState["mOpaque"] = mOpaque
    }
    
    mMediaPlayerState["mSeekTime"] = if (mMediaPlayer != null) (mMediaPlayer!!.currentPosition / 1_000).toFloat() else 0.0f
  }

  /**
   * Sets up stat data, the event emitter and lifecycle registration, then creates exactly one
   * progress source based on enableUseWayneProgress.
   */
  init {
    mThemedReactContext = themedReactContext
    vseReportData.apply {
      this.bundleId = bundleInfo?.get("bundleId")
      this.componentName = bundleInfo?.get("componentName")
      this.enterTime = playerInfo.initTime
    }
    val kwaiPlayerModule = mThemedReactContext?.getNativeModule(KwaiPlayerModule::class.java)
    // Writes the bundle id into the module's shared bundleInfo, which statEventFactory below is
    // built from.
    kwaiPlayerModule?.bundleInfo?.bundleId = bundleInfo?.get("bundleId")
    vseReportData.sessionUuid = kwaiPlayerModule?.bundleInfo?.sessionUUID
    statEventFactory = KwaiPlayerStatEventFactory(kwaiPlayerModule?.bundleInfo)

    mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter::class.java)

    themedReactContext.addLifecycleEventListener(this)

    if(!KwaiPlayerViewManager.enableUseWayneProgress) {
      mProgressUpdateRunnable = object : Runnable {
        override fun run() {
          if (PatchProxy.applyVoid(this, javaClass, "1")){
            return
          }
          // The runnable reposts itself only while all conditions hold, so pausing, completion or
          // backgrounding ends the chain; setPausedModifier(false) starts a new one.
          if (mMediaPlayerValid && !mIsCompleted && !mPaused && !mBackgroundPaused) {
            val event: WritableMap = Arguments.createMap()
            event.putString("target", id.toString())
            if (mMediaPlayer != null) {
              event.putDouble("currentTime", mMediaPlayer?.currentPosition!!.toDouble() / 1_000.0)
            }
            event.putDouble("playableDuration", mVideoBufferedDuration / 1_000.0)
            event.putDouble("seekAvailableDuration", mVideoDuration / 1_000.0)
            mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_PROGRESS.toString(), event)
            mProgressUpdateHandler.postDelayed(mProgressUpdateRunnable, mProgressUpdateInterval.roundToLong())
          }
        }
      }
    } else {
      mProgressListener = object : OnProgressChangeListener {
        override fun onVideoProgressChanged(position: Long?, totalDuration: Long?) {
          if (PatchProxy.applyVoidTwoRefs(position, totalDuration, this, javaClass, "1")) {
            return
          }
          val event: WritableMap = Arguments.createMap()
          event.putString("target", id.toString())
          // Position arrives in milliseconds and is sent in seconds, like the durations beside it.
          event.putDouble("currentTime", position!! / 1000.0)
          event.putDouble("playableDuration", mVideoBufferedDuration / 1000.0)
          event.putDouble("seekAvailableDuration", mVideoDuration / 1000.0)
          mEventEmitter.receiveEvent(id, KwaiPlayerConsts.Events.EVENT_PROGRESS.toString(), event)
        }
      }
    }
  }

  /**
   * Re-runs setSrc with the stored values, so each attach builds a new render view and, once its
   * surface appears, a new player. Before any source is set, openVideo finds no source and
   * returns.
   */
  override fun onAttachedToWindow() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "31")) {
      return
    }
    super.onAttachedToWindow()
    setSrc(mSrcUriString, mSrcCdnUris, mEnableCache, mSrcType, mSrcIsNetwork, mSrcIsAsset, mAlphaType, mSrcIsRaw,
            mIsManifest, mIsHlsMaster)
    setKeepScreenOn(this.mPreventsDisplaySleepDuringVideoPlayback) // retain Awake capability since it's a video Player
  }

  /**
   * Only blocks property pushes and lets the screen sleep; the player itself is released through
   * surface destruction or cleanupMediaPlayerResources.
   */
  override fun onDetachedFromWindow() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "30")) {
      return
    }
    this.mMediaPlayerValid = false
    super.onDetachedFromWindow()
    setKeepScreenOn(false)
  }

  override fun onHostDestroy() {

  }

  /**
   * Pauses only a valid player that is playing, not allowed in background and not completed.
   * mPaused is left false so onHostResume can tell this pause apart from one requested by the
   * user.
   */
  override fun onHostPause() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "32")) {
      return
    }
    if (!mMediaPlayerValid || mPaused || mPlayInBackground || mMediaPlayer?.videoSate == PlayerState.Completion) {
      return
    }
    mBackgroundPaused = true
    mMediaPlayer?.pause()
  }

  override fun onHostResume() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "33")) {
      return
    }
    // Cleared before the checks so progress updates can resume even when playback is not
    // restarted.
    mBackgroundPaused = false
    if (!mMediaPlayerValid || mPlayInBackground || this.mPaused || mMediaPlayer?.videoSate ==  PlayerState.Completion) {
      return
    }
    // Unpausing is posted to a later turn of the main loop instead of running inside the resume
    // callback.
    Handler().post(object : java.lang.Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")){
          return
        }
        setPausedModifier(false)
      }
    })
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(event: MotionEvent): Boolean {
    // A non-default PatchProxy result is returned as the touch result; otherwise normal
    // FrameLayout handling applies.
    val result = PatchProxy.applyOneRefs(event, this, KwaiPlayerView::class.java, "1")
    if (result != PatchProxyResult::class.java){
      return result as Boolean
    }
    return super.onTouchEvent(event)
  }

  /**
   * Force measure the hierarchy layout.
   */
  override fun requestLayout() {
    if (PatchProxy.applyVoid(this, KwaiPlayerView::class.java, "2")) {
      return
    }
    super.requestLayout()
    // Re-measures children at this view's current width and height and lays them out in place, so
    // the centred render view picks up a new video size even though this view's own size does not
    // change.
    post(object : Runnable {
      override fun run() {
        if (PatchProxy.applyVoid(this, javaClass, "1")){
          return
        }
        measure(MeasureSpec.makeMeasureSpec(width,
            MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
      }
    })

  }

  /**
   * Takes seconds. When the player is not yet valid the time is kept and applied by onPrepare;
   * otherwise it is converted to milliseconds, e.g. 12.5 becomes 12500.
   */
  fun seekTo(time: Float) {
    if (PatchProxy.applyVoidFloat(KwaiPlayerView::class.java, "26", this, time)) {
      return
    }
    mSeekTime = time
    if (!mMediaPlayerValid) {
      return
    }
    val timeMs = (time * 1_000.0f).toLong()
    mMediaPlayer?.seekTo(timeMs)
    // Handle seeking after video playback ended.
    if (mIsCompleted && mVideoDuration != 0.toLong() && timeMs < mVideoDuration) {
      mIsCompleted = false
    }
  }

  /**
   * Returns the player's QoS JSON, or null when no player exists.
   */
  fun videoQos(): String? {
    val result = PatchProxy.apply(this, KwaiPlayerView::class.java, "29")
    if (result != PatchProxyResult::class.java){
      return result as String?
    }
    return mMediaPlayer?.vodStatJson
  }

}
