/*
 * Turns video player events and fragment lifecycle events into calls on the danmaku lifecycle
 * dispatchers. Player state callbacks and info callbacks become restart, resume, pause, stop, seek
 * and progress dispatches on lifecycle.playerLifecycle. Engine show callbacks are forwarded to
 * lifecycle.danmakuLifecycle. onBind registers the listeners on the UI thread, and onUnbind
 * removes them, cancels pending delayed posts and resets shared state. The playCompleted flag is
 * set by one info code and then carried into the next restart or seek dispatch.
 */
package com.kwai.theater.component.slide.detail.danmaku.lifecycle

import android.os.Handler
import android.os.Looper
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.slide.detail.danmaku.async.DanmakuExecutor
import com.kwai.theater.component.slide.detail.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.slide.detail.danmaku.listener.DanmakuOnShowListener
import com.kwai.theater.component.slide.detail.danmaku.listener.PlaySpeedChangedListener
import com.kwai.theater.component.slide.detail.danmaku.manager.BaseDanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.disposables.Disposable

class DanmakuLifecycleManager : BaseDanmakuManager() {

    companion object {
        /**
         * This sits in the companion object, so every instance shares it, and any instance's
         * onUnbind resets it to 0.
         */
        var mTimerSumTime = 0L
        private const val TAG = "DanmakuLifecycleManager"

        const val FAKE_PROGRESS_TIME = 200L
    }

    /**
     * Set true on the first progress tick that moves and false on pause; it decides whether a
     * progress tick also dispatches resume.
     */
    private var isPlaying = false
    /**
     * Holds the last progress position seen, so a tick can be checked for movement.
     */
    private var curPosition: Long = 0
    /**
     * Set true on info code 10101 together with a stop dispatch, then passed to the next restart
     * or seek dispatched after a seek render.
     */
    private var playCompleted = false
    private var mIsPaused = false
    private var mLeavePage = false
    private var mDisposable: Disposable? = null
    private lateinit var mMainHandler: Handler

    private lateinit var mOnProgressChangeListener: VideoPlayStateListenerAdapter
    private lateinit var mOnInfoListener: IHostVideoInfoListener
    private lateinit var mPlaySpeedChangedListener: PlaySpeedChangedListener
    private lateinit var mDanmakuShowListener: DanmakuOnShowListener

    init {
        // Bound to the main looper, so delayed restarts run on the main thread and onUnbind can
        // cancel them all at once.
        mMainHandler = Handler(Looper.getMainLooper())
        mOnProgressChangeListener = object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlaying() {
                super.onMediaPlaying()
                if (player != null) {
                    lifecycle.playerLifecycle.dispatchResume(adTemplate.mCurPlayTime)
                }
            }

            override fun onMediaPlayStart() {
                super.onMediaPlayStart()
                val time = adTemplate.mCurPlayTime
                // For example, mCurPlayTime 5000 gives restart(5000, false) then resume(5000); a
                // value of 0 or below gives restart(0, true) then resume(0).
                if (time > 0) {
                    lifecycle.playerLifecycle.dispatchRestart(time, false)
                    lifecycle.playerLifecycle.dispatchResume(time)
                } else {
                    lifecycle.playerLifecycle.dispatchRestart(0, true)
                    lifecycle.playerLifecycle.dispatchResume(0)
                }
            }

            override fun onMediaPlayPaused() {
                super.onMediaPlayPaused()
                // Clearing this lets the next moving progress tick dispatch resume again.
                this@DanmakuLifecycleManager.isPlaying = false
                lifecycle.playerLifecycle.dispatchPause()
            }

            override fun onMediaPlayCompleted() {
                super.onMediaPlayCompleted()
                // Stop, rewind to 0 with the flag true, then pause, in that order, so the danmaku
                // timeline waits at the start until playback begins again.
                lifecycle.playerLifecycle.dispatchStop()
                lifecycle.playerLifecycle.dispatchSeekTo(0, true)
                lifecycle.playerLifecycle.dispatchPause()
            }

            override fun onMediaPlayProgress(duration: Long, position: Long) {
                super.onMediaPlayProgress(duration, position)

                // A tick with a duration of 0 or less dispatches neither resume nor progress.
                if (duration > 0) {
                    // Resume is dispatched on the first progress tick whose position differs from
                    // the last one seen. A repeated position, such as a frozen frame, does not
                    // count as playing. A pause resets isPlaying, so this fires again after each
                    // pause.
                    if (!this@DanmakuLifecycleManager.isPlaying && this@DanmakuLifecycleManager.curPosition != position) {
                        this@DanmakuLifecycleManager.isPlaying = true
                        lifecycle.playerLifecycle.dispatchResume(position)
                    }
                    // The position is stored on every valid tick, and progress is dispatched after
                    // any resume from the same tick.
                    this@DanmakuLifecycleManager.curPosition = position
                    lifecycle.playerLifecycle.dispatchProgress(position)
                }
            }
        }

        // Every branch returns false from the info callback; code 3 only clears playCompleted.
        mOnInfoListener = IHostVideoInfoListener { mp, what, extra ->
            if (what == 3) {
                playCompleted = false
            } else if (what == DetailMediaPlayerImpl.MEDIA_INFO_VIDEO_RENDERING_START_AFTER_SEEK) {
                // A seek render while the player is not playing only clears the flag and
                // dispatches nothing.
                if (!player.isPlaying()) {
                    playCompleted = false
                    return@IHostVideoInfoListener false
                }
                // Landing at position 0 after a seek counts as a restart and carries the
                // completion flag.
                if (player.getCurrentPosition() == 0L) {
                    lifecycle.playerLifecycle.dispatchRestart(
                        player.getCurrentPosition(), playCompleted
                    )
                } else if (player.getDuration() - player.getCurrentPosition() < 200L) {
                    // Close to the end: restart once the remaining time has elapsed
                    this.mMainHandler.postDelayed({
                        // The delay equals the remaining time, for example duration 10000 and
                        // position 9900 give 100 ms; position and playCompleted are read when the
                        // lambda runs, after the flag was already cleared below.
                        lifecycle.playerLifecycle.dispatchRestart(
                            player.getCurrentPosition(), playCompleted
                        )
                    }, player.getDuration() - player.getCurrentPosition())
                } else {
                    // Any other position dispatches an ordinary seek.
                    lifecycle.playerLifecycle.dispatchSeekTo(
                        player.getCurrentPosition(), playCompleted
                    )
                }
                // Cleared after every seek render while playing, so the flag reaches only one
                // dispatch.
                playCompleted = false
            } else if (what == 10101) {
                playCompleted = true
                lifecycle.playerLifecycle.dispatchStop()
            }
            return@IHostVideoInfoListener false
        }

        // Only the new scale speed is forwarded; the old speed values are ignored.
        mPlaySpeedChangedListener =
            PlaySpeedChangedListener { oldSpeed, oldScaleSpeed, scaleSpeed ->
                lifecycle.playerLifecycle.dispatchSpeedScaleChanged(scaleSpeed)
            }

        mDanmakuShowListener = object : DanmakuOnShowListener {
            override fun onShow(
                    data: DanmakuData, scrollTime: Long
            ) {
                lifecycle.danmakuLifecycle.dispatchDanmakuShow(data, scrollTime)
            }

            override fun onNotShow(data: DanmakuData) {
                lifecycle.danmakuLifecycle.dispatchDanmakuNotShow(data)
            }

            override fun onRelease(data: DanmakuData) {
                lifecycle.danmakuLifecycle.dispatchDanmakuRelease(data)
            }
        }
    }

    private fun addLifecycleListener() {
        // On RESUME the engine resumes unless mIsPaused is set; on PAUSE it pauses. The
        // subscription is kept in mDisposable so removeLifecycleListener can dispose it.
        val disposable = fragment.lifecycle().subscribe { event ->
            if (event == FragmentEvent.RESUME) {
                mLeavePage = false
                if (!mIsPaused) {
                    engine.playController.resume()
                }
            }
            if (event == FragmentEvent.PAUSE) {
                mLeavePage = true
                engine.playController.pause()
            }
        }

        mDisposable = disposable
    }

    private fun removeLifecycleListener() {
        mDisposable?.dispose()
    }

    override fun onBind(context: DanmakuManagerContext) {
        // The player calls are null-safe, so a null player gets no listeners, but the engine's
        // show listener is still set.
        DanmakuExecutor.runOnUiThread {
            player?.addOnInfoListener(mOnInfoListener)
            player?.registerVideoPlayStateListener(mOnProgressChangeListener)
            engine.callbackController.setDanmakuShowListener(mDanmakuShowListener)
        }
    }

    override fun onUnbind() {
        DanmakuExecutor.runOnUiThread {
            player?.removeOnInfoListener(mOnInfoListener)
            player?.unRegisterVideoPlayStateListener(mOnProgressChangeListener)
            engine.callbackController.setDanmakuShowListener(null)

            // Cancels pending delayed restarts, so none of them fires after unbinding.
            mMainHandler.removeCallbacksAndMessages(null)
            mTimerSumTime = 0
            playCompleted = false
        }
    }

    override fun getManagerName(): String = TAG
}
