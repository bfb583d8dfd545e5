/*
 * Supplies view settings for a danmaku item delegate: an optional custom interpolator from the
 * item-view hook, and a translationZ that lifts held items above items the hook marks top-at-Z,
 * which in turn sit above the rest. Both elevations are converted from dp once and cached in
 * file-level fields shared across every context.
 */
package com.kwai.library.infinity.ext

import android.content.Context
import android.view.animation.Interpolator

import com.kwai.library.infinity.DanmakuItemData
import com.kwai.library.infinity.data.DanmakuItem
import com.kwai.library.infinity.ecs.DanmakuContext
import com.kwai.library.infinity.render.delegate.BaseDanmakuItemViewDelegate

@Suppress("UNCHECKED_CAST")
internal fun <Data : DanmakuItemData> BaseDanmakuItemViewDelegate<Data>.createInterpolator(
    context: DanmakuContext,
    item: DanmakuItem
): Interpolator? {
    // Returns null without asking the hook when the item has no data.
    return item.dataOrNull?.let {
        context.hooks.itemViewHook.createCustomInterpolator(this as BaseDanmakuItemViewDelegate<DanmakuItemData>, it)
    }
}

private var translationZForHolding = 0F
const val DP_DANMAKU_HOLDING = 2F
private fun Context.translationZForHolding(): Float {
    // Zero means not yet computed; the first call fills the cache using its own context's density,
    // and later calls reuse it.
    if (translationZForHolding <= 0) {
        translationZForHolding = dp2px(DP_DANMAKU_HOLDING)
    }
    return translationZForHolding
}

private var translationZForTopAtZ = 0F

const val DP_DANMAKU_TOP_AT_Z = 1F

private fun Context.translationZForTopAtZ(): Float {
    // Same lazy caching as the holding elevation, with a 1dp value.
    if (translationZForTopAtZ <= 0) {
        translationZForTopAtZ = dp2px(DP_DANMAKU_TOP_AT_Z)
    }
    return translationZForTopAtZ
}

@Suppress("UNCHECKED_CAST")
internal fun <Data : DanmakuItemData> BaseDanmakuItemViewDelegate<Data>.updateTranslationZ(
    danmakuContext: DanmakuContext,
    item: DanmakuItem
) {
    // Items without data keep whatever translationZ the view already has.
    val data = item.dataOrNull ?: return
    val ctx = itemView.context
    with(itemView) {
        translationZ = when {
            // Holding is checked first, so a held item gets the 2dp elevation even if the hook
            // also marks it top-at-Z.
            item.isHolding -> ctx.translationZForHolding()
            danmakuContext.hooks.itemViewHook.isTopAtZ(
                this@updateTranslationZ as BaseDanmakuItemViewDelegate<DanmakuItemData>,
                data
            ) -> {
                ctx.translationZForTopAtZ()
            }
            else -> 0F
        }
    }
}
