/*
 * Tracks whether clear-screen play mode is open. Under the AUTO_CLEAR style, a TimerHelper opens
 * the mode automatically once its time reaches the configured threshold. Each open or close
 * transition posts a VideoClearScreenEvent on the default EventBus. Timer calls act only while the
 * mode is closed and before release, and leaving the mode restarts timing.
 */
package com.kwai.theater.component.slide.home.constant

import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.utility.TimerHelper
import org.greenrobot.eventbus.EventBus

class SlideClearPlayMode {
    /**
     * Set once by release; after that, timer calls no longer start, pause or resume timing.
     */
    private var mHasRelease: Boolean = false
    private var mHasClearScreen: ClearScreenModel = ClearScreenModel.CLOSE
    private val mEnterTimerHelper = TimerHelper()
    /**
     * Threshold compared against the timer's time, read once at construction.
     */
    private val mClearScreenPlayTime: Long =
        SdkConfigManager.getConfig(ConfigList.clearScreenPlayTime).toLong()

    /**
     * Announces the closed state to subscribers as soon as an instance exists.
     */
    init {
        initClearScreenPlayMode()
    }

    private fun initClearScreenPlayMode() {
        EventBus.getDefault().post(VideoClearScreenEvent(false))
    }

    /**
     * Returns early when the mode is already open, so no duplicate event is posted.
     */
    fun enterClearScreenPlayMode(fromClick: Boolean? = false) {
        if (isClearScreenModelOpen()) {
            return
        }
        mHasClearScreen = ClearScreenModel.OPEN
        EventBus.getDefault().post(VideoClearScreenEvent(true, fromClick))
    }

    fun exitClearScreenPlayMode(fromClick: Boolean? = false) {
        if (isClearScreenModelClose()) {
            return
        }
        mHasClearScreen = ClearScreenModel.CLOSE
        EventBus.getDefault().post(VideoClearScreenEvent(false, fromClick))
        // Leaving the mode restarts timing toward the next automatic entry under AUTO_CLEAR.
        startTotalTime()
    }

    fun isClearScreenModelClose(): Boolean {
        return mHasClearScreen == ClearScreenModel.CLOSE
    }

    fun isClearScreenModelOpen(): Boolean {
        return mHasClearScreen == ClearScreenModel.OPEN
    }

    fun pauseTotalTime() {
        if (ConfigManagerSingle.getInstance()
                .getClearScreenStyle() != SlideClearPlayMode.Companion.AUTO_CLEAR
        ) {
            return
        }
        // Timing runs only while the mode is closed and release has not been called.
        if (mHasClearScreen != ClearScreenModel.OPEN && !mHasRelease) {
            mEnterTimerHelper.pauseTiming()
        }
    }

    fun release() {
        mHasRelease = true
    }

    fun resumeTiming() {
        if (ConfigManagerSingle.getInstance()
                .getClearScreenStyle() != SlideClearPlayMode.Companion.AUTO_CLEAR
        ) {
            return
        }
        if (mHasClearScreen != ClearScreenModel.OPEN && !mHasRelease) {
            if (mEnterTimerHelper.isStarting) {
                mEnterTimerHelper.resumeTiming()
            }
            // Checks right away in case the threshold was already reached before this resume.
            tryEnterClearScreenPlayMode()
        }
    }

    fun startTotalTime() {
        if (ConfigManagerSingle.getInstance()
                .getClearScreenStyle() != SlideClearPlayMode.Companion.AUTO_CLEAR
        ) {
            return
        }
        if (mHasClearScreen != ClearScreenModel.OPEN && !mHasRelease) {
            // A timer that has already started is resumed rather than started again.
            if (mEnterTimerHelper.isStarting) {
                mEnterTimerHelper.resumeTiming()
            } else {
                mEnterTimerHelper.startTiming()
            }
            tryEnterClearScreenPlayMode()
        }
    }

    fun tryEnterClearScreenPlayMode() {
        if (ConfigManagerSingle.getInstance()
                .getClearScreenStyle() != SlideClearPlayMode.Companion.AUTO_CLEAR
        ) {
            return
        }
        if (mEnterTimerHelper.time >= mClearScreenPlayTime) {
            enterClearScreenPlayMode()
            // Stopped after the mode opens, since the threshold has been met.
            mEnterTimerHelper.stopTiming()
        }
    }

    fun updateClearScreenModelClose() {
        // Sets the state without posting an event, unlike the enter and exit methods.
        mHasClearScreen = ClearScreenModel.CLOSE
    }

    fun updateClearScreenModelOpen() {
        mHasClearScreen = ClearScreenModel.OPEN
    }

    companion object {
        const val NO_CLEAR: Int = 0 // 不开启免打扰
        const val AUTO_CLEAR: Int = 1 // 自动免打扰
        const val CLICK_CLEAR: Int = 2 // 点击免打扰
    }
}
