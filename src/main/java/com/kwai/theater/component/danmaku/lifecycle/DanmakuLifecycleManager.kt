/*
 * Turns video player callbacks and fragment lifecycle events into danmaku lifecycle dispatches,
 * and forwards the engine's per-danmaku show, not-show and release callbacks to the danmaku
 * lifecycle. onBind registers an info listener, a play-state listener and a show listener on the
 * UI thread. onUnbind removes them, cancels pending delayed restarts and resets shared state. The
 * play-state listener tracks isPlaying and curPosition, so the first progress tick at a new
 * position after a pause becomes a resume. After a seek, the info listener decides whether to
 * restart, delay a restart or seek, and playCompleted carries the completion flag into that
 * restart or seek.
 */
package com.kwai.theater.component.danmaku.lifecycle

import android.os.Handler
import android.os.Looper
import com.kwai.theater.api.host.video.listener.IHostVideoInfoListener
import com.kwai.theater.component.base.core.video.DetailMediaPlayerImpl
import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter
import com.kwai.theater.component.danmaku.async.DanmakuExecutor
import com.kwai.theater.component.danmaku.engine.DanmakuManagerContext
import com.kwai.theater.component.danmaku.listener.DanmakuOnShowListener
import com.kwai.theater.component.slide.detail.danmaku.listener.PlaySpeedChangedListener
import com.kwai.theater.component.danmaku.manager.BaseDanmakuManager
import com.kwai.theater.component.slide.detail.danmaku.model.DanmakuData
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.disposables.Disposable

/**
 * 播放器和弹幕都有多个生命周期，我们通过监听这些生命周期的回调来控制弹幕的时间
 *
 * 播放器生命周期
 *
 * |-- 主动调用 -- Resume 播放
 * |-- 主动调用 -- Pause 暂停 播放
 * |-- 主动调用 -- Stop 停止 播放
 * |-- 主动调用 -- SeekTo 拖拽 seek至 某一个点
 * |-- 主动调用 -- ReStart 重新开始播放
 * |-- 被动回调 -- Progress 播放进度的生命周期
 * |-- 主动调用 -- PlaySpeedChange 播放速率改变的生命周期
 *
 * 弹幕生命周期
 * |-- 被动回调 -- 预设 ready
 * |-- 被动回调 -- 弹幕上屏
 * |-- 被动回调 -- 弹幕未显示
 * |-- 被动回调 -- 弹幕移除
 */
class DanmakuLifecycleManager : BaseDanmakuManager() {

    companion object {
        private const val TAG = "DanmakuLifecycleManager"
        /**
         * Held in the companion, so one value is shared by every instance; onUnbind resets it to
         * 0.
         */
        var mTimerSumTime: Long = 0
        /**
         * Milliseconds of remaining play time below which a render after a seek becomes a restart
         * delayed until the end, instead of a seek.
         */
        const val FAKE_PROGRESS_TIME: Long = 200
    }

    /**
     * Posts the delayed restart on the main thread; onUnbind clears all its callbacks, so a
     * pending restart cannot fire after unbinding.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())
    private var mDisposable: Disposable? = null
    private var mIsPaused = false
    private var mLeavePage = false
    /**
     * Set false by the paused callback and true by the first progress tick that moves away from
     * curPosition.
     */
    private var isPlaying // 作为区别于是由pause状态变为play状态，还是拖拽所致
            : Boolean = false
    private var curPosition // 记录当前点
            : Long = 0L
    /**
     * Set true by info event 10101 and passed as isPlayNow to the next restart or seek, then
     * cleared.
     */
    private var playCompleted // 当前播放器状态为自动播放完成的状态
            : Boolean = false

    private val mOnProgressChangeListener: VideoPlayStateListenerAdapter =
        object : VideoPlayStateListenerAdapter() {
            override fun onMediaPlayCompleted() {
                super.onMediaPlayCompleted()
                // Order matters: the screen is cleared first, then the danmaku timeline goes back
                // to 0 as playing, and the final pause holds it there until the player starts
                // again.
                lifecycle.playerLifecycle.dispatchStop() // 清屏（弹幕停止）
                lifecycle.playerLifecycle.dispatchSeekTo(0, true)
                lifecycle.playerLifecycle.dispatchPause()
            }

            override fun onMediaPlayPaused() {
                super.onMediaPlayPaused()
                isPlaying = false
                lifecycle.playerLifecycle.dispatchPause()
            }

            override fun onMediaPlayProgress(duration: Long, position: Long) {
                super.onMediaPlayProgress(duration, position)
                if (duration > 0) {
                    // Only a position change after a pause counts as resuming, so a repeated tick
                    // at the same point does not resume. For example, paused at 5000, a tick at
                    // 5200 dispatches resume(5200) once, and later ticks only dispatch progress.
                    if (!isPlaying && curPosition != position) {
                        // 播放器由 pause 状态变为 play 状态，进行弹幕 resume 操作
                        isPlaying = true
                        lifecycle.playerLifecycle.dispatchResume(position)
                    }

                    curPosition = position
                    lifecycle.playerLifecycle.dispatchProgress(position)
                }
            }

            override fun onMediaPlayStart() {
                super.onMediaPlayStart()
                // Restarts the timeline at 0 and then resumes from 0, so a start begins danmaku
                // from the beginning.
                lifecycle.playerLifecycle.dispatchRestart(0, true)
                lifecycle.playerLifecycle.dispatchResume(0)
            }

            override fun onMediaPlaying() {
                super.onMediaPlaying()
                if (player != null) {
                    // Resumes from the template's stored play time, and only when a player exists.
                    lifecycle.playerLifecycle.dispatchResume(adTemplate.mCurPlayTime)
                }
            }
        }

    private val mOnInfoListener = IHostVideoInfoListener { mp, what, extra ->
        if (what == 3) {
            playCompleted = false
        } else if (what == DetailMediaPlayerImpl.MEDIA_INFO_VIDEO_RENDERING_START_AFTER_SEEK) {
            // A seek render while not playing only clears the completion flag and dispatches
            // nothing.
            if (!mp.isPlaying) {
                playCompleted = false
                return@IHostVideoInfoListener false
            }
            // seekTo播放完一个周期的话会走到重新播放的流程，为了防止弹幕的显隐消失，在重头播放会加sleep时长
            if (mp.currentPosition == 0L) {
                lifecycle.playerLifecycle.dispatchRestart(mp.currentPosition, playCompleted)
            } else if ((mp.duration - mp.currentPosition) < FAKE_PROGRESS_TIME) { // 剩余时间小于200ms时，延迟到结尾触发重新播放
                // The lambda reads currentPosition and playCompleted when it runs, not when it is
                // posted; by then the flag has been cleared below unless a completion event set it
                // again. Example: duration 10000 and position 9850 leave 150 ms, under 200, so the
                // restart is posted 150 ms later; at 9700, the 300 ms left lead to a seek instead.
                mMainHandler.postDelayed({
                    lifecycle.playerLifecycle.dispatchRestart(
                        mp.currentPosition,
                        playCompleted
                    )
                }, mp.duration - mp.currentPosition)
            } else {
                lifecycle.playerLifecycle.dispatchSeekTo(
                    mp.currentPosition,
                    playCompleted
                )
            }
            playCompleted = false
        } else if (what == 10101) {
            // 播放完成
            playCompleted = true
            lifecycle.playerLifecycle.dispatchStop() // 停止弹幕
        }
        // Every branch returns false from the listener.
        false
    }

    private val mPlaySpeedChangedListener =
        PlaySpeedChangedListener { _, oldSpeed, newSpeed -> lifecycle.playerLifecycle.dispatchSpeedScaleChanged(newSpeed) }

    override fun getManagerName(): String {
        return TAG
    }

    private fun addLifecycleListener() {
        // RESUME clears mLeavePage and resumes the engine only when mIsPaused is false; PAUSE
        // marks the page as left and pauses the engine in every case.
        mDisposable = fragment.lifecycle().subscribe { event ->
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
    }

    private fun removeLifecycleListener() {
        // The subscription is only disposed if it was ever created.
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
    }


    override fun onBind(context: DanmakuManagerContext) {
        // Registration runs through DanmakuExecutor.runOnUiThread; with a null player, only the
        // show listener is set.
        DanmakuExecutor.runOnUiThread(Runnable {
            player?.addOnInfoListener(mOnInfoListener)
            player?.registerVideoPlayStateListener(mOnProgressChangeListener)
            engine.callbackController.danmakuShowListener = mDanmakuShowListener
        })
    }

    /**
     * Forwards each engine callback to the matching danmakuLifecycle dispatch; onPreDraw only
     * calls the default.
     */
    private val mDanmakuShowListener = object : DanmakuOnShowListener {
        override fun onNotShow(danmaku: DanmakuData) {
            lifecycle.danmakuLifecycle.dispatchDanmakuNotShow(danmaku)
        }

        override fun onPreDraw(danmakuList: List<DanmakuData?>) {
            super.onPreDraw(danmakuList)
        }

        override fun onRelease(danmaku: DanmakuData) {
            lifecycle.danmakuLifecycle.dispatchDanmakuRelease(danmaku)
        }

        override fun onShow(danmaku: DanmakuData, time: Long) {
            lifecycle.danmakuLifecycle.dispatchDanmakuShow(danmaku, time)
        }
    }

    override fun onUnbind() {
        // Mirrors onBind on the UI thread, and also drops pending handler callbacks and resets the
        // shared timer sum and the completion flag.
        DanmakuExecutor.runOnUiThread(Runnable {
            player?.removeOnInfoListener(mOnInfoListener)
            player?.unRegisterVideoPlayStateListener(mOnProgressChangeListener)
            engine.callbackController.danmakuShowListener = null
            mMainHandler.removeCallbacksAndMessages(null)
            mTimerSumTime = 0
            playCompleted = false
        })
    }
}
