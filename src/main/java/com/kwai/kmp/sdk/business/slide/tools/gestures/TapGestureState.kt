/*
 * Classifies taps by the time between them: a gap under doubleTapTimeout raises tapCount,
 * otherwise the count restarts at 1. Count 1 waits doubleTapTimeout before reporting a single tap,
 * count 2 reports a double tap at once, and higher counts go straight to handleSingleTap.
 * Coroutine timers in the given scope share tapCount and the continuous-mode flag with onTap.
 */
package com.kwai.kmp.sdk.business.slide.tools.gestures

import androidx.compose.ui.geometry.Offset
import com.kwai.kcmp.core.datetime.DateTime
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 点击手势处理器
 * 区分单击、双击、连续点击
 * 支持连续多次点击模式
 */
class TapGestureState(
    val config: TapGestureConfig,
    private val callback: TapGestureCallback,
    private val scope: CoroutineScope,
) {

    private var lastTapTime = 0L
    /**
     * Taps in the current burst; set back to 0 by either timer, by a double tap without continuous
     * mode, or by reset().
     */
    private var tapCount = 0
    private var isInContinuousMode = false
    private var singleTapJob: Job? = null
    private var continuousModeJob: Job? = null

    /**
     * 处理触摸事件
     */
    fun onTap(offset: Offset) {
        // 取消单击定时器（如果存在）
        singleTapJob?.cancel()

        // With the defaults, taps at 0, 200 and 450 ms give counts 1, 2 and 3, since each gap is
        // under 300; a tap at 900 restarts at 1.
        val currentTime = DateTime.currentTimestamp()
        val timeSinceLastTap = currentTime - lastTapTime
        // 如果在双击间隔内，增加点击次数
        if (timeSinceLastTap < config.doubleTapTimeout) {
            tapCount++
        } else {
            // 重新开始计数
            tapCount = 1
        }
        lastTapTime = currentTime

        when (tapCount) {
            1 -> {
                // 第一次点击，可能是单击也可能是双击的第一击
                singleTapJob = scope.launch {
                    // Any tap within this delay cancels the job, so it fires only after a lone
                    // tap.
                    delay(config.doubleTapTimeout)
                    // 如果到这里还没有第二次点击，就是单击
                    if (tapCount == 1) { // 当前计数仍为1，未有双击
                        handleSingleTap(offset)
                        tapCount = 0
                    }
                }
            }
            2 -> {
                // 第二次点击，是双击
                handleDoubleTap(offset)
            }
            else -> {
                // 第三次及以后的点击
                handleSingleTap(offset)
            }
        }
    }

    private fun handleSingleTap(offset: Offset) {
        if (isInContinuousMode && config.enableContinuousMode) {
            // 在连续模式中，发送连续点击回调
            callback.onContinuousTap(offset)
            // 重置连续模式定时器
            resetContinuousModeTimer()
        } else {
            callback.onSingleTap(offset)
        }
    }

    private fun handleDoubleTap(offset: Offset) {
        // 取消单击定时器
        singleTapJob?.cancel()

        // 通知双击回调
        callback.onDoubleTap(offset)

        // 启动连续模式（如果启用）
        if (config.enableContinuousMode) {
            isInContinuousMode = true
            resetContinuousModeTimer()
        } else {
            // 如果不启用连续模式，直接重置
            tapCount = 0
        }
    }

    private fun resetContinuousModeTimer() {
        // 取消之前的连续模式定时器
        continuousModeJob?.cancel()

        // 开始新的连续模式定时器
        continuousModeJob = scope.launch {
            // Each continuous or double tap restarts this window, so the mode ends only after
            // continuousModeTimeout passes without one.
            delay(config.continuousModeTimeout)
            // 超时后退出连续模式
            isInContinuousMode = false
            tapCount = 0
        }
    }

    /**
     * 重置所有状态
     */
    fun reset() {
        singleTapJob?.cancel()
        continuousModeJob?.cancel()
        tapCount = 0
        isInContinuousMode = false
        // Clearing lastTapTime makes the next tap start a fresh count.
        lastTapTime = 0L
    }
}
