package com.kwai.library.kwaiplayerkit.framework.statistics

import android.os.SystemClock
import com.kwai.player.qos.KwaiPlayerResultQos
import com.kwai.video.player.IMediaPlayer
import com.kwai.video.wayne.player.listeners.OnPlayerLoadingChangedListener
import com.kwai.video.wayne.player.listeners.OnPlayerStateChangedListener
import com.kwai.video.wayne.player.main.IWaynePlayer
import com.kwai.video.wayne.player.main.LoadingType
import com.kwai.video.wayne.player.main.PlayerState
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ConcurrentHashMap

/**
 * The times of one play session, measured on the players bound to it in turn: how long it played,
 * was bound (playing or paused), prepared and buffered, how often it stalled, how long from the
 * user's click to the first frame, the furthest position played and the media's duration, with
 * the business's own durations and extras. [report] gives them as a SessionStatisticsData.
 */
class SessionTimesStatistics {

    /** Hears the session start and stop playing. */
    interface TimesStatisticsCallback {
        fun onPlayingStatusChanged(playing: Boolean)
    }

    var uuidSession: String = UUID.randomUUID().toString()

    private val mCallbacks: CopyOnWriteArraySet<TimesStatisticsCallback> by lazy { CallbackDelegateInitializer.invoke() }
    private val mCustomActions: ConcurrentHashMap<String, CustomPlayDurationAction> by lazy { CustomTimeActionDelegateInitializer.invoke() }
    private val mExtras: ConcurrentHashMap<String, Any> by lazy { ExtraDelegateInitializer.invoke() }

    private val mPlaySlices = TimeSliceSet("play")
    private val mBoundSlices = TimeSliceSet("bound")
    private val mPrepareSlices = TimeSliceSet("prepare")
    private val mBufferSlices = TimeSliceSet("buffer")

    private var mPlayer: IWaynePlayer? = null
    private var mPlayOrNotHelper: PlayerPlayOrNotHelper? = null
    private var mClickElapsedRealtime: Long = -1
    private var mClickToFirstFrame: Long = -1
    private var mStalledCount = 0
    private var mMediaDuration: Long = 0
    private var mMaxPlayedPos: Long = 0
    private var mVideoStatJson: String? = null

    private val mStateListener = object : OnPlayerStateChangedListener {
        override fun onStateChanged(state: PlayerState) {
            when (state) {
                PlayerState.Preparing -> mPrepareSlices.start()
                PlayerState.Prepared -> {
                    mPrepareSlices.end()
                    mPlayer?.let { mMediaDuration = it.duration }
                }
                else -> {
                }
            }
        }
    }

    private val mLoadingListener = object : OnPlayerLoadingChangedListener {
        override fun onPlayerLoadingChanged(loading: Boolean, type: LoadingType) {
            if (type != LoadingType.BUFFERING) {
                return
            }
            if (loading) {
                mStalledCount++
                mBufferSlices.start()
            } else {
                mBufferSlices.end()
            }
        }
    }

    private val mInfoListener = IMediaPlayer.OnInfoListener { _, what, _ ->
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mClickElapsedRealtime > 0
            && mClickToFirstFrame < 0) {
            mClickToFirstFrame = SystemClock.elapsedRealtime() - mClickElapsedRealtime
        }
        false
    }

    fun bindPlayer(player: IWaynePlayer) {
        if (mPlayer === player) {
            return
        }
        unbindPlayer()
        mPlayer = player
        mBoundSlices.start()
        player.registerPlayerStateChangedListener(mStateListener)
        player.addOnPlayerLoadingChangedListener(mLoadingListener)
        player.addOnInfoListener(mInfoListener)
        mPlayOrNotHelper = PlayerPlayOrNotHelper(player, object : PlayerPlayOrNotHelper.PlayerPlayingChangeListener {
            override fun onPlayingStatusChanged(playing: Boolean) {
                setVideoPlay(playing)
            }

            override fun onPlayFixTrigger() {
                val count = (mExtras[SessionStatisticsData.EXTRA_VSE_FIX_COUNT] as? Int) ?: 0
                mExtras[SessionStatisticsData.EXTRA_VSE_FIX_COUNT] = count + 1
            }
        })
    }

    fun unbindPlayer() {
        val player = mPlayer ?: return
        updatePosition(player)
        mPlayOrNotHelper?.release()
        mPlayOrNotHelper = null
        player.unregisterPlayerStateChangedListener(mStateListener)
        player.removeOnPlayerLoadingChangedListener(mLoadingListener)
        player.removeOnInfoListener(mInfoListener)
        mPrepareSlices.end()
        mBufferSlices.end()
        mPlaySlices.end()
        mBoundSlices.end()
        mPlayer = null
    }

    private fun updatePosition(player: IWaynePlayer) {
        mMaxPlayedPos = maxOf(mMaxPlayedPos, player.currentPosition)
        if (player.duration > 0) {
            mMediaDuration = player.duration
        }
    }

    fun applyQosResult(qos: KwaiPlayerResultQos) {
        mVideoStatJson = qos.videoStatJson
    }

    fun setVideoPlay(isVideoPlay: Boolean) {
        if (isVideoPlay == mPlaySlices.isStarted) {
            return
        }
        if (isVideoPlay) {
            mPlaySlices.start()
        } else {
            mPlaySlices.end()
        }
        for (callback in mCallbacks) {
            callback.onPlayingStatusChanged(isVideoPlay)
        }
    }

    fun trackClickEvent() {
        trackClickElapsedRealtime(SystemClock.elapsedRealtime())
    }

    fun trackClickElapsedRealtime(elapsedRealtime: Long) {
        mClickElapsedRealtime = elapsedRealtime
        mClickToFirstFrame = -1
    }

    /** The action of the tag, made on its first call; later calls add to the same one. */
    fun trackCustomPlayDuration(tag: String): CustomPlayDurationAction {
        return mCustomActions.getOrPut(tag) { CustomPlayDurationAction(TimeSliceSet(tag)) }
    }

    /** The tag's duration so far (0 when never tracked); the tag is forgotten. */
    fun removeTrackCustomPlayDuration(tag: String): Long {
        return mCustomActions.remove(tag)?.sliceSet?.timeSliceSumIncludingLastUnFinishedSlice ?: 0L
    }

    fun addCallback(callback: TimesStatisticsCallback) {
        mCallbacks.add(callback)
    }

    fun removeCallback(callback: TimesStatisticsCallback) {
        mCallbacks.remove(callback)
    }

    fun putExtra(key: String, value: Any): Any? = mExtras.put(key, value)

    fun removeExtra(key: String): Any? = mExtras.remove(key)

    fun getExtra(key: String): Any? = mExtras[key]

    /**
     * The session's times until now. With [enableGetPlayerVod], the bound player's position and
     * duration are read first.
     */
    @JvmOverloads
    fun report(enableGetPlayerVod: Boolean = true): SessionStatisticsData {
        if (enableGetPlayerVod) {
            mPlayer?.let { updatePosition(it) }
        }
        val data = SessionStatisticsData()
        data.mUuidSession = uuidSession
        data.mPlayDuration = mPlaySlices.timeSliceSumIncludingLastUnFinishedSlice
        data.mPlayPauseDuration = mBoundSlices.timeSliceSumIncludingLastUnFinishedSlice
        data.mPrepareDuration = mPrepareSlices.timeSliceSumIncludingLastUnFinishedSlice
        data.mBufferDuration = mBufferSlices.timeSliceSumIncludingLastUnFinishedSlice
        data.mStalledCount = mStalledCount
        data.mClickToFirstFrame = mClickToFirstFrame
        data.mMediaDuration = mMediaDuration
        data.mMaxPlayedPos = mMaxPlayedPos
        data.mHasDownloaded = mMediaDuration > 0
        data.mVideoStatJson = mVideoStatJson ?: ""
        data.mExtras = HashMap(mExtras)
        val custom = HashMap<String, Long>()
        for ((tag, action) in mCustomActions) {
            custom[tag] = action.sliceSet.timeSliceSumIncludingLastUnFinishedSlice
        }
        data.mCustomPlayDuration = custom
        return data
    }
}
