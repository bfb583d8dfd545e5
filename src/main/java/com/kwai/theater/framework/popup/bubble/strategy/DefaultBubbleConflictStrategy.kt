/*
 * Decides which pending bubbles appear, based on each bubble's level, priority and page
 * visibility. getOption supplies a bubble's options by falling back from the configured option to
 * the builder's option to a default. The comparator orders the queue, getEnqueueAction routes new
 * bubbles, and showQueue walks the ordered list. When showQueue shows its one chosen bubble, it
 * sets a per-page flag in mHasBubbleShown, and that flag then stops later LEVEL_2 bubbles on the
 * same page.
 */
package com.kwai.theater.framework.popup.bubble.strategy

import android.util.SparseBooleanArray
import com.kwai.theater.framework.popup.KwaiBubbleBuilder
import com.kwai.theater.framework.popup.KwaiBubbleOption
import com.kwai.theater.framework.popup.annotation.API
import com.kwai.theater.framework.popup.annotation.APIAccessLevel
import com.kwai.theater.framework.popup.bubble.Bubble
import com.kwai.theater.framework.popup.common.config.IPopupConflictStrategy
import com.kwai.theater.framework.popup.common.config.PopupLazyInitInjector
import com.kwai.theater.framework.popup.common.config.PopupPriorityConfig
import com.kwai.theater.framework.popup.common.config.VisibilityChangeObservable
import com.kwai.theater.framework.popup.common.priority.PopupQueueFactory
import com.kwai.theater.framework.popup.common.priority.PriorityPopupQueueFactory

@API(level = APIAccessLevel.PUBLIC)
class DefaultBubbleConflictStrategy : PopupPriorityConfig<KwaiBubbleOption>(),
    IPopupConflictStrategy<Bubble> {

    // 记录相同页面下，是否展示过V2级气泡
    // key：页面标记（无页面依赖时为Activity），value：是否已展示
    private val mHasBubbleShown = SparseBooleanArray()

    /**
     * Puts queue-first bubbles ahead, then lower priority values, then earlier showTimestamp; for
     * example, priorities 3 and 5 give -2, so the priority 3 bubble sorts first.
     */
    private val comparator by lazy {
        Comparator<Bubble> { o1, o2 ->
            if (o1.isQueueFirst != o2.isQueueFirst) {
                if (o1.isQueueFirst) return@Comparator -1
                else if (o2.isQueueFirst) return@Comparator 1
            }
            val p1 = getOption(o1).priority
            val p2 = getOption(o2).priority
            if (p1 - p2 != 0) return@Comparator p1 - p2
            return@Comparator (o1.showTimestamp - o2.showTimestamp).toInt()
        }
    }

    override val priority: Int
        get() = 500

    /**
     * Each read builds a new factory, but every factory shares the one lazily built comparator.
     */
    override val queueFactory: PopupQueueFactory<Bubble>
        get() = PriorityPopupQueueFactory(comparator)

    override fun showQueue(queue: List<Bubble>?) {
        if (queue.isNullOrEmpty()) return

        val bubbles = ArrayList<Bubble>()
        var hasV2BubbleShowing = false

        // 1. 展示不在hold区的V1级气泡
        // 2. 统计V2\VS气泡是否已经展示、并过滤出展示区气泡
        for (bubble in queue) {
            // LEVEL_1 bubbles skip the one-at-a-time rule: each one in show orientation is shown
            // at once if canShowNow allows it.
            if (isV1Bubble(bubble) && bubble.isShowOrientation) {
                if (canShowNow(bubble)) {
                    bubble.show()
                }
            } else {
                if (bubble.isShowing) {
                    // 已经展示的V2\VS气泡
                    hasV2BubbleShowing = true
                } else if (bubble.isShowOrientation) {
                    // 置于展示区的V2\VS气泡
                    bubbles.add(bubble)
                }
            }
        }

        // 已有V2\VS级气泡展示，则其他气泡全部置于hold区
        if (hasV2BubbleShowing) return

        // 优先展示VS级别气泡
        var showBubble: Bubble? = bubbles.firstOrNull { isVSBubble(it) }

        // 没有VS级气泡可展示，查询是否有"当前能展示&可展示&可排队"的气泡
        if (null == showBubble) {
            // Unlike the LEVEL_S pick above, this pass skips bubbles whose page is not visible,
            // discards visible ones that fail canShowOrQueue, and leaves passing bubbles after the
            // first one waiting.
            for (bubble in bubbles) {
                if (!isPageSelected(bubble)) {
                    // 不在当前页面，不处理
                    continue
                }
                val canShowOrQueue = canShowOrQueue(bubble)
                // 第一个符合条件的气泡作为待展示气泡
                if (null == showBubble && canShowOrQueue) {
                    showBubble = bubble
                } else if (!canShowOrQueue) {
                    // 无需排队，直接舍弃
                    bubble.discard()
                }
            }
        }

        showBubble?.let {
            // 在能展示的情况下，只展示一个气泡
            it.show()
            // This mark makes canShowOrQueue reject later LEVEL_2 bubbles with the same page key,
            // whatever the level of the bubble shown here.
            mHasBubbleShown.put(getPageKey(it), true)
        }

    }

    override fun getConfigOption(configKey: String?, configId: Int): KwaiBubbleOption? {
        // Runs the registered bubble setup at most once before any config lookup, so lookups made
        // from getOption happen after that setup.
        PopupLazyInitInjector.lazyInit(PopupLazyInitInjector.TYPE_BUBBLE)
        return super.getConfigOption(configKey, configId)
    }

    override fun getEnqueueAction(
        bubble: Bubble,
        fromQueue: Boolean,
        isDelayed: Boolean
    ): Int {
        // Example: a LEVEL_2 bubble on a marked page gets 1, a fresh LEVEL_2 bubble not from the
        // queue gets 2, and the same bubble with fromQueue true gets 3; isDelayed is not read.
        if (!canShowOrQueue(bubble)) {
            // 展示限制，舍弃气泡
            return 1
        }
        if (fromQueue || isV1Bubble(bubble)) {
            // 无展示限制、来自排队区、V1级气泡，则直接进入展示区排队
            return 3
        }
        // 否则进入hold区排队，等待展示
        return 2
    }

    override fun getPopupString(popup: Bubble): String {
        return popup.builder.toString()
    }

    private fun canShowOrQueue(bubble: Bubble): Boolean {
        val canShowEveryTime = !isV2Bubble(bubble)
        // Only LEVEL_2 is limited; every other level, including LEVEL_S, passes whatever the page
        // flag says.
        return canShowEveryTime || !mHasBubbleShown.get(getPageKey(bubble), false)
    }

    /** 已经在展示区，有页面优先级  */
    private fun canShowNow(bubble: Bubble): Boolean {
        return canShowOrQueue(bubble) && isPageSelected(bubble)
    }

    /** 有页面依赖优先使用页面标记,否则使用Activity  */
    private fun getPageKey(bubble: Bubble): Int {
        val builder = bubble.builder
        if (builder is KwaiBubbleBuilder) {
            val observable = builder.visibilityChangeObservable
            if (observable != null) {
                return observable.hashCode()
            }
        }
        // Bubbles without a visibility source share one key per activity, so one shown bubble
        // marks the whole activity.
        return bubble.activity.hashCode()
    }

    private fun isPageSelected(bubble: Bubble): Boolean {
        val builder = bubble.builder
        if (builder is KwaiBubbleBuilder) {
            val observable = builder.visibilityChangeObservable
            if (observable != null) {
                return observable.isVisible
            }
        }
        return true
    }

    private fun isFirstV2Bubble(bubble: Bubble): Boolean {
        return isV2Bubble(bubble) && !mHasBubbleShown.get(
            getPageKey(bubble),
            false
        ) && isPageSelected(bubble)
    }

    private fun isVSBubble(bubble: Bubble): Boolean {
        return getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_S
    }

    private fun isV1Bubble(bubble: Bubble): Boolean {
        return getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_1
    }

    private fun isV2Bubble(bubble: Bubble): Boolean {
        return getOption(bubble).level == KwaiBubbleOption.Level.LEVEL_2
    }

    private fun getOption(bubble: Bubble): KwaiBubbleOption {
        var option: KwaiBubbleOption? = null
        val builder = bubble.builder
        if (builder is KwaiBubbleBuilder) {
            // Lookup order is the configured option when configId is above -1, then the builder's
            // defaultOption, then the static default.
            if (builder.configId > -1) {
                // 从配置系统中读取配置
                option = getConfigOption(builder.configKey, builder.configId)
            }
            if (option == null) {
                // 从builder参数中读取配置
                option = builder.defaultOption
            }
        }
        if (option == null) {
            // 获取默认的配置
            option = KwaiBubbleBuilder.getDefaultOption(bubble)
        }
        return option
    }
}
