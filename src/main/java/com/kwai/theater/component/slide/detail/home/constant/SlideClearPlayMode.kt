/*
 * Tracks one scene's clear-screen mode and announces each change on the default EventBus as a
 * VideoClearScreenEvent carrying this instance's sceneToken. A TimerHelper accumulates time while
 * the screen is not cleared. When startTotalTime, resumeTiming or
 * tryAutoEnterTranslucentClearScreenPlayMode runs after that time has reached
 * mClearScreenPlayTime, the mode switches to TRANSLUCENT. Nothing in this class schedules that
 * check, so it happens only on those calls. After release, starting, resuming and pausing the
 * timer are ignored.
 */
package com.kwai.theater.component.slide.detail.home.constant

import com.kwai.robust.PatchProxy
import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.utility.TimerHelper
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicInteger

class SlideClearPlayMode {
    companion object {
        /**
         * Shared by all instances, so each new SlideClearPlayMode gets a different token, starting
         * at 1.
         */
        private val sTokenGenerator = AtomicInteger(0)

        const val AUTO_CLEAR = 1
        const val CLICK_CLEAR = 2
        const val NO_CLEAR = 0
        const val TRANSLUCENT_CLEAR = 3
    }

    private var mCurrentClearScreenMode = ClearScreenModel.CLOSE
    private var mEnterTimerHelper = TimerHelper()
    private var mHasRelease = false
    /**
     * The threshold that tryAutoEnterTranslucentClearScreenPlayMode compares with the timer's
     * accumulated time.
     */
    private var mClearScreenPlayTime = 5000L
    /**
     * Declared before the init block, so the token is already assigned when the constructor posts
     * its first event; if it were placed after init, that event would carry 0.
     */
    var sceneToken: Int = sTokenGenerator.incrementAndGet()
        private set

    init {
        initClearScreenPlayMode()
    }

    private fun initClearScreenPlayMode() {
        if (PatchProxy.applyVoid(
                this,
                SlideClearPlayMode::class.java,
                "3"
            )
        ) {
            return
        }
        // Each instance posts CLOSE once at construction, matching the initial mode, even though
        // nothing has changed.
        EventBus.getDefault().post(
            VideoClearScreenEvent(
                clearScreenMode = ClearScreenModel.CLOSE,
                sceneToken = sceneToken
            )
        )
    }

    fun changeClearScreenMode(clearScreenModel: ClearScreenModel, showToast: Boolean? = false) {
        if (PatchProxy.applyVoidTwoRefs(
                clearScreenModel,
                showToast,
                this,
                SlideClearPlayMode::class.java,
                "4"
            )
        ) {
            return
        }
        // Passes extraFlag as null rather than false.
        changeClearScreenMode(clearScreenModel, showToast, null)
    }

    fun changeClearScreenMode(
        clearScreenModel: ClearScreenModel,
        showToast: Boolean? = false,
        extraFlag: Boolean? = false
    ) {
        if (PatchProxy.applyVoidThreeRefs(
                clearScreenModel,
                showToast,
                extraFlag,
                this,
                SlideClearPlayMode::class.java,
                "6"
            )
        ) {
            return
        }
        // Asking for the current mode again posts nothing and leaves the timer alone; because
        // setCurrentClearScreenStyle changes the mode silently, a later real change can be
        // mistaken for such a repeat.
        if (clearScreenModel == mCurrentClearScreenMode) {
            return
        }
        mCurrentClearScreenMode = clearScreenModel
        EventBus.getDefault().post(VideoClearScreenEvent(clearScreenModel, showToast, extraFlag, sceneToken))
        // 退出清屏后重新开始计时
        if (clearScreenModel == ClearScreenModel.CLOSE) {
            // Runs after the mode is set to CLOSE, so startTotalTime's guard lets it through
            // unless release has been called.
            startTotalTime()
        }
        if (clearScreenModel == ClearScreenModel.OPEN) {
            mEnterTimerHelper.stopTiming()
        }
    }

    val currentClearScreenMode: ClearScreenModel
        get() = mCurrentClearScreenMode

    fun pauseTotalTime() {
        if (PatchProxy.applyVoid(
                this,
                SlideClearPlayMode::class.java,
                "9"
            )
        ) {
            return
        }
        // Only starting, resuming and pausing check the release flag; stopTiming and mode changes
        // still take effect after release.
        if (mHasRelease) {
            return
        }
        mEnterTimerHelper.pauseTiming()
    }

    fun release() {
        mHasRelease = true
    }

    /**
     * 恢复计时
     */
    fun resumeTiming() {
        if (PatchProxy.applyVoid(
                this,
                SlideClearPlayMode::class.java,
                "11"
            )
        ) {
            return
        }
        if (mCurrentClearScreenMode == ClearScreenModel.OPEN //完全清屏状态
            || mCurrentClearScreenMode == ClearScreenModel.TRANSLUCENT //半透清屏状态
            || mHasRelease
        ) {
            return
        }
        // 如果正在运行，那么就恢复计时
        if (mEnterTimerHelper.isStarting) {
            // Unlike startTotalTime, this path never starts a fresh timer; it only resumes one
            // that is already running.
            mEnterTimerHelper.resumeTiming()
        }
        // 尝试进入半透清屏状态
        tryAutoEnterTranslucentClearScreenPlayMode()
    }

    fun setCurrentClearScreenStyle(clearScreenModel: ClearScreenModel) {
        if (PatchProxy.applyVoidOneRefs(
                clearScreenModel,
                this,
                SlideClearPlayMode::class.java,
                "2"
            )
        ) {
            return
        }
        // No event is posted and the timer is not touched.
        mCurrentClearScreenMode = clearScreenModel
    }

    fun startTotalTime() {
        if (PatchProxy.applyVoid(
                this,
                SlideClearPlayMode::class.java,
                "8"
            )
        ) {
            return
        }
        if (mCurrentClearScreenMode == ClearScreenModel.OPEN //完全清屏状态
            || mCurrentClearScreenMode == ClearScreenModel.TRANSLUCENT //半透清屏状态
            || mHasRelease
        ) {
            return
        }
        //正在计时中的话 那么就恢复计时
        if (mEnterTimerHelper.isStarting) {
            mEnterTimerHelper.resumeTiming()
        } else {
            mEnterTimerHelper.startTiming()
        }
        //尝试 进入半透清屏状态
        tryAutoEnterTranslucentClearScreenPlayMode()
    }

    /**
     * 停止计时
     */
    fun stopTiming() {
        if (PatchProxy.applyVoid(
                this,
                SlideClearPlayMode::class.java,
                "10"
            )
        ) {
            return
        }
        mEnterTimerHelper.stopTiming()
    }

    fun tryAutoEnterTranslucentClearScreenPlayMode() {
        if (PatchProxy.applyVoid(
                this,
                SlideClearPlayMode::class.java,
                "12"
            )
        ) {
            return
        }
        // For example, once the accumulated time reaches 5000 the mode becomes TRANSLUCENT. The
        // timer is stopped here because changeClearScreenMode only handles the timer for CLOSE and
        // OPEN. From then on, startTotalTime returns early until the mode goes back to CLOSE.
        if (mEnterTimerHelper.time >= mClearScreenPlayTime) {
            changeClearScreenMode(ClearScreenModel.TRANSLUCENT, false)
            mEnterTimerHelper.stopTiming()
        }
    }
}
