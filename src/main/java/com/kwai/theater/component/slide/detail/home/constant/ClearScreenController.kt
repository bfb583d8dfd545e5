/*
 * Keeps the current clear-screen state and posts a VideoClearScreenEvent on EventBus each time
 * that state changes. A PlayTimer counts play time toward the configured playTime. The mode read
 * at construction picks the timed target: mode 3 leads to TRANSLUCENT, mode 1 to OPEN, and any
 * other mode starts no timed change. Callers start or resume the timer, then openIfReached or
 * translucentIfReached switches the state once enough time has passed and resets the timer. Once
 * suppress is called, nothing in this class clears the flag, so timed changes stop for good.
 */
package com.kwai.theater.component.slide.detail.home.constant

import com.kwai.theater.component.model.event.VideoClearScreenEvent
import com.kwai.theater.component.model.model.ClearScreenModel
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.config.config.ConfigHelper
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.utility.PlayTimer
import org.greenrobot.eventbus.EventBus

class ClearScreenController {

    private var screenModel: ClearScreenModel = ClearScreenModel.CLOSE
    private var playMode: Int = 0
    private val playTime: Long
    private val timer = PlayTimer()
    private var suppressed = false

    init {
        playMode = AppConfig.getInstance().clearScreenMode
        // This threshold is compared against timer.elapsed() in openIfReached and
        // translucentIfReached.
        playTime = ConfigHelper.getConfig(ConfigList.clearScreenPlayTime)

        // 初始时发送关闭清屏事件
        postCloseEvent()
    }

    /**
     * 更新清屏状态
     */
    fun updateScreenModel(
        clearScreenModel: ClearScreenModel,
        animator: Boolean? = false,
    ) {
        applyScreenModel(clearScreenModel, animator, null)
    }

    private fun applyScreenModel(
        clearScreenModel: ClearScreenModel,
        animator: Boolean? = null,
        slide: Boolean? = null,
    ) {
        // A request for the current state is dropped, so it posts no event and leaves the timer
        // alone.
        if (clearScreenModel == screenModel) return

        screenModel = clearScreenModel
        EventBus.getDefault().post(VideoClearScreenEvent(clearScreenModel, animator, slide))

        // screenModel is already CLOSE here, so the OPEN and TRANSLUCENT early returns in
        // restartClearScreen do not fire and counting restarts.
        if (clearScreenModel == ClearScreenModel.CLOSE) restartClearScreen()

        if (clearScreenModel == ClearScreenModel.OPEN) {
            timer.reset()
        }
    }

    fun getScreenModel(): ClearScreenModel {
        return screenModel
    }

    fun postCloseEvent() {
        EventBus.getDefault()
            .post(VideoClearScreenEvent(ClearScreenModel.CLOSE))
    }

    fun startTimerIfNeeded() {
        when (playMode) {
            3 -> {
                if (suppressed) return
                timer.resume()
            }
            1 -> {
                if (suppressed) return
                timer.resume()
            }

            else -> {
            }
        }
    }

    fun suppress() {
        suppressed = true
    }

    fun resumeClearScreen() {
        when (playMode) {
            3 -> {
                // In mode 3 this goes on only while the state is CLOSE, and it resumes a timer
                // that is not running.
                if (screenModel == ClearScreenModel.OPEN || screenModel == ClearScreenModel.TRANSLUCENT || suppressed) return
                if (!timer.isRunning()) timer.resume()
                translucentIfReached()
            }
            1 -> {
                if (screenModel == ClearScreenModel.OPEN || suppressed) return
                if (!timer.isRunning()) timer.resume()
                openIfReached()
            }
            else -> {
            }
        }
    }

    /**
     * 直接设置清屏状态，不发送事件
     */
    fun setScreenModelSilently(clearScreenModel: ClearScreenModel) {
        // The timer is not touched either, so later resume or restart checks act on this state.
        screenModel = clearScreenModel
    }

    /**
     * A running timer is resumed and a stopped one is started, then the target state is applied if
     * playTime has already passed.
     */
    fun restartClearScreen() {
        when (playMode) {
            3 -> {
                if (screenModel == ClearScreenModel.OPEN || screenModel == ClearScreenModel.TRANSLUCENT || suppressed) return
                if (timer.isRunning()) {
                    timer.resume()
                } else {
                    timer.start()
                }
                // For example, with playTime 5000 and elapsed 6000, the state becomes TRANSLUCENT
                // at once and the timer resets.
                translucentIfReached()
            }

            1 -> {
                if (screenModel == ClearScreenModel.OPEN || suppressed) return
                if (timer.isRunning()) {
                    timer.resume()
                } else {
                    timer.start()
                }
                openIfReached()
            }
            else -> {
            }
        }
    }

    fun resetTimer() {
        timer.reset()
    }

    fun openIfReached() {
        if (AppConfig.getInstance().clearScreenMode != 1) return
        // With playTime 3000, elapsed 2999 does nothing and 3000 switches to OPEN. The animator
        // flag is false.
        if (timer.elapsed() >= playTime) {
            updateScreenModel(ClearScreenModel.OPEN)
            timer.reset()
        }
    }

    fun translucentIfReached() {
        if (AppConfig.getInstance().clearScreenMode != 3) return
        if (timer.elapsed() >= playTime) {
            updateScreenModel(ClearScreenModel.TRANSLUCENT)
            // applyScreenModel resets the timer only for OPEN, so this reset is the only one after
            // a change to TRANSLUCENT.
            timer.reset()
        }
    }

    companion object {

    }
}
