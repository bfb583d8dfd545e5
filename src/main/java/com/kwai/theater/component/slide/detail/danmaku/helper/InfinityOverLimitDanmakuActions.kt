/*
 * Builds the animation steps for an over-limit danmaku view: a one-time shift left and down, and a
 * fade-in up to the user's stored danmaku alpha, both spanning fraction 0 to toFraction(200,
 * duration). The portrait list uses duration 7000 and is built lazily once, so the alpha is read
 * from KvUtils only on first access.
 */
package com.kwai.theater.component.slide.detail.danmaku.helper

import com.kwai.theater.framework.core.utils.KvUtils
import com.velbeno.utility.ViewUtil
import kotlin.math.max
import kotlin.math.min

object InfinityOverLimitDanmakuActions {

    private val portraitActionsDelegate = lazy { generateAction(7000) }

    // Key in initValueHolder marking that the move offset has already been applied
    private const val INIT_TAG_ACTION_MOVE = 1

    internal fun generateAction(duration: Long): List<InfinityAction> {
        return generationActionList(duration)
    }

    private fun generationActionList(duration: Long): List<InfinityAction> {
        val actionList = ArrayList<InfinityAction>()
        actionList.add(
            InfinityAction(
                0f,
                InfinityActionsKt.toFraction(200, duration)
            ) { view, _, context ->
                //向左移动60dp
                if (context.initValueHolder[INIT_TAG_ACTION_MOVE] == null) {
                    // The initValueHolder check makes the shift apply only once per context,
                    // however many frames call this action; the moved position is stored as the
                    // marker.
                    view.translationX -= ViewUtil.dip2px(view.context, 60f).toFloat()
                    // The vertical 16 is raw pixels, unlike the horizontal 60, which is converted
                    // from dp.
                    view.translationY += 16f
                    context.initValueHolder[INIT_TAG_ACTION_MOVE] = view.translationX to view.translationY
                }
            }
        )

        // The stored value is treated as a percentage and clamped to [0.2, 1]: 50 gives 0.5, 10
        // gives 0.2 and 150 gives 1.
        val alpha =
            min(max(KvUtils.readDanmakuAlpha() / 100f, 0.2f), 1f)

        // Interpolates from 0.2 to the clamped alpha; with alpha 0.5 and fraction 0.5 the view
        // gets 0.35.
        actionList.add(
            InfinityAction(
                0f,
                InfinityActionsKt.toFraction(200, duration)
            ) { view, fraction, _ ->
                // Fade in from 0.2 up to the configured danmaku alpha
                view.alpha = (alpha - 0.2f) * fraction + 0.2f
            }
        )
        return actionList
    }

    internal val portraitActions: List<InfinityAction>
        get() {
            return portraitActionsDelegate.value
        }
}
