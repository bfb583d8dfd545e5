/*
 * Creates a TapGestureState that persists across recompositions, and resets its timers and
 * counters when it leaves composition or is replaced.
 */
package com.kwai.kmp.sdk.business.slide.tools.gestures

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

/**
 * 记住并创建手势状态
 */
@Composable
fun rememberTapGestureState(
    config: TapGestureConfig = TapGestureConfig(),
    callback: TapGestureCallback,
): TapGestureState {
    val coroutineScope = rememberCoroutineScope()

    // A new config or callback yields a new state, dropping any tap count in progress.
    val state = remember(config, callback) {
        TapGestureState(config, callback, coroutineScope)
    }


    // 当组合函数离开组合时清理资源
    DisposableEffect(state) {
        onDispose {
            state.reset()
        }
    }


    return state
}
