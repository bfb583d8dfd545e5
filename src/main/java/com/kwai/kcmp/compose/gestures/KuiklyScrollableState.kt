/*
 * Adapts a consumer callback to the ScrollableState contract and mirrors each consumed delta onto
 * a native scroll view. Programmatic scrolls run through scroll, which locks scrollMutex and hands
 * block the private scrollScope, and dispatchRawDelta bypasses the lock. Both paths push the
 * consumed amount through applyScrollViewOffsetDelta, or set kuiklyInfo.offsetDirty when that
 * cannot be applied. Native callbacks enter through kuiklyOnScroll and kuiklyOnScrollEnd, which
 * share isScrollingState with scroll.
 */
package com.kwai.kcmp.compose.gestures

import androidx.compose.runtime.mutableStateOf
import com.kwai.kcmp.compose.foundation.MutatePriority
import com.kwai.kcmp.compose.foundation.MutatorMutex
import com.kwai.kcmp.compose.foundation.gestures.ScrollScope
import com.kwai.kcmp.compose.foundation.gestures.ScrollableState
import com.kwai.kcmp.compose.foundation.layout.PaddingValues
import com.kwai.kcmp.compose.scroller.applyScrollViewOffsetDelta
import com.kwai.kcmp.compose.scroller.isValidOffsetDelta
import com.kwai.kcmp.compose.ui.unit.Dp
import com.kwai.kcmp.core.views.ScrollParams
import kotlinx.coroutines.coroutineScope

/**
 * onDelta receives the requested pixels and returns how many it consumed; only that returned
 * amount reaches the native view or the direction flags.
 */
class KuiklyScrollableState(
    val onDelta: (Float) -> Float
) : ScrollableState {
    override var contentPadding: PaddingValues = PaddingValues(Dp(0f))
    val kuiklyInfo = KuiklyScrollInfo()
    private val scrollScope: ScrollScope = object : ScrollScope {
        override fun scrollBy(pixels: Float): Float {
            // A NaN request returns 0 without calling onDelta.
            return if (pixels.isNaN()) 0f else onDelta(pixels).also {
                if (it == 0f) return@also
                // Apply the delta to the native scroll view directly, or mark the offset for a later resync
                if (!kuiklyInfo.offsetDirty && isValidOffsetDelta(it.toInt())) {
                    applyScrollViewOffsetDelta(it.toInt())
                } else {
                    kuiklyInfo.offsetDirty = true
                }
                // For example, consuming 5 sets forward true and backward false; a zero result
                // returned early above, so both flags keep their previous values.
                isLastScrollForwardState.value = it > 0f
                isLastScrollBackwardState.value = it < 0f
            }
        }
    }
    private val scrollMutex = MutatorMutex()
    internal val isScrollingState = mutableStateOf(false)
    private val isLastScrollForwardState = mutableStateOf(false)
    private val isLastScrollBackwardState = mutableStateOf(false)

    /**
     * Unlike scrollBy, this has no NaN check and leaves the direction flags unchanged.
     */
    override fun dispatchRawDelta(delta: Float): Float {
        return onDelta(delta).also {
            if (it == 0f) return@also
            if (!kuiklyInfo.offsetDirty && isValidOffsetDelta(it.toInt())) {
                applyScrollViewOffsetDelta(it.toInt())
            } else {
                kuiklyInfo.offsetDirty = true
            }
        }
    }

    override val isScrollInProgress: Boolean
        get() = isScrollingState.value
    override val lastScrolledBackward: Boolean
        get() = isLastScrollBackwardState.value
    override val lastScrolledForward: Boolean
        get() = isLastScrollForwardState.value

    /**
     * Never calls applyScrollViewOffsetDelta; unlike scrollBy, a consumed zero clears both
     * direction flags.
     */
    fun kuiklyOnScroll(delta: Float): Float {
        isScrollingState.value = true
        return if (delta.isNaN()) 0f else onDelta(delta).also {
            isLastScrollForwardState.value = it > 0f
            isLastScrollBackwardState.value = it < 0f
        }
    }

    fun kuiklyOnScrollEnd(params: ScrollParams) {
        isScrollingState.value = false
    }

    override suspend fun scroll(
        scrollPriority: MutatePriority,
        block: suspend ScrollScope.() -> Unit
    ) {
        coroutineScope {
            // The finally block resets the flag even when block throws or is cancelled.
            scrollMutex.mutateWith(scrollScope, scrollPriority) {
                isScrollingState.value = true
                try {
                    block()
                } finally {
                    isScrollingState.value = false
                }
            }
        }
    }
}
