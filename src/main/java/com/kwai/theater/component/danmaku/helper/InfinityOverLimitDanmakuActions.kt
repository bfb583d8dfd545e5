/*
 * Builds the entrance actions for over-limit danmaku. Both actions share one window that starts at
 * fraction 0 and has a length derived from 200 and the overall duration. One action shifts the
 * view once to the left and down. The other fades the view from 0.2 up to the user's stored alpha.
 * The portrait list is built once, on first use, with a duration of 7000.
 */
package com.kwai.theater.component.danmaku.helper

import android.view.View
import com.kwai.theater.framework.core.utils.KvUtils
import com.velbeno.utility.ViewUtil

object InfinityOverLimitDanmakuActions {
    /**
     * The alpha setting is read when this list is first built, so later changes to it do not reach
     * this list.
     */
    internal val portraitActions: List<InfinityAction> by lazy {
        generateAction(7000)
    }

    fun generateAction(duration: Long): List<InfinityAction> {
        return generationActionList(duration)
    }

    private const val INIT_TAG_ACTION_MOVE = 1


    // Shifts the view once, remembering the initial offset in the context
    private val actionMove = { view: View, _: Float, context: ActionContext ->
        if (context.initValueHolder.get(INIT_TAG_ACTION_MOVE) == null) {
            view.translationX += -ViewUtil.dip2px(view.context, 60f)
            view.translationY += 16f
            // Storing the pair in the context marks the move as done, so later frames in the
            // window do not shift the view again.
            context.initValueHolder[INIT_TAG_ACTION_MOVE] =  Pair(view.translationX, view.translationY)
        }
    }

    /**
     * Maps fraction 0 to 0.2 and fraction 1 to alpha. For example, with alpha 0.8 and fraction 0.5
     * it gives 0.5 × 0.6 + 0.2 = 0.5.
     */
    private fun actionAlpha(alpha: Float): (View, Float, ActionContext) -> Unit {
        return { view: View, fraction: Float, _: ActionContext ->
            view.alpha = fraction * (alpha - 0.2f) + 0.2f
        }
    }

    private fun generationActionList(duration: Long): List<InfinityAction> {
        val enterTime = 200.toFraction(duration)
        // The stored value is a percentage that is clamped to the range 0.2 to 1. For example, 150
        // becomes 1.5 and is then capped at 1, and 10 becomes 0.1 and is then raised to 0.2.
        val alpha =
            (KvUtils.readDanmakuAlpha() / 100f).coerceAtLeast(0.2f).coerceAtMost(1f)

        return listOf(
            InfinityAction(0f, enterTime, actionMove),
            InfinityAction(0f, enterTime, actionAlpha(alpha))
        )
    }

}
